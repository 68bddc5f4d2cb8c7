/*
 * Shows one school per row with its logo, its name and up to three website lines: official site,
 * graduate school and graduate admissions. Each line is hidden when its field is empty and is
 * otherwise shown with its label prefix.
 */
package com.valdevik.app.main.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.app.load
import com.valdevik.app.bean.NewsBean
import com.valdevik.kaoyan.R

class ExamWebsiteAdapter : BaseQuickAdapter<NewsBean, BaseViewHolder>(R.layout.item_exam_website, null) {
    override fun convert(holder: BaseViewHolder, item: NewsBean) {
        val icon = holder.itemView.findViewById<ImageView>(R.id.img_icon)
        icon.load(item.recruiting_schoollogo)
        val textView = holder.itemView.findViewById<TextView>(R.id.tv_type_title)
        textView.text = item.recruiting_school
        val guanwang = holder.itemView.findViewById<TextView>(R.id.tv_guanwang)
        val yjsy = holder.itemView.findViewById<TextView>(R.id.tv_yjsy)
        val yzw = holder.itemView.findViewById<TextView>(R.id.tv_yzw)

        // Visibility is set in both branches because view holders are recycled. A line hidden for
        // one school must be shown again when the row is rebound for another school that has that
        // website.
        if (TextUtils.isEmpty(item.official_website)){
            guanwang.visibility = View.GONE
        }else{
            guanwang.visibility = View.VISIBLE
            guanwang.text = String.format("官网：%s",item.official_website)

        }

        if (TextUtils.isEmpty(item.graduate_schoolwebsite)){
            yjsy.visibility = View.GONE
        }else{
            yjsy.visibility = View.VISIBLE
            yjsy.text =   String.format("研究生院：%s",item.graduate_schoolwebsite)
        }

        if (TextUtils.isEmpty(item.graduate_admissionswebsite)){
            yzw.visibility = View.GONE
        }else {
            yzw.visibility = View.VISIBLE
            yzw.text = String.format("研招网：%s",item.graduate_admissionswebsite)
        }
    }

}
