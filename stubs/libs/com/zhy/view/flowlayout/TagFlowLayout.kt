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

    /** Null until one is set; setting an adapter shows its tags and follows its notifyDataChanged(). */
    var adapter: TagAdapter<*>? = null
        set(value) {
            field = value
            value?.onDataChangedListener = { showTags() }
            showTags()
        }

    /** Callers set it before the adapter; the tags take it when they are shown. */
    fun setOnTagClickListener(listener: OnTagClickListener?) {
        onTagClickListener = listener
    }

    private fun showTags() {
        removeAllViews()
        val adapter = adapter ?: return
        for (position in 0 until adapter.getCount()) {
            val tagView = adapter.createView(this, position) ?: continue
            onTagClickListener?.let { listener -> tagView.setOnClickListener { listener.onTagClick(it, position, this) } }
            addView(tagView)
        }
    }
}
