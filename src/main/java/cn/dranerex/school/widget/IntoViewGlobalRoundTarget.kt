package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.request.target.BitmapImageViewTarget
import org.jetbrains.anko.doAsync

/**
 * @param image   上下文, 用来获取设置 Drawable
 * @param redis   圆角半径
 */
class IntoViewGlobalRoundTarget(private val image: ImageView, private val redis: Float?)
    : BitmapImageViewTarget(image) {

    override fun setResource(resource: Bitmap?) {
        // This returns before the view changes. The rounded drawable is set after a
        // background-to-UI-thread hop.
        doAsync(task = GlideRoundedAsyncThirdLambda(image, resource, redis))
    }
}
