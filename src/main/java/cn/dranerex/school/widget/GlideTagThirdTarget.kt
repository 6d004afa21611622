package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.request.target.ImageViewTarget

/**
 * Glide 设置图片前清除 Tag 的自定义 Target, 覆盖 [setResource]
 * @param image   图片 View, 用来设置图片, 及设置 Tag
 */
class GlideTagThirdTarget(private val image: ImageView) : ImageViewTarget<Bitmap>(image) {

    override fun setResource(resource: Bitmap?) {
        // The view's tag is cleared before the bitmap is set. A null resource empties the view.
        image.tag = null
        image.setImageBitmap(resource)
    }
}
