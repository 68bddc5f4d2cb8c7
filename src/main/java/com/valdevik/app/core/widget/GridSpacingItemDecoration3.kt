package com.valdevik.app.core.widget

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Like [GridSpacingItemDecoration], but the column and row come from the GridLayoutManager's span
 * lookup, so cells that span several columns (or a list that is no grid at all) still get even
 * gaps of [spacing] dp.
 */
class GridSpacingItemDecoration3(
    spanCount: Int,
    spacing: Int,
    includeEdge: Boolean
) : GridSpacingItemDecoration(spanCount, spacing, includeEdge) {

    override fun cell(position: Int, parent: RecyclerView): Pair<Int, Int> {
        val lookup = (parent.layoutManager as? GridLayoutManager)?.spanSizeLookup ?: return super.cell(position, parent)
        return lookup.getSpanIndex(position, spanCount) to lookup.getSpanGroupIndex(position, spanCount)
    }
}
