/*
 * Shows calendar entries with the entry's type as the title and its content as the body, tinting
 * each card by its row position.
 */
package com.valdevik.app.main.adapter

import androidx.cardview.widget.CardView
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.app.bean.CalendarBean
import com.valdevik.kaoyan.R

class ExamCalendarAdapter : BaseQuickAdapter<CalendarBean.Data, BaseViewHolder>(R.layout.item_exam_calendar, null) {
    /**
     * Both palettes have three entries and are indexed by adapterPosition modulo their size. Row 4
     * uses index 1, so its title is "#EE6522" on a "#FDEFE8" card, and the pattern repeats every
     * three rows.
     */
    private val titleColors = listOf("#083383","#EE6522","#099B8F")
    private val cardColors = listOf("#F1F6FF","#FDEFE8","#E6F5F4")
    override fun convert(holder: BaseViewHolder, item: CalendarBean.Data) {
        holder.setText(R.id.tv_title,item.type)
        holder.setText(R.id.tv_content, item.content)
        val textView = holder.itemView.findViewById<TextView>(R.id.tv_title)
        textView.setBackgroundColor(ColorUtils.string2Int(titleColors[holder.adapterPosition % titleColors.size]))
        val cardView = holder.itemView.findViewById<CardView>(R.id.cardView)
        cardView.setCardBackgroundColor(ColorUtils.string2Int(cardColors[holder.adapterPosition % cardColors.size]))
    }
}
