/*
 * Home grid of icon-and-title cells. The click listener installed in init starts the activity
 * class stored in the tapped HomeKongBean, so each entry carries its own destination and hosts add
 * no listener.
 */
package com.valdevik.app.main.adapter

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.app.bean.HomeKongBean
import com.valdevik.kaoyan.R

/**
 * Home grid entries; a tap opens the entry's activity.
 */
class HomeKongAdapter : BaseQuickAdapter<HomeKongBean, BaseViewHolder>(R.layout.item_home_kong) {

    init {
        setOnItemClickListener { _, _, position ->
            context.startActivity(Intent(context, data[position].activity))
        }
    }

    override fun convert(holder: BaseViewHolder, item: HomeKongBean) {
        // icon is a resource id set directly on the view, with no network load.
        holder.itemView.findViewById<ImageView>(R.id.img_icon).setImageResource(item.icon)
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
    }
}
