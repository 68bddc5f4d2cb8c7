/*
 * Shows a single-choice list of CourseTypeBean titles, with the selected one in colorMain and the
 * rest in text_black. selectItem rewrites is_sel across the whole list and then rebinds every row,
 * so the colours follow the flags.
 */
package com.valdevik.app.main.adapter

import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.app.bean.CourseTypeBean
import com.valdevik.kaoyan.R

class SubjectLeftAdapter : BaseQuickAdapter<CourseTypeBean, BaseViewHolder>(R.layout.item_subject_left) {

    override fun convert(holder: BaseViewHolder, item: CourseTypeBean) {

        (holder.itemView.findViewById(R.id.tv_title) as TextView).text = item.title
        if (!item.is_sel) {
            (holder.itemView.findViewById(R.id.tv_title) as TextView).setTextColor(ColorUtils.getColor(R.color.text_black))
        } else
            (holder.itemView.findViewById(R.id.tv_title) as TextView).setTextColor(ColorUtils.getColor(R.color.colorMain))

    }

    /**
     * Sets is_sel on the target and clears it on all others. For example, selectItem(2) on four
     * items leaves only index 2 true. A position outside the list leaves no item selected.
     */
    fun selectItem(position: Int) {
        data.forEachIndexed { index, courseTypeBean ->
            courseTypeBean.is_sel = (position == index)
        }
        notifyDataSetChanged()
    }
}
