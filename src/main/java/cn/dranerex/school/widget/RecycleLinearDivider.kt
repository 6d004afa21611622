/*
 * Reserves a gap after every item of a linear list and paints it. getItemOffsets gives each child
 * the same trailing gap. onDraw then fills that band beside or beneath each child currently
 * attached. The orientation passed in picks the side; the layout manager's own orientation is not
 * read.
 */
package cn.dranerex.school.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Gaps of dividerHeight px between the items of a linear list (below each item when VERTICAL, right
 * of it when HORIZONTAL), filled with color (a transparent color leaves plain gaps).
 */
class RecycleLinearDivider(
    @Suppress("UNUSED_PARAMETER") context: Context,
    private val orientation: Int,
    private val dividerHeight: Int,
    color: Int
) : RecyclerView.ItemDecoration() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        style = Paint.Style.FILL
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Any orientation other than HORIZONTAL is treated as vertical. The last item gets a gap
        // too.
        if (orientation == LinearLayoutManager.HORIZONTAL) outRect.set(0, 0, dividerHeight, 0)
        else outRect.set(0, 0, 0, dividerHeight)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // A fully transparent color draws nothing, but the offsets above still leave the gaps.
        if (Color.alpha(paint.color) == 0) return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // The band begins just past the child's right margin and is dividerHeight wide. It
                // spans the parent's height inside its padding.
                val left = child.right + params.rightMargin
                c.drawRect(left.toFloat(), parent.paddingTop.toFloat(), (left + dividerHeight).toFloat(),
                    (parent.height - parent.paddingBottom).toFloat(), paint)
            } else {
                // In the vertical case the band begins below the child's bottom margin and spans
                // the width inside the parent's padding.
                val top = child.bottom + params.bottomMargin
                c.drawRect(parent.paddingLeft.toFloat(), top.toFloat(), (parent.width - parent.paddingRight).toFloat(),
                    (top + dividerHeight).toFloat(), paint)
            }
        }
    }
}
