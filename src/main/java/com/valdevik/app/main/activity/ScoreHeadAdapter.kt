/*
 * Binds a row of score-line labels with one of them highlighted. setSelectedPosition stores the
 * index and rebinds every item, so only that position gets the yellow background.
 */
package com.valdevik.app.main.activity

import android.view.ViewGroup
import android.widget.TextView

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.kaoyan.R

class ScoreHeadAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_score_tag) {
    private var selectedPosition: Int = 0

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        // Appends the suffix only when the item lacks it, so an item "X" becomes "X 年分数线" while an
        // item that already contains the suffix is left unchanged.
        holder.setText(R.id.tv_tag, if (item.contains("分数线")) item else "$item 年分数线")

        // Only the last item gets a 10dp right margin. All other items are reset to 0 because a
        // recycled view may still carry the last item's margin.
        val params = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
        if (holder.adapterPosition == data.size - 1) {
            params.rightMargin = ConvertUtils.dp2px(10f)
        } else {
            params.rightMargin = ConvertUtils.dp2px(0f)
        }
        holder.itemView.layoutParams = params
        if (holder.adapterPosition == selectedPosition) {
            holder.itemView.findViewById<TextView>(R.id.tv_tag).setBackgroundResource(R.drawable.corners_6_yellow)
            holder.itemView.findViewById<TextView>(R.id.tv_tag).setTextColor(ColorUtils.getColor(R.color.white))
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_tag).setBackgroundResource(R.color.transparent)
            holder.itemView.findViewById<TextView>(R.id.tv_tag).setTextColor(ColorUtils.getColor(R.color.white))
        }
    }
}
