package cn.dranerex.school.widget

import android.view.ViewTreeObserver
import android.widget.ImageView
import com.bumptech.glide.request.RequestOptions
import org.jetbrains.anko.doAsync

/**
 * The URL twin of [IntoViewLayoutListener]: waits for the view's first layout, then loads srcPath
 * decoded at the laid-out size divided by sample.
 */
class GlideIntoViewLayoutListener internal constructor(
    private val image: ImageView,
    private val options: RequestOptions,
    private val srcPath: String?,
    private val sample: Int,
    private val dontAnim: Boolean
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Global layout fires on every pass; only the first one is needed for the size.
        image.viewTreeObserver.removeOnGlobalLayoutListener(this)
        options.override(Math.max(image.width / sample, 1), Math.max(image.height / sample, 1))
        val glide = GlideUtil.assertManager(image)?.asBitmap()?.apply(options)?.load(srcPath) ?: return
        doAsync { doAsync(task = GlideIntoViewOuterThirdLambda(dontAnim, glide, image)) }
    }
}
