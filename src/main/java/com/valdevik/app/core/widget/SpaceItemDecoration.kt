package com.valdevik.app.core.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A gap of [spacePx] around every row of a list: left, right and below each row, and above the
 * first one. Used by the list base classes' set12ItemDecoration.
 */
class SpaceItemDecoration(private val spacePx: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        outRect.set(spacePx, if (position == 0) spacePx else 0, spacePx, spacePx)
    }
}
