package com.galvebex.baselibrary.views

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps in a vertical grid (px): [horizontalSpacing] between columns, [verticalSpacing] between
 * rows, [horizontalEdge] left of the first and right of the last column, [verticalEdge] below the
 * last row; [includeTop] also puts the row gap above the first row.
 */
class GridDividerVerticalDecoration(
    private val horizontalSpacing: Int,
    private val verticalSpacing: Int,
    private val horizontalEdge: Int,
    private val verticalEdge: Int,
    private val includeTop: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val itemCount = state.itemCount
        val column = position % spanCount
        // Each cell gives up the same width: left + right is equal for every column.
        val total = (spanCount - 1) * horizontalSpacing + 2 * horizontalEdge
        outRect.left = horizontalEdge + column * horizontalSpacing - column * total / spanCount
        outRect.right = (column + 1) * total / spanCount - horizontalEdge - column * horizontalSpacing
        val firstRow = position < spanCount
        val lastRow = position >= itemCount - (itemCount % spanCount).let { if (it == 0) spanCount else it }
        outRect.top = if (firstRow) (if (includeTop) verticalSpacing else 0) else verticalSpacing
        outRect.bottom = if (lastRow) verticalEdge else 0
    }
}
