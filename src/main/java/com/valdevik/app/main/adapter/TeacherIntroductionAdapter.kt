/*
 * Binds one teacher's photo and name, plus three paragraphs: position title, introduction and
 * research results. Each paragraph is prefixed with two tab characters, which indent its first
 * line.
 */
package com.valdevik.app.main.adapter

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.app.imageUrl
import com.valdevik.app.load
import com.valdevik.app.orDefault
import com.valdevik.app.bean.TeacherBean
import com.valdevik.kaoyan.R

class TeacherIntroductionAdapter : BaseQuickAdapter<TeacherBean, BaseViewHolder>(R.layout.item_teacher_introduction) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: TeacherBean) {
        (helper.itemView.findViewById(R.id.img_avatar) as ImageView).load(imageUrl(item.speaker_introdufirstphoto))
        (helper.itemView.findViewById(R.id.tv_name) as TextView).text = item.speaker_name
        (helper.itemView.findViewById(R.id.tv_desc) as TextView).text = "\t\t%s".format(item.position_title)
        (helper.itemView.findViewById(R.id.tv_desc2) as TextView).text = "\t\t%s".format(item.speaker_introdufirst)
        (helper.itemView.findViewById(R.id.tv_desc3) as TextView).text = "\t\t%s".format(orDefault(item.research_results, "暂无信息"))

    }
}
