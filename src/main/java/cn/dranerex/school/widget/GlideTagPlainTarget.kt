package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.request.target.ImageViewTarget

/**
 * Glide 设置图片前清除 Tag 的自定义 Target, 覆盖 [setResource]
 * @param image   图片 View, 用来设置图片, 及设置 Tag
 */
class GlideTagPlainTarget(private val image: ImageView) : ImageViewTarget<Bitmap>(image) {

    override fun setResource(resource: Bitmap?) {
        // The tag is cleared first. A null resource leaves the view with no image.
        image.tag = null
        image.setImageBitmap(resource)
    }
}
