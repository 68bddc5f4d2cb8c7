package com.valdevik.app.main.adapter

import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.app.bean.CourseBean
import com.valdevik.app.imageUrl
import com.valdevik.app.load
import com.valdevik.kaoyan.R

/**
 * Daily lessons; the selected row's title is drawn in the main colour.
 */
class DailyLessonAdapter : BaseQuickAdapter<CourseBean, BaseViewHolder>(R.layout.item_daily_lesson) {

    private var selectedPosition = -1

    override fun convert(holder: BaseViewHolder, item: CourseBean) {
        val title = holder.itemView.findViewById<TextView>(R.id.tv_type_title)
        title.text = item.course_name
        // Both branches set the colour because recycled rows keep the previous one.
        if (data.indexOf(item) == selectedPosition) {
            title.setTextColor(ColorUtils.getColor(R.color.colorMain))
        } else {
            title.setTextColor(ColorUtils.getColor(R.color.text_black))
        }
        holder.itemView.findViewById<TextView>(R.id.tv_date).text = String.format("上线日期：%s", item.update_time.split(" ")[0])
        holder.itemView.findViewById<ImageView>(R.id.img_course).load(imageUrl(item.course_image))
    }

    /**
     * Makes position the only highlighted row.
     */
    fun selectItem(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }
}
