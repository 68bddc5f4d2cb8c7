/*
 * Lists exam papers with name and date and, when a row is tapped, opens the exam preparation
 * screen for that row's exam_id.
 */
package com.valdevik.app.main.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.app.bean.ExamListBean
import com.valdevik.app.main.activity.exam.PrepareExamAntivity
import com.valdevik.kaoyan.R

class RelevantPapersAdapter : BaseQuickAdapter<ExamListBean, BaseViewHolder>(R.layout.item_exam_list) {
    init {
        setOnItemClickListener { _, _, position ->
            PrepareExamAntivity.start(context, data[position].exam_id)
        }
    }

    override fun convert(helper: BaseViewHolder, item: ExamListBean) {
        // The background is set on every bind, so each row gets the white rounded drawable
        // whatever the layout itself declares.
        helper.itemView.setBackgroundResource(R.drawable.corners_10_white)
        var tv_title: TextView = helper.itemView.findViewById(R.id.tv_exam_title)
        tv_title.setText(item.exam_name)
        var tv_time: TextView = helper.itemView.findViewById(R.id.tv_time)
        tv_time.setText(String.format("上线日期：%s", item.exam_date))
    }
}
