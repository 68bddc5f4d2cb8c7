/*
 * Course list rows showing the name, online date and cover image. The click listener is installed
 * in init, so every instance opens the tapped course in VideoActivity with its course_id and
 * course_image, and the host needs no wiring.
 */
package com.valdevik.app.main.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.app.bean.CourseBean
import com.valdevik.app.imageUrl
import com.valdevik.app.load
import com.valdevik.app.main.activity.VideoActivity
import com.valdevik.kaoyan.R

/**
 * Course rows; a tap opens the course in VideoActivity.
 */
class CourseListAdapter : BaseQuickAdapter<CourseBean, BaseViewHolder>(R.layout.item_course_list) {

    init {
        setOnItemClickListener { _, _, position ->
            VideoActivity.start(context, data[position].course_id, data[position].course_image)
        }
    }

    override fun convert(holder: BaseViewHolder, item: CourseBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_type_title).text = item.course_name
        // Only the date part of update_time is shown.
        holder.itemView.findViewById<TextView>(R.id.tv_date).text = String.format("上线日期：%s", item.update_time.split(" ")[0])
        // course_image goes through imageUrl before load puts it into the cover view.
        holder.itemView.findViewById<ImageView>(R.id.img_course).load(imageUrl(item.course_image))
    }
}
