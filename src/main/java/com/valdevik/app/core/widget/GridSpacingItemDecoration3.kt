package com.valdevik.app.core.widget

/**
 * The grid gaps of [GridSpacingItemDecoration], under the name its one caller (a one-column list)
 * uses.
 */
class GridSpacingItemDecoration3(
    spanCount: Int,
    spacing: Int,
    includeEdge: Boolean
) : GridSpacingItemDecoration(spanCount, spacing, includeEdge)
