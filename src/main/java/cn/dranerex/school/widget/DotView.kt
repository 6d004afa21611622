/*
 * Draws a dot centred in the view: a circle filled with the set colour, then a white circle of
 * half that radius on top. setColor stores the colour and invalidates, so draw repaints with it; a
 * null or zero colour falls back to light grey when drawn.
 */
package cn.dranerex.school.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * 小圆点
 */
class DotView : View {
    private var mColor: Int? = null
    var paint: Paint? = null

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    constructor(context: Context?,attrs:AttributeSet?, defStyleAttr:Int):super(context,attrs,defStyleAttr){
    }

    constructor(context: Context?, attrs:AttributeSet?):super(context,attrs)

    constructor(context: Context?):super(context)

    fun setColor(color:Int){
        mColor = color
        invalidate()
    }

    @SuppressLint("DrawAllocation")
    override fun draw(canvas: Canvas?) {
        super.draw(canvas)

        if (mColor == null|| mColor == 0){
            mColor = Color.parseColor("#DFDFDF")
        }

        if (paint == null){
            paint = Paint()
            paint?.style = Paint.Style.FILL
        }

        val x = width / 2f

        val y = height / 2f

        // The radius is the smaller half-dimension, so the dot fits: a 40x20 view gives x=20,
        // y=10, radius 10 and inner radius 5.
        var radius = if (y > x) x else y

        val r2 = radius / 2f

        paint?.color = mColor!!

        canvas?.drawCircle(x, y, radius, paint!!)

        paint?.color = Color.WHITE

        canvas?.drawCircle(x, y, r2, paint!!)
    }
}
