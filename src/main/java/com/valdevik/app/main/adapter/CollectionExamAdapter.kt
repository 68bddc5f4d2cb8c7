/*
 * Lists the user's collected exams by name and collection date. Tapping a row opens the exam
 * preparation screen for that exam's id, and taps on the cancel-collect view go to any item-child
 * click listener set on this adapter.
 */
package com.valdevik.app.main.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.app.bean.ExamListBean
import com.valdevik.app.main.activity.exam.PrepareExamAntivity
import com.valdevik.kaoyan.R

class CollectionExamAdapter : BaseQuickAdapter<ExamListBean, BaseViewHolder>(R.layout.item_collect_exam) {
    init {
        setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                PrepareExamAntivity.start(context, data[position].exam_id)
            }
        })
        // Child click target for cancelling the collection, and this class sets no handler for it.
        addChildClickViewIds(R.id.tv_cancel_collect)
    }

    override fun convert(holder: BaseViewHolder, item: ExamListBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_exam_title).text = item.exam_name
        holder.itemView.findViewById<TextView>(R.id.tv_time).text = String.format("收藏日期：%s", item.collect_date)
    }
}
