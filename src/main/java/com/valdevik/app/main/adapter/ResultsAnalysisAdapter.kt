/*
 * Binds analysis rows to an exam name and a date shown through the answer_date string resource; no
 * click handling is attached.
 */
package com.valdevik.app.main.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.app.bean.ResultsAnalysisBean
import com.valdevik.app.core.extension.getStringRes
import com.valdevik.kaoyan.R

class ResultsAnalysisAdapter : BaseQuickAdapter<ResultsAnalysisBean, BaseViewHolder>(R.layout.item_results_analysis) {
    override fun convert(helper: BaseViewHolder, item: ResultsAnalysisBean) {
        val tv_title: TextView = helper.itemView.findViewById(R.id.tv_type_title)
        tv_title.text = item.examName
        val tv_time: TextView = helper.itemView.findViewById(R.id.tv_time)
        // split keeps only the text before the first space of testDate, so a value with a second
        // part shows just its first token; a value with no space is used whole.
        tv_time.text = String.format(getStringRes(R.string.answer_date), item.testDate.split(" ")[0])
    }
}
