/*
 * Binds each FilterItem to one item_filter_tag row, showing its name in tv_tag and using its
 * selected flag to choose between corners_6_main with white text and corners_6_white with
 * text_black.
 */
package com.valdevik.app.widget

import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.kaoyan.R

class FilterTagAdapter : BaseQuickAdapter<FilterItem, BaseViewHolder>(R.layout.item_filter_tag) {
    override fun convert(holder: BaseViewHolder, item: FilterItem) {
        holder.setText(R.id.tv_tag, item.name)
        // Both branches set the background and the text colour, so a recycled row never keeps the
        // look of the item it showed before.
        if (item.selected) {
            holder.itemView.findViewById<TextView>(R.id.tv_tag).setBackgroundResource(R.drawable.corners_6_main)
            holder.itemView.findViewById<TextView>(R.id.tv_tag).setTextColor(ColorUtils.getColor(R.color.white))
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_tag).setBackgroundResource(R.drawable.corners_6_white)
            holder.itemView.findViewById<TextView>(R.id.tv_tag).setTextColor(ColorUtils.getColor(R.color.text_black))
        }
    }
}
