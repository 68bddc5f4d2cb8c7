/*
 * Binds each third-level CourseTypeBean's title into the text view of item_third; this adapter
 * installs no click handling of its own.
 */
package com.valdevik.app.main.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.app.bean.CourseTypeBean
import com.valdevik.kaoyan.R

/**
 * Third-level subject cells inside SubjectRightAdapter.
 */
class ThirdAdapter : BaseQuickAdapter<CourseTypeBean, BaseViewHolder>(R.layout.item_third) {

    override fun convert(holder: BaseViewHolder, item: CourseTypeBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
    }
}
