/*
 * Shows a list of courses, binding each row's cover, name and update time into the course-list
 * layout, and opens the video screen for a course when its row is tapped.
 */
package com.valdevik.app.main.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.app.bean.CourseBean
import com.valdevik.app.imageUrl
import com.valdevik.app.load
import com.valdevik.app.main.activity.VideoActivity
import com.valdevik.app.widget.RatioImageView
import com.valdevik.kaoyan.R

class RelevantCourseAdapter : BaseQuickAdapter<CourseBean, BaseViewHolder>(R.layout.item_course_list) {

    init {
        // The tapped bean is read from the adapter's current data by position, so the id and cover
        // passed on match what the row shows at click time.
        setOnItemClickListener { _, _, position ->
            val id = data[position].course_id
            val logoUrl = data[position].course_image
            VideoActivity.start(context, id, logoUrl)
        }
    }

    override fun convert(holder: BaseViewHolder, item: CourseBean) {
        var view: RatioImageView = holder.itemView.findViewById(R.id.img_course)
        // The cover address is built by imageUrl from both course_image and solicit_url.
        view.load(imageUrl(item.course_image, item.solicit_url))
        var tv_type_title: TextView = holder.itemView.findViewById(R.id.tv_type_title)
        tv_type_title.setText(item.course_name)
        var tv_date: TextView = holder.itemView.findViewById(R.id.tv_date)
        tv_date.setText(String.format("上线日期：%s", item.update_time))
    }
}
