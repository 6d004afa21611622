package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.request.target.BitmapImageViewTarget
import org.jetbrains.anko.doAsync

/**
 * @param image   上下文, 用来获取设置 Drawable
 * @param redis   圆角半径
 */
class IntoViewRoundTargetSized(private val image: ImageView, private val redis: Float?)
    : BitmapImageViewTarget(image) {

    override fun setResource(resource: Bitmap?) {
        // Nothing is shown yet when this returns. The rounded bitmap is applied later, on the UI
        // thread.
        doAsync(task = GlideRoundedAsyncSecondLambda(image, resource, redis))
    }
}
