/*
 * Computes the x/y offsets that place a PopupWindow relative to an anchor view, using a bit set of
 * gravity flags. horiParam and vertParam split that set into one horizontal and one vertical
 * choice. getOffset combines the two choices with the anchor and window sizes into a two-element
 * array.
 */
package cn.dranerex.school.base.context

import android.view.View
import android.widget.PopupWindow

class LayoutGravity(gravity: Int) {
    /**
     * get gravity .
     */
    var layoutGravity: Int = gravity

    /**
     * Tests the horizontal flags from the lowest bit upward (1, 4, 16, 64, 256), so when several
     * are set the lowest wins: ALIGN_LEFT|TO_RIGHT yields ALIGN_LEFT. With none set it falls back
     * to ALIGN_LEFT.
     */
    val horiParam: Int
        get() {
            var horiParam = ALIGN_LEFT
            while (horiParam <= CENTER_HORI) {
                if (isParamFit(horiParam))
                    return horiParam
                horiParam = horiParam shl 2
            }
            return ALIGN_LEFT
        }

    /**
     * Does the same scan over the vertical flags 2, 8, 32, 128 and 512. With none set the result
     * is TO_BOTTOM, which gives dy 0.
     */
    val vertParam: Int
        get() {
            var vertParam = ALIGN_ABOVE
            while (vertParam <= CENTER_VERT) {
                if (isParamFit(vertParam))
                    return vertParam
                vertParam = vertParam shl 2
            }
            return TO_BOTTOM
        }

    /**
     * Horizontal flags use bits 0, 2, 4, 6 and 8, and vertical flags use bits 1, 3, 5, 7 and 9.
     * Masking with 0x2AA therefore keeps only the vertical choice before the new one is ORed in.
     */
    fun setHoriGravity(gravity: Int) {
        // clear the horizontal gravity
        layoutGravity = layoutGravity and 0x2AA
        layoutGravity = gravity or layoutGravity
    }

    /**
     * Masking with 0x155 keeps only the horizontal bits.
     */
    fun setVertGravity(gravity: Int) {
        // clear the vertical gravity
        layoutGravity = layoutGravity and 0x155
        layoutGravity = gravity or layoutGravity
    }

    fun isParamFit(param: Int): Boolean {
        return layoutGravity and param > 0
    }

    fun getOffset(anchor: View, window: PopupWindow): IntArray {
        //锚点的大小
        val anchorWidth = anchor.width
        val anchorHeight = anchor.height

        //popupwindow的大小
        var windowWidth = window.width
        var windowHeight = window.height
        val contentView = window.contentView
        // When the window reports a non-positive size, the content view's size is used instead.
        if (windowWidth <= 0)
            windowWidth = contentView.width
        if (windowHeight <= 0)
            windowHeight = contentView.height

        //默认的偏移量
        var dx = 0
        var dy = 0

            /* horizontal offset */
            val horiParam = horiParam
            // Offsets are measured from the anchor's bottom-left corner. Example: an anchor of
            // 100x40 and a window of 60x30 with CENTER_HORI and TO_ABOVE give dx (100-60)/2 = 20
            // and dy -40-30 = -70.
            when (horiParam) {
                ALIGN_LEFT -> dx = 0
                ALIGN_RIGHT -> dx = anchorWidth - windowWidth
                TO_LEFT -> dx = -windowWidth
                TO_RIGHT -> dx = anchorWidth
                CENTER_HORI -> dx = (anchorWidth - windowWidth) / 2
            }
            /* vertical offset */
            val vertParam = vertParam
            when (vertParam) {
                ALIGN_ABOVE -> dy = -anchorHeight
                ALIGN_BOTTOM -> dy = -windowHeight
                TO_ABOVE -> dy = -anchorHeight - windowHeight
                TO_BOTTOM -> dy = 0
                CENTER_VERT -> dy = (-windowHeight - anchorHeight) / 2
            }

        //总的偏移量
        return intArrayOf(dx, dy)
    }

    companion object {

        //1
        val ALIGN_LEFT = 0x000001
        //2
        val ALIGN_ABOVE = 0x000002
        //4
        val ALIGN_RIGHT = 0x000004
        //8
        val ALIGN_BOTTOM = 0x000008
        //16
        val TO_LEFT = 0x000010
        //32
        val TO_ABOVE = 0x000020
        //64
        val TO_RIGHT = 0x000040
        //128
        val TO_BOTTOM = 0x000080
        //256
        val CENTER_HORI = 0x000100
        //512
        val CENTER_VERT = 0x000200
    }

}
