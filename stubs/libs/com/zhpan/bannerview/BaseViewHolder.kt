// A small stand-in for the BannerViewPager library (com.zhpan.bannerview), written for this project:
// the view holder of one banner page.
package com.zhpan.bannerview

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView)
