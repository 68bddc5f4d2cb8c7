/*
 * Shows each CourseTypeBean as a checkbox labelled with its title and checked by is_sel. Tapping a
 * box writes the new state back into the bean, so the adapter's data list always holds the current
 * selection for whoever reads it.
 */
package com.valdevik.app.main.adapter

import android.view.View
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.app.bean.CourseTypeBean
import com.valdevik.kaoyan.R

class SearchTypeAdapter : BaseQuickAdapter<CourseTypeBean, BaseViewHolder>(R.layout.item_search_classify), OnItemClickListener {

    init {
        setOnItemClickListener(this)
    }

    override fun convert(helper: BaseViewHolder, item: CourseTypeBean) {
        (helper.itemView.findViewById(R.id.cb) as CheckBox).text = item.title
        (helper.itemView.findViewById(R.id.cb) as CheckBox).isChecked = item.is_sel
        (helper.itemView.findViewById(R.id.cb) as CheckBox).setOnClickListener {
            // The row is looked up by adapterPosition when the tap happens, not by the item
            // captured at bind time, so the write lands on the bean now shown in that row.
            data[helper.adapterPosition].is_sel = (it as CheckBox).isChecked
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }
}
