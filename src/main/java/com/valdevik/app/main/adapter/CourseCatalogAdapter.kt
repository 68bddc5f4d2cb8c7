/*
 * Course catalogue rows: selectItem records the playing lesson's course_id and redraws every row.
 * convert compares each row's course_id with it to pick colorMain or text_black.
 */
package com.valdevik.app.main.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.app.bean.CourseCatalogBean
import com.valdevik.kaoyan.R

/**
 * 课程目录：每行一课，正在播放的一课用主色标出
 */
class CourseCatalogAdapter : BaseQuickAdapter<CourseCatalogBean, BaseViewHolder>(R.layout.item_course_catalog) {

    /**
     * course_id of the lesson being played; "" while none is.
     */
    private var playingId = ""

    fun selectItem(courseId: String) {
        playingId = courseId
        // A full refresh is needed because the previously highlighted row must also go back to
        // text_black.
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: CourseCatalogBean) {
        val title = holder.itemView.findViewById<TextView>(R.id.tv_catalog_title)
        title.text = item.course_name
        // Both colours are set explicitly, so a recycled row drops a highlight left from an
        // earlier item.
        title.setTextColor(ContextCompat.getColor(context, if (item.course_id == playingId) R.color.colorMain else R.color.text_black))
    }
}
