/*
 * Opens the exam preparation screen for a tapped results row. It reads that row's bean from the
 * adapter's data by position and passes on its examId.
 */
package com.valdevik.app.main.activity

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.valdevik.app.bean.ResultsAnalysisBean
import com.valdevik.app.main.activity.exam.PrepareExamAntivity

/**
 * A tapped result opens its exam's preparation screen.
 */
object ResultsAnalysisItemClickListener : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast requires every row of the attached adapter to hold a ResultsAnalysisBean; any
        // other item type throws ClassCastException.
        val bean = adapter.data[position] as ResultsAnalysisBean
        PrepareExamAntivity.start(view.context, bean.examId)
    }
}
