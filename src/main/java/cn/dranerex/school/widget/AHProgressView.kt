/*
 * Draws a circular progress ring: a grey track, a lighter filled disc inside it, and a gradient
 * arc running clockwise from the top that sweeps progress/maxProgress of 360 degrees. setProgress
 * and setMaxProgress reset tempProgress, set beganTranslate and invalidate. onDraw then either
 * draws the final arc at once, or draws tempProgress units, increments it and reposts a redraw
 * every 10 ms until it passes progress. On each draw with positive progress the listener gets the
 * value just drawn, and hiding the window rewinds an animated ring so it plays again when shown.
 */
package cn.dranerex.school.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import org.jetbrains.anko.dip

class AHProgressView : View {

    /**
     * Every constructor applies the same stroke, blue, anti-alias and dither setup to both paints;
     * onDraw overwrites colour and width, so these values hold only until the first draw.
     */
    constructor(context: Context?) : super(context){
        //设置流动线条的样式
        circlePaint.style = Paint.Style.STROKE
        circlePaint.color = Color.BLUE
        circlePaint.isAntiAlias = true
        circlePaint.isDither = true
        //设置进度条的样式
        progressPaint.style = Paint.Style.STROKE
        progressPaint.color = Color.BLUE
        progressPaint.isAntiAlias = true
        progressPaint.isDither = true
    }

    constructor(context: Context?, attrs: AttributeSet?) :super(context, attrs){
        //设置流动线条的样式
        circlePaint.style = Paint.Style.STROKE
        circlePaint.color = Color.BLUE
        circlePaint.isAntiAlias = true
        circlePaint.isDither = true
        //设置进度条的样式
        progressPaint.style = Paint.Style.STROKE
        progressPaint.color = Color.BLUE
        progressPaint.isAntiAlias = true
        progressPaint.isDither = true
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        //设置流动线条的样式
        circlePaint.style = Paint.Style.STROKE
        circlePaint.color = Color.BLUE
        circlePaint.isAntiAlias = true
        circlePaint.isDither = true
        //设置进度条的样式
        progressPaint.style = Paint.Style.STROKE
        progressPaint.color = Color.BLUE
        progressPaint.isAntiAlias = true
        progressPaint.isDither = true
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        //设置流动线条的样式
        circlePaint.style = Paint.Style.STROKE
        circlePaint.color = Color.BLUE
        circlePaint.isAntiAlias = true
        circlePaint.isDither = true
        //设置进度条的样式
        progressPaint.style = Paint.Style.STROKE
        progressPaint.color = Color.BLUE
        progressPaint.isAntiAlias = true
        progressPaint.isDither = true
    }

    /**
     * Default paint, used only for the too-small warning text.
     */
    private val textPaint = Paint()
    private val circlePaint = Paint()
    private val progressPaint = Paint()
    /**
     * Arc bounds, created on the first draw and reset on later draws.
     */
    private var oval: RectF? = null

    //初始化位置移动
    private var tempProgress = 0
    /**
     * Set by setProgress, setMaxProgress, or by hiding an animated view; it selects the animated
     * or direct branch in onDraw, and only a finished animation clears it.
     */
    private var beganTranslate = false

    /**
     * Measured in units of maxProgress; the default 30 of 100 shows a 108-degree arc before any
     * setProgress call.
     */
    private var progress = 30
    /**
     * The setProgress animation parameter defaults to false, so a call that omits it switches to
     * drawing without animation.
     */
    private var shouldAnimation = true
    private var valueAnimation: Animation?=null
    private var progressListener:((Float)->Unit)? = null
    private var maxProgress = 100

    /**
     * Restarts from zero: with animation the arc grows one unit per 10 ms frame, e.g. a target of
     * 60 takes 61 growing frames and one final frame; without it the next draw shows the full
     * value.
     */
    fun setProgress(p:Int,animation:Boolean=false){
        this.shouldAnimation = animation
        this.progress = p
        this.tempProgress = 0
        beganTranslate = true
        invalidate()
    }

    /**
     * Changing the divisor changes the sweep ratio, so the draw state is reset the same way as in
     * setProgress.
     */
    fun setMaxProgress(max:Int){
        maxProgress = max
        this.tempProgress = 0
        beganTranslate = true
        invalidate()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // 不可见时重置，再次显示时重新播放动画
        if (visibility!=View.VISIBLE){
            if (shouldAnimation){
                beganTranslate = true
                this.tempProgress = 0
            }
        }
    }

    fun setOnProgressListener(function:(Float)->Unit){
        this.progressListener = function
    }

    /**
     * mSize is the shorter side, and the ring fills a square of that size centred in the view.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val mMeasureWidth = width
        val mMeasureHeight = height
        val mSize = if (mMeasureWidth > mMeasureHeight) mMeasureHeight else mMeasureWidth
        if (canvas == null) return
        // A zero side throws instead of drawing, so both width and height must be non-zero by the
        // time the view is drawn.
        if (mSize == 0) {
            throw IllegalArgumentException("没有设置宽高")
        }
        // At 35dp or less only a warning is drawn at the top-left; the baseline is shifted down by
        // the paint ascent so the text falls inside the view.
        if (mSize <= context.dip(35)) { //大小不足35 , 则无法绘制。
            canvas.drawText("宽高不足,无法绘制", 0, "宽高不足,无法绘制".length, 0f, -textPaint.ascent(), textPaint)
            return
        }
        val ringSize = mSize.toFloat() //宽高值
        val strokeWidth = context.dip(8).toFloat() //圆环的宽度
        // The inner disc radius is the ring radius minus 17dp, which leaves a 9dp gap inside the
        // 8dp track.
        val innerWidth = context.dip(17).toFloat()
        val startAngle = -90f //起始角度。
        val sweepAngle = 360f //比例


        val mCenterHeight = height / 2.toFloat() //控件中心点的Y坐标
        val mCenterWidth = width / 2.toFloat() //控件中心点的X坐标

        // Bounds are inset by half the stroke so the stroked arc stays inside the square; e.g. a
        // 300×200 view with an 8px stroke gives left 54, top 4, right 246, bottom 196.
        var top = (mMeasureHeight - ringSize) / 2 + strokeWidth / 2
        var left = (mMeasureWidth - ringSize) / 2 + strokeWidth / 2

        val right = left + ringSize - strokeWidth
        val bottom = top + ringSize - strokeWidth

        // The arc bounds are refreshed on every draw.
        if (oval == null) {
            oval = RectF(left, top, right, bottom) //用于定义的圆弧的形状和大小的界限
        } else {
            oval!!.set(left, top, right, bottom)
        }

        //绘制圆圈,进度条背景
        circlePaint.strokeWidth = strokeWidth
        circlePaint.style = Paint.Style.STROKE
        circlePaint.color = Color.parseColor("#EBEBEB")
        canvas.drawCircle(mCenterWidth, mCenterHeight, ringSize / 2.0f - strokeWidth / 2.0f, circlePaint)

        circlePaint.strokeWidth = 0f
        circlePaint.style = Paint.Style.FILL
        circlePaint.color = Color.parseColor("#F1F1F1")
        canvas.drawCircle(mCenterWidth, mCenterHeight, ringSize / 2.0f - innerWidth, circlePaint)

        //绘制进度圆弧,这是一个圆环,通过画圆弧实现
        progressPaint.strokeWidth = strokeWidth //设置圆弧的宽度
        progressPaint.style = Paint.Style.STROKE
        progressPaint.color = Color.parseColor("#F76F6F")
        progressPaint.strokeCap = Paint.Cap.ROUND

        // For progress of 0 or below nothing is drawn and the listener is not called.
        if (progress>0){
            if(beganTranslate){
                if (shouldAnimation){
                    // The animation ends once tempProgress passes progress; this frame draws the
                    // full gradient arc and clears beganTranslate, so later draws take the static
                    // branch.
                    if(this.tempProgress>progress){/*结束动画*/
                        beganTranslate = false
                        tempProgress = 0
                        val proText = progress.toFloat()*sweepAngle/maxProgress
                        // At or above maxProgress the arc closes on itself, so flat caps keep the
                        // rounded ends from overlapping at the top; strokeCap is set back to ROUND
                        // on every draw.
                        if (progress>=maxProgress){
                            progressPaint.strokeCap = Paint.Cap.BUTT
                        }
                        // 绘制渐变
                        progressPaint.shader = SweepGradient(
                            mCenterWidth,
                            mCenterHeight,
                            intArrayOf(
                                Color.parseColor("#FF9855"),
                                Color.parseColor("#FE594F"),
                                Color.parseColor("#FE594F"),
                                Color.parseColor("#FF9855")
                            ),
                            null
                        )
                        //绘制圆环颜色,画笔,左小标,上坐标,右坐标，下坐标，圆弧的宽度
                        canvas.drawArc(oval!!, startAngle, proText, false, progressPaint)
                        progressListener?.invoke(progress.toFloat())
                    }else{/*动画中*/
                        // Growing frames use whatever shader an earlier draw left on the paint;
                        // before any full draw there is none, so the arc shows the plain #F76F6F
                        // colour.
                        val proText = tempProgress.toFloat()*sweepAngle/maxProgress
                        //绘制圆环颜色,画笔,左小标,上坐标,右坐标，下坐标，圆弧的宽度
                        canvas.drawArc(oval!!, startAngle, proText, false, progressPaint)
                        progressListener?.invoke(tempProgress.toFloat())
                        // Schedules the next frame in 10 ms; each frame adds one unit, e.g.
                        // 360/100 = 3.6 degrees when maxProgress is 100.
                        postInvalidateDelayed(10)
                        tempProgress++
                    }
                }else{/*无动画状态直接画到该刻度*/
                    val proText = progress.toFloat()*sweepAngle/maxProgress
                    if (progress>=maxProgress){
                        progressPaint.strokeCap = Paint.Cap.BUTT
                    }
                    // 绘制渐变
                    progressPaint.shader = SweepGradient(
                        mCenterWidth,
                        mCenterHeight,
                        intArrayOf(
                            Color.parseColor("#FF9855"),
                            Color.parseColor("#FE594F"),
                            Color.parseColor("#FE594F"),
                            Color.parseColor("#FF9855")
                        ),
                        null
                    )
                    //绘制圆环颜色,画笔,左小标,上坐标,右坐标，下坐标，圆弧的宽度
                    canvas.drawArc(oval!!, startAngle, proText, false, progressPaint)
                    progressListener?.invoke(progress.toFloat())
                }
            }else{/*静止状态*/
                val proText = progress.toFloat()*sweepAngle/maxProgress
                if (progress>=maxProgress){
                    progressPaint.strokeCap = Paint.Cap.BUTT
                }
                // 绘制渐变
                progressPaint.shader = SweepGradient(
                    mCenterWidth,
                    mCenterHeight,
                    intArrayOf(
                        Color.parseColor("#FF9855"),
                        Color.parseColor("#FE594F"),
                        Color.parseColor("#FE594F"),
                        Color.parseColor("#FF9855")),
                    null
                )
                //绘制圆环颜色,画笔,左小标,上坐标,右坐标，下坐标，圆弧的宽度
                canvas.drawArc(oval!!, startAngle, proText, false, progressPaint)
                progressListener?.invoke(progress.toFloat())
            }
        }
    }
}
