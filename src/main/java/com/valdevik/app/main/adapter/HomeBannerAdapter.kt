/*
 * Banner pages that each load one BannerBean's banner_url, mapped through imageUrl, into
 * img_banner. Every page uses the item_home_banner layout, whatever its view type.
 */
package com.valdevik.app.main.adapter

import android.widget.ImageView
import com.valdevik.app.bean.BannerBean
import com.valdevik.app.imageUrl
import com.valdevik.app.load
import com.valdevik.kaoyan.R
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

class HomeBannerAdapter : BaseBannerAdapter<BannerBean>() {

    override fun bindData(holder: BaseViewHolder<BannerBean>, data: BannerBean, position: Int, pageSize: Int) {
        holder.itemView.findViewById<ImageView>(R.id.img_banner).load(imageUrl(data.banner_url))
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_home_banner
    }
}
