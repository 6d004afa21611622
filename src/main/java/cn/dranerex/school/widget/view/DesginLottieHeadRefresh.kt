/*
 * Provides a pull-to-refresh header for SmartRefreshLayout that shows a looping Lottie animation,
 * loaded from an asset, inside a fixed square. The constructor builds the animation view,
 * onMeasure sizes it to a density-scaled diameter, and onLayout centres it horizontally at the
 * top. The refresh layout then drives it through onStateChanged, onStartAnimator and onFinish.
 * Those calls show or hide the animation, play it, stop it, and rewind it to its first frame.
 */
package cn.dranerex.school.widget.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import com.airbnb.lottie.LottieAnimationView
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

class DesginLottieHeadRefresh : ViewGroup, RefreshHeader {
    private var lav: LottieAnimationView? = null
    private var mState: RefreshState? = null
    /**
     * Diameter of the animation in pixels, set once in initView and used by onMeasure as an exact
     * size for both sides.
     */
    private var mCircleDiameter: Float = 0.toFloat()
    /**
     * Name of the asset file that setAnimation(String) loads the animation from.
     */
    private val asset_loading_json = "load_head.json"

    /**
     * Delegates to the two-argument constructor so that initView still runs when there are no XML
     * attributes.
     */
    constructor(context: Context) : this(context, null)

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
    }

    override fun invalidateDrawable(drawable: Drawable) {
        super.invalidateDrawable(drawable)
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {

    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {

    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        // Starts the looping animation once the layout begins refreshing; onFinish stops it.
        lav?.playAnimation()
    }




    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        mState = newState
        when (newState) {
            RefreshState.None -> {
                // Rewinds to the first frame when the header returns to rest, so the next pull
                // starts the animation from the beginning.
                lav?.frame = 0
                lav?.progress = 0F
            }
            RefreshState.PullDownToRefresh -> {
                lav?.visibility = View.VISIBLE
            }
            RefreshState.ReleaseToRefresh -> {
                lav?.visibility = View.VISIBLE
            }
            RefreshState.RefreshFinish -> {
                // Hides the animation when a refresh finishes; the next PullDownToRefresh or
                // ReleaseToRefresh makes it visible again.
                lav?.visibility = View.GONE
            }
            else -> {
            }
        }
    }
    override fun getSpinnerStyle(): SpinnerStyle {
            return SpinnerStyle.MatchLayout
    }

    override fun getView(): View {
        return this
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        lav?.cancelAnimation()
        lav?.clearAnimation()
        // Returns 0 as the finish delay, with no extra wait after stopping the animation.
        return 0
    }

    override fun setPrimaryColors(vararg colors: Int) {

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    private fun initView(context: Context) {
        val metrics = resources.displayMetrics
        // Converts 160 from dp to pixels, for example 160 × 3.0 = 480 px on a screen with density
        // 3.0.
        mCircleDiameter = CIRCLE_DIAMETER * metrics.density
        lav = LottieAnimationView(context)
        lav?.setAnimation(asset_loading_json)
        lav?.loop(true)
        addView(lav)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)

    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val childCount = childCount
        if (childCount == 0) {
            return
        }
        val width = measuredWidth
        // The !! assertions hold because initView always creates lav before any layout pass.
        val lavW = lav?.measuredWidth!!
        val lavH = lav?.measuredHeight!!
        // Centered horizontally, pinned to the top, using half of the measured height
        val lavL = width / 2 - lavW / 2
        val lavT = 0
        // The bottom edge uses only half the measured height, so a 480 × 480 child is laid out as
        // 480 × 240. On a 1080-wide header its left edge is 540 − 240 = 300.
        lav?.layout(lavL, lavT, lavL + lavW, lavT + lavH / 2)

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        // Takes the full size from the specs whatever their mode, replacing the result of
        // super.onMeasure.
        setMeasuredDimension(widthSize, heightSize)
        // EXACTLY forces the Lottie view to a square of the computed diameter.
        val circleWidth = View.MeasureSpec.makeMeasureSpec(mCircleDiameter.toInt(), View.MeasureSpec.EXACTLY)
        val circleHeight = View.MeasureSpec.makeMeasureSpec(mCircleDiameter.toInt(), View.MeasureSpec.EXACTLY)
        lav?.measure(circleWidth, circleHeight)
    }

    companion object {
        private val CIRCLE_DIAMETER = 160
    }

}
