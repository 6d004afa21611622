package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.request.target.BitmapImageViewTarget
import org.jetbrains.anko.doAsync

/**
 * @param image   上下文, 用来获取设置 Drawable
 * @param redis   圆角半径
 */
class IntoViewRoundTarget(private val image: ImageView, private val redis: Float?)
    : BitmapImageViewTarget(image) {

    override fun setResource(resource: Bitmap?) {
        // The bitmap is not set before this returns. It appears rounded after a background hop and
        // then a UI-thread hop.
        doAsync(task = GlideRoundedAsyncLambda(image, resource, redis))
    }
}
