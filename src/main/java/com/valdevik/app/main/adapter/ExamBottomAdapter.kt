/*
 * Renders an answer-sheet grid in sections: header rows show the section title, and each content
 * row shows one question's number, colored by its answer state. Tapping a question row posts an
 * EventExamBean with that question's zero-based number on the Bus, so a listener can jump to it.
 * Header taps are ignored. Correct and wrong colors appear only when the question has showAnswer
 * set to 1 and at least one option chosen. In that case the chosen option letters are compared
 * with the reference answer.
 */
package com.valdevik.app.main.adapter

import android.text.TextUtils
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.eightbitlab.rxbus.Bus
import com.valdevik.app.bean.EventExamBean
import com.valdevik.app.bean.ExamBean
import com.valdevik.app.bean.XSectionBean
import com.valdevik.kaoyan.R

class ExamBottomAdapter : BaseSectionQuickAdapter<XSectionBean<ExamBean.Children>, BaseViewHolder>(R.layout.item_exam_sheet_type, R.layout.item_exam_sheet_content, null) {
    override fun convert(holder: BaseViewHolder, item: XSectionBean<ExamBean.Children>) {
        val bean = item.entity
        val textView = holder.itemView.findViewById<TextView>(R.id.ll_dtk)
        // With no typed text and no chosen option, the question counts as unanswered and gets the
        // plain sheet background with black text.
        if (TextUtils.isEmpty(bean.inputContent) && bean.choosePositionList.isNullOrEmpty()) {
            textView.background = ContextCompat.getDrawable(context, R.drawable.bg_exam_sheet)
            textView.setTextColor(ContextCompat.getColor(context, R.color.black))
        } else if (bean.showAnswer == 1 && bean.choosePositionList.size > 0) {
            // Letters are joined in list order with no separator, so positions [0, 2] give "AC".
            var chosenLetters = ""
            for (i in bean.choosePositionList) {
                chosenLetters += optionLetter(i)
            }
            // Full-width commas are normalized and then all commas are dropped, so "A，C" becomes
            // "AC" and matches the example above. The comparison depends on order.
            val answer = (bean.ref_answer ?: "").replace("，", ",")
            if (chosenLetters == answer.replace(",", "")) {
                textView.background = ContextCompat.getDrawable(context, R.drawable.corners_90_green)
                textView.setTextColor(ContextCompat.getColor(context, R.color.white))
            } else {
                textView.background = ContextCompat.getDrawable(context, R.drawable.corners_90_main)
                textView.setTextColor(ContextCompat.getColor(context, R.color.white))
            }
        } else {
            // An answered question that is not graded (text input only, or showAnswer other than
            // 1) gets the same main style as a wrong answer.
            textView.background = ContextCompat.getDrawable(context, R.drawable.corners_90_main)
            textView.setTextColor(ContextCompat.getColor(context, R.color.white))
        }
        // number is zero-based, so number 0 is shown as "1".
        textView.text = (bean.number + 1).toString()
    }

    override fun convertHeader(helper: BaseViewHolder, item: XSectionBean<ExamBean.Children>) {
        val textView = helper.itemView.findViewById<TextView>(R.id.tv_time)
        textView.text = item.header
    }

    init {
        setOnItemClickListener(OnItemClickListener { _, _, position ->
            if (getItem(position).isHeader) {
                return@OnItemClickListener
            }
            val child = getItem(position).entity
            Bus.send(EventExamBean(child.number))
        })
    }

    // Maps an option index to its answer letter
    private fun optionLetter(n: Int): String {
        // Indices 0 to 3 map to A to D. Every other value, including negatives, becomes "E".
        return when (n) {
            0 -> "A"
            1 -> "B"
            2 -> "C"
            3 -> "D"
            else -> "E"
        }
    }
}
