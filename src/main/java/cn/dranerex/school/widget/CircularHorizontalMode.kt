/*
 * Places each child of a horizontal RecyclerView along a curve: applyToView measures the child's
 * horizontal distance from the centred position, moves it vertically by a cosine of that distance,
 * and fades it as the distance grows. The circle offset is overwritten with half the parent width
 * on every call, so the value passed to the constructor does not last.
 */
package cn.dranerex.school.widget

import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

class CircularHorizontalMode: ItemViewMode {
    constructor(){}

    constructor(
            circleOffset: Int,
            degToRad: Float,
            scalingRatio: Float,
            translationRatio: Float
    ){
        mCircleOffset = circleOffset
        mDegToRad = degToRad
        mScalingRatio = scalingRatio
        mTranslationRatio = translationRatio
    }

    // the offset of the circular view from the top of the screen
    private var mCircleOffset = 540
    // multiplier for converting degrees into radians
    private var mDegToRad = 0.017453294f
    // the strength of the scaling
    private var mScalingRatio = 0.001f
    // the strength of the translation
    private var mTranslationRatio = 0.095f

    override fun applyToView(v: View, parent: RecyclerView) {
        val childOffset = v.getWidth() * 0.5f
        val parentOffset = parent.getWidth() * 0.5f
        mCircleOffset = parentOffset.toInt()

        val f = v.getResources().getDisplayMetrics().density
        // Each branch is a half-open density range; e.g. density 3.0 falls in [2.5, 3.5) and gets
        // 0.095, and a density outside [0.5, 4.5) keeps the previous ratio.
        if (3.5f <= f && f <= 4.5f && f >= 3.5f && f < 4.5f) {         //从 v.getResources().getDisplayMetrics().density 中获取当前设备的显示密度，如果该密度在指定范围内，则给 mTranslationRatio 赋一个合适的值。
            mTranslationRatio = 0.075f
        } else if (2.5f <= f && f <= 3.5f && f >= 2.5f && f < 3.5f) {
            mTranslationRatio = 0.095f
        } else if (1.5f <= f && f <= 2.5f && f >= 1.5f && f < 2.5f) {
            mTranslationRatio = 0.14f
        } else if (0.5f <= f && f <= 1.5f && f >= 0.5f && f < 1.5f) {
            mTranslationRatio = 0.21f
        }

        // Distance is the child's x minus the x it would have if centred; e.g. with a 1080 parent
        // and a 300 child the centred x is 390, so a child at x 690 has distance 300.
        val yRelativeToViewPager = (parentOffset - childOffset) - v.getX()

        val distance = -yRelativeToViewPager
        ViewCompat.setPivotY(v, 0f)
        ViewCompat.setPivotX(v, childOffset)

        val translationDegrees = -distance * 0.05f
        val scalingValue = Math.abs(translationDegrees) / (childOffset * 0.1f)

        // With ratio 0.095 and distance 300 the angle is 28.5 degrees and cos ≈ 0.879, so
        // translationY ≈ 1.879×540 − 1.22×540 ≈ 356; a centred child gets 0.78×540 ≈ 421.
        val translation =
                (Math.cos((distance * mTranslationRatio * mDegToRad).toDouble()) + 1).toFloat()
        ViewCompat.setTranslationY(v, translation * mCircleOffset - mCircleOffset * 1.22f)

        // scalingValue works out to |distance|/childWidth, so alpha falls linearly to 0 at about
        // four child widths from centre; e.g. distance 300 with a 300 child gives alpha ≈ 0.75.
        var alpha = scalingValue
        if (!(alpha > 3.99206f)) {
            alpha = 3.99206f - alpha
            alpha /= 3.99206f
        } else {
            alpha = 0f
        }
        v.setAlpha(alpha)
    }
}
