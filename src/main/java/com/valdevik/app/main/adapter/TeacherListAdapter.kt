/*
 * Lists teachers as cards with a photo, name, introduction, an optional research-area line and a
 * follow button. Tapping a card opens TeacherDetailActivity for that row's speaker_code. The
 * follow button's look comes only from is_collect, so after a follow toggle the bean must change
 * and the row must be rebound.
 */
package com.valdevik.app.main.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.app.imageUrl
import com.valdevik.app.load
import com.valdevik.app.bean.TeacherBean
import com.valdevik.app.core.extension.setDrawableLeft
import com.valdevik.app.main.activity.TeacherDetailActivity
import com.valdevik.kaoyan.R

class TeacherListAdapter : BaseQuickAdapter<TeacherBean, BaseViewHolder>(R.layout.item_teacher_list) {

    init {
        setOnItemClickListener { _, _, position ->
            TeacherDetailActivity.start(context, data[position].speaker_code)
        }
        // Registering this id makes taps on tv_guanzhu report as child clicks instead of card
        // clicks. This class installs no handler for them.
        addChildClickViewIds(R.id.tv_guanzhu)

    }

    override fun convert(holder: BaseViewHolder, item: TeacherBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_type_title).text = item.speaker_name
        holder.itemView.findViewById<TextView>(R.id.tv_zhiwu).text = item.speaker_introdufirst
        // The research-area line is hidden when the field is null or empty. Otherwise it is made
        // visible again, because a recycled row may have been hidden earlier.
        if (!TextUtils.isEmpty(item.research_areas)) holder.itemView.findViewById<TextView>(R.id.tv_yjly).run { text = "研究领域：%s".format(item.research_areas); visibility = View.VISIBLE }
        else holder.itemView.findViewById<TextView>(R.id.tv_yjly).visibility = View.GONE
        holder.itemView.findViewById<ImageView>(R.id.img_course).load(imageUrl(item.speaker_introdufirstphoto), R.color.transparent)

        // Only is_collect == 1 counts as followed. Any other value shows the unfollowed style with
        // the plus icon.
        if (item.is_collect == 1) {
            holder.itemView.findViewById<TextView>(R.id.tv_guanzhu).text = "已关注"
            holder.itemView.findViewById<TextView>(R.id.tv_guanzhu).setTextColor(ColorUtils.getColor(R.color.colorMain))
            holder.itemView.findViewById<TextView>(R.id.tv_guanzhu).background = ContextCompat.getDrawable(context, R.drawable.corners_90_white)
            // Clearing the compound drawables removes the plus icon a recycled row may still carry
            // from the unfollowed state.
            holder.itemView.findViewById<TextView>(R.id.tv_guanzhu).setCompoundDrawables(null, null, null, null)
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_guanzhu).text = "关注"
            holder.itemView.findViewById<TextView>(R.id.tv_guanzhu).setTextColor(ColorUtils.getColor(R.color.white))
            holder.itemView.findViewById<TextView>(R.id.tv_guanzhu).background = ContextCompat.getDrawable(context, R.drawable.shape_90_white)
            holder.itemView.findViewById<TextView>(R.id.tv_guanzhu).setDrawableLeft(context, R.mipmap.ic_jia_white)
        }
    }
}
