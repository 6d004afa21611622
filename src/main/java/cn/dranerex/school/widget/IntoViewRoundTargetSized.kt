package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.request.target.BitmapImageViewTarget

/**
 * @param image   上下文, 用来获取设置 Drawable
 * @param redis   圆角半径
 */
class IntoViewRoundTargetSized(private val image: ImageView, private val redis: Float?)
    : BitmapImageViewTarget(image) {

    override fun setResource(resource: Bitmap?) {
        // Set here, on the UI thread Glide calls from, so a later load or a clear isn't overtaken.
        GlideRoundedUiSecondLambda(image, resource, redis)(this)
    }
}
