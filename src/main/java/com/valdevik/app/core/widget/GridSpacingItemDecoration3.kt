package com.valdevik.app.core.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils

/**
 * Like [GridSpacingItemDecoration], but the column and row come from the GridLayoutManager's span
 * lookup, so cells that span several columns (or a list that is no grid at all) still get even
 * gaps of [spacing] dp.
 */
class GridSpacingItemDecoration3(
    private val spanCount: Int,
    spacing: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {

    private val spacingPx = ConvertUtils.dp2px(spacing.toFloat())

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val manager = parent.layoutManager as? GridLayoutManager
        val column: Int
        val row: Int
        if (manager != null) {
            column = manager.spanSizeLookup.getSpanIndex(position, spanCount)
            row = manager.spanSizeLookup.getSpanGroupIndex(position, spanCount)
        } else {
            column = position % spanCount
            row = position / spanCount
        }
        if (includeEdge) {
            outRect.left = spacingPx - column * spacingPx / spanCount
            outRect.right = (column + 1) * spacingPx / spanCount
            if (row == 0) outRect.top = spacingPx
            outRect.bottom = spacingPx
        } else {
            outRect.left = column * spacingPx / spanCount
            outRect.right = spacingPx - (column + 1) * spacingPx / spanCount
            if (row > 0) outRect.top = spacingPx
        }
    }
}
