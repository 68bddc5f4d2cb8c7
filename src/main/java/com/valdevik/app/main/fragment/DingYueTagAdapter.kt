package com.valdevik.app.main.fragment

import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.app.bean.AttentionBean
import com.valdevik.kaoyan.R

/**
 * Followed schools or teachers as tags; the selected tag is filled with the main colour.
 */
class DingYueTagAdapter : BaseQuickAdapter<AttentionBean, BaseViewHolder>(R.layout.item_dingyue_tag) {

    override fun convert(holder: BaseViewHolder, item: AttentionBean) {
        val tag = holder.itemView.findViewById<TextView>(R.id.tv_tag)
        // School entries carry the school name; teacher entries leave it empty.
        tag.text = if (!item.school.isNullOrEmpty()) item.school else item.teacher
        if (item.selected) {
            tag.setBackgroundResource(R.drawable.corners_6_main)
            tag.setTextColor(ColorUtils.getColor(R.color.white))
        } else {
            tag.setBackgroundResource(R.drawable.corners_6_white)
            tag.setTextColor(ColorUtils.getColor(R.color.text_black))
        }
    }
}
