// Stand-in for ShadowLayout (com.lihang): a FrameLayout drawn as a white rounded card with a soft shadow around
// its children. It reads no XML attributes: 8dp corners, a 5dp shadow, and as much padding when none is set.
package com.lihang

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

class ShadowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val shadowRadius = 5 * density
    private val cornerRadius = 8 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        setShadowLayer(shadowRadius, 0f, density, Color.argb(0x2A, 0, 0, 0))
    }

    init {
        setWillNotDraw(false)
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        if (paddingLeft == 0 && paddingTop == 0 && paddingRight == 0 && paddingBottom == 0) {
            val inset = shadowRadius.toInt()
            setPadding(inset, inset, inset, inset)
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        val card = RectF(paddingLeft.toFloat(), paddingTop.toFloat(), (width - paddingRight).toFloat(), (height - paddingBottom).toFloat())
        if (card.width() > 0 && card.height() > 0) canvas.drawRoundRect(card, cornerRadius, cornerRadius, paint)
        super.dispatchDraw(canvas)
    }
}
