/*
 * Lists the user's collected courses, each row showing the course name, its collection date and
 * its cover image. Tapping a row opens the video screen for that course. Taps on the
 * cancel-collect view are passed to any item-child click listener set on this adapter.
 */
package com.valdevik.app.main.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.app.bean.CourseBean
import com.valdevik.app.imageUrl
import com.valdevik.app.load
import com.valdevik.app.main.activity.VideoActivity
import com.valdevik.app.widget.RatioImageView
import com.valdevik.kaoyan.R

class CollectionCourseAdapter : BaseQuickAdapter<CourseBean, BaseViewHolder>(R.layout.item_course_collect) {

    init {
        setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val bean = data[position]
                VideoActivity.start(context, bean.course_id, bean.course_image)
            }
        })
        // Registers the cancel button as a child click target, so its taps are not handled as row
        // clicks.
        addChildClickViewIds(R.id.tv_cancel_collect)
    }

    override fun convert(holder: BaseViewHolder, item: CourseBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_type_title).text = item.course_name
        // Shows collect_date as given, with no reformatting.
        holder.itemView.findViewById<TextView>(R.id.tv_time).text = String.format("收藏日期：%s", item.collect_date)
        holder.itemView.findViewById<RatioImageView>(R.id.img_course).load(imageUrl(item.course_image))
    }
}
