/*
 * Lists exams by name and date. Tapping a row opens PrepareExamAntivity with that row's exam_id.
 */
package com.valdevik.app.main.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.app.bean.ExamListBean
import com.valdevik.app.core.extension.getStringRes
import com.valdevik.app.main.activity.exam.PrepareExamAntivity
import com.valdevik.kaoyan.R

class TestCenterAdapter : BaseQuickAdapter<ExamListBean, BaseViewHolder>(R.layout.item_test_center) {

    init {
        setOnItemClickListener { _, _, position ->
            PrepareExamAntivity.start(context, data[position].exam_id)
        }

    }

    override fun convert(helper: BaseViewHolder, item: ExamListBean) {

        (helper.itemView.findViewById(R.id.tv_type_title) as TextView).text = item.exam_name
        (helper.itemView.findViewById(R.id.tv_time) as TextView).text = getStringRes(R.string.updated_date).format(item.exam_date)
    }
}
