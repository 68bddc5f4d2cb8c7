/*
 * Lists exams as rows with a title, an optional completion status and a date line. Tapping a row
 * opens PrepareExamAntivity for that row's exam_id. The status line appears only after setListType
 * has been given "xxjl". setListType does not trigger a refresh, so it must be called before rows
 * are bound, or already bound rows keep their old state until rebound.
 */
package com.valdevik.app.main.adapter

import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.app.bean.ExamListBean
import com.valdevik.app.main.activity.exam.PrepareExamAntivity
import com.valdevik.kaoyan.R

class ExamListAdapter : BaseQuickAdapter<ExamListBean, BaseViewHolder>(R.layout.item_exam_list, null) {
    init {
        setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                PrepareExamAntivity.start(context,data[position].exam_id)
            }
        })
    }

    fun setListType(source: String) {
        listType = source
    }

    private var listType = ""

    /**
     * -1 keeps the layout's own background. Any other value is applied as a background resource to
     * every bound row.
     */
    private var backgroundRes: Int = -1
    override fun convert(holder: BaseViewHolder, item: ExamListBean) {
        if (backgroundRes != -1) {
            holder.itemView.findViewById<RelativeLayout>(R.id.layout).setBackgroundResource(backgroundRes)
        }
        val textViewStatus = holder.itemView.findViewById<TextView>(R.id.tv_status)
        val textViewTitle = holder.itemView.findViewById<TextView>(R.id.tv_exam_title)
        // Falls back to examName only when exam_name is null.
        textViewTitle.text = item.exam_name  ?: item.examName
        if (listType == "xxjl") {
            var textColor = R.color.text_gray
            var statusText = ""
            // is_true "1" shows the finished label in green, and any other non-empty value shows
            // the unfinished label in yellow. An empty value leaves only the gray "状态：" prefix
            // with no status text.
            if (!TextUtils.isEmpty(item.is_true)) {
                if (item.is_true == "1") {
                    statusText = "已答完"
                    textColor = R.color.green
                } else {
                    statusText = "未答完"
                    textColor = R.color.yellow
                }
            }
            SpanUtils.with(textViewStatus)
                    .append("状态：")
                    .setForegroundColor(ColorUtils.getColor(R.color.text_gray))
                    .append(statusText)
                    .setForegroundColor(ColorUtils.getColor(textColor))
                    .create()
        }
        val textTime = holder.itemView.findViewById<TextView>(R.id.tv_time)
        // Date priority is last_endtime, then last_starttime, both labeled as the last study date.
        // Otherwise the release date comes from exam_date, or from test_date when exam_date is
        // null.
        if (!TextUtils.isEmpty(item.last_endtime)) {
            textTime.text = String.format("上次学习日期：%s", item.last_endtime)
        } else if (!TextUtils.isEmpty(item.last_starttime)) {
            textTime.text = String.format("上次学习日期：%s", item.last_starttime)
        } else {
            textTime.text = String.format("上线日期：%s", item.exam_date ?: item.test_date)
        }
    }

}
