// A small stand-in for the FlowLayout library (com.zhy.view.flowlayout), written for this project:
// the adapter that gives TagFlowLayout one view per item of its list.
package com.zhy.view.flowlayout

import android.view.View

abstract class TagAdapter<T>(private val tagDatas: List<T>) {

    internal var onDataChangedListener: (() -> Unit)? = null

    fun getCount(): Int = tagDatas.size

    /** Rebuilds the tags of the TagFlowLayout this adapter is set on from the (changed) list. */
    fun notifyDataChanged() {
        onDataChangedListener?.invoke()
    }

    abstract fun getView(parent: FlowLayout?, position: Int, t: T?): View?

    internal fun createView(parent: FlowLayout, position: Int): View? = getView(parent, position, tagDatas[position])
}
