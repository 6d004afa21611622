/*
 * Creates banner item views and loads each item's image into them, with flag choosing the layout.
 * When flag is 10086, each item is inflated from item_simple_banner and the image goes into its
 * R.id.image child with 13f corners. Otherwise the superclass view is used, with 10f corners or
 * none, depending on roundCorner. A path may be an Advertising (its adrImgOne is resolved), a
 * String resolved by ImagePathCutter, or an Int passed with local = true.
 */
package cn.dranerex.school.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import cn.dranerex.school.R
import cn.dranerex.school.communication.response.Advertising
import com.galvebex.baselibrary.views.banners.loader.ImageLoader

class GlideImageLoader(private val roundCorner: Boolean = true, val flag: Int = 0) : ImageLoader() {

    override fun createImageView(context: Context): View {
        if (flag == 10086)
            return LayoutInflater.from(context).inflate(R.layout.item_simple_banner, null)
        return super.createImageView(context)
    }

    override fun displayImage(context: Context, path: Any?, imageView: View?) {
        // url stays null for an Int path, and that null is what later sends it down the
        // local-loading branch.
        val url = if (path is Advertising) ImagePathCutter.getFullPath(path.adrImgOne) else if (path is Int) null else ImagePathCutter.getFullPath(path as? String)
        if (imageView == null) return
        if (flag == 0 && imageView !is ImageView) return
        if (flag == 10086) {
            // a failed lookup leaves the target null
            val image = try {
                imageView.findViewById<View>(R.id.image)
            } catch (e: Exception) {
                null
            }
            if (url == null) {
                GlideUtil.intoView(image as ImageView?, path as Int, local = true, allCorners = true, localRadius = 13f)
            } else
                GlideUtil.intoView(image as ImageView?, url, roundCorner = true, radius = 13f, allCorners = true)
        } else if (imageView is ImageView)
            if (path is Int)
                GlideUtil.intoView(imageView, path, local = true, allCorners = true, localRadius = if (roundCorner) 10f else 0f)
            else
                GlideUtil.intoView(imageView, url as String, if (roundCorner) 10f else 0f)

    }
}
