/*
 * Draws a drawable as a centred square sized to the shorter side, over an optional square of solid
 * colour. initView moves a non-transparent ColorDrawable background into colorBackground and gives
 * the view a transparent background, so the standard background pass paints nothing and draw
 * repaints that colour only inside the centred square. setImage stores the drawable and
 * invalidates, and each draw renders the colour and then the image into new offscreen bitmaps
 * before copying them to the canvas.
 */
package cn.dranerex.school.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import cn.dranerex.school.R

class CircleImageView:View {
    constructor(context: Context?) : super(context) {
        initView(context, null)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)

    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context, attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        initView(context, attrs)
    }

    private var image:Drawable?= null
    private var isDraweed = false
    private var colorBackground: Drawable? = null
    private fun initView(context: Context?, attrs: AttributeSet?){
        when {
            (attrs != null && context != null) -> {
               val a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView)
                a.recycle()
            }
        }
        // Runs in every constructor after super has applied any XML background; e.g. a #FFFFFF
        // background ends up as a centred mSize square instead of filling the whole view.
        if (background != null && background is ColorDrawable && (background as ColorDrawable).color != Color.TRANSPARENT){
            colorBackground = background
            background = ColorDrawable(Color.TRANSPARENT)
        }
    }

    /**
     * Replaces the image and requests a redraw; the drawable's bounds are set to the square on
     * each draw.
     */
    fun setImage(img:Drawable){
        image = img
        isDraweed = false
        invalidate()
    }

    override fun draw(canvas: Canvas?) {
        super.draw(canvas)
        val mMeasureWidth = width
        val mMeasureHeight = height
        // e.g. a 120×80 view gives mSize 80, and the square is placed at x 20..100, y 0..80.
        val mSize = if (mMeasureWidth > mMeasureHeight) mMeasureHeight else mMeasureWidth
        var oldBackground: Drawable
        // Only a non-transparent ColorDrawable is handled; initView keeps it in colorBackground
        // and leaves the view itself a transparent background.
        if (colorBackground != null && colorBackground is ColorDrawable ){
            if ((colorBackground as ColorDrawable).color != Color.TRANSPARENT){
                oldBackground = colorBackground!!
                // The bitmap is the same size as the source and destination rects, so copying it
                // only moves the content into the centred square, with no scaling.
                val b = Bitmap.createBitmap(mSize, mSize, Bitmap.Config.ARGB_8888)
                val bg = Canvas(b)
                oldBackground.setBounds(0, 0, mSize, mSize)
                oldBackground.draw(bg)
                canvas?.drawBitmap(b,Rect(0,0,mSize,mSize),RectF(((mMeasureWidth-mSize)/2).toFloat(),((mMeasureHeight-mSize)/2).toFloat(),((mMeasureWidth-mSize)/2 + mSize).toFloat(),((mMeasureHeight-mSize)/2 + mSize).toFloat()),null)
            }
        }
        // The image is painted on every draw.
        if (image != null){
            val b = Bitmap.createBitmap(mSize, mSize, Bitmap.Config.ARGB_8888)
            val bg = Canvas(b)
            // The drawable is given the whole square as its bounds, so it fills mSize×mSize
            // whatever its own aspect ratio.
            image!!.setBounds(0, 0, mSize, mSize)
            image!!.draw(bg)
            canvas?.drawBitmap(b,Rect(0,0,mSize,mSize),RectF(((mMeasureWidth-mSize)/2).toFloat(),((mMeasureHeight-mSize)/2).toFloat(),((mMeasureWidth-mSize)/2 + mSize).toFloat(),((mMeasureHeight-mSize)/2 + mSize).toFloat()),null)
            isDraweed = true
        }
    }
}
