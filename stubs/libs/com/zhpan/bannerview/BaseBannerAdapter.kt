// A small stand-in for the BannerViewPager library (com.zhpan.bannerview), written for this project:
// the adapter of a BannerViewPager; a subclass names each page's layout and binds its item to it.
package com.zhpan.bannerview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseBannerAdapter<T> : RecyclerView.Adapter<BaseViewHolder<T>>() {

    private val items = mutableListOf<T>()

    abstract fun getLayoutId(viewType: Int): Int

    abstract fun bindData(holder: BaseViewHolder<T>, data: T, position: Int, pageSize: Int)

    internal fun setData(list: List<T>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<T> {
        return BaseViewHolder(LayoutInflater.from(parent.context).inflate(getLayoutId(viewType), parent, false))
    }

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
        bindData(holder, items[position], position, items.size)
    }

    override fun getItemCount(): Int = items.size
}
