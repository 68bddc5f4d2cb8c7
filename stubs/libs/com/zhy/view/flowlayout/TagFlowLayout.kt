// A small stand-in for the FlowLayout library (com.zhy.view.flowlayout), written for this project:
// a FlowLayout whose tags come from a TagAdapter, with a listener for tag clicks.
package com.zhy.view.flowlayout

import android.content.Context
import android.util.AttributeSet
import android.view.View

class TagFlowLayout(context: Context, attrs: AttributeSet?) : FlowLayout(context, attrs) {

    interface OnTagClickListener {
        fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean
    }

    private var onTagClickListener: OnTagClickListener? = null
    private val tagPositions = mutableListOf<Int>()

    /** Starts empty; setting an adapter shows its tags and follows its notifyDataChanged(). */
    var adapter: TagAdapter<*> = object : TagAdapter<Any?>(emptyList()) {
        override fun getView(parent: FlowLayout?, position: Int, t: Any?): View? = null
    }
        set(value) {
            field.onDataChangedListener = null
            field = value
            value.onDataChangedListener = { showTags() }
            showTags()
        }

    fun setOnTagClickListener(listener: OnTagClickListener?) {
        onTagClickListener = listener
        bindClicks()
    }

    private fun showTags() {
        removeAllViews()
        tagPositions.clear()
        for (position in 0 until adapter.getCount()) {
            val tagView = adapter.createView(this, position) ?: continue
            addView(tagView)
            tagPositions.add(position)
        }
        bindClicks()
    }

    private fun bindClicks() {
        val listener = onTagClickListener
        for (index in 0 until childCount) {
            val tagView = getChildAt(index)
            val position = tagPositions.getOrNull(index) ?: continue
            if (listener == null) {
                tagView.setOnClickListener(null)
                tagView.isClickable = false
            } else {
                tagView.setOnClickListener { listener.onTagClick(it, position, this) }
            }
        }
    }
}
