package cn.dranerex.school.widget

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.widget.ImageView
import androidx.annotation.DrawableRes
import cn.dranerex.school.R
import cn.dranerex.school.utils.GlideCircleBorderTransform
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestOptions
import org.jetbrains.anko.dip
import org.jetbrains.anko.doAsync
import java.io.File

/**
 * The app's image loading. Plain and rounded loads run as Anko tasks on a background thread that hop
 * back to the UI thread (the IntoView* / GlideUtilIntoViewTask / IntoViewAsyncBlock classes); circle
 * loads go to Glide directly.
 */
object GlideUtil {
    /** Default ring of circle pictures with a border. */
    private val BORDER_GREY = Color.parseColor("#DFDFDF")

    /**
     * The request manager for the view's screen, or null when there is no view or its activity is
     * finishing or gone (Glide refuses loads for destroyed activities).
     */
    fun assertManager(image: ImageView?): RequestManager? {
        image ?: return null
        if (!isAlive(image.context)) return null
        return try {
            Glide.with(image)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Loads a URL (or a local file path) into image. A positive radius (dp) rounds the corners
     * unless roundCorner is false; allCorners false rounds only the top two.
     */
    fun intoView(image: ImageView?, srcPath: String?, radius: Float = 0f, roundCorner: Boolean = true, allCorners: Boolean = true) {
        image ?: return
        val redis = if (roundCorner && radius > 0f) radius else 0f
        if (redis > 0f && !allCorners) {
            intoTopCorners(image, srcPath, redis)
            return
        }
        val path = srcPath ?: ""
        val file = File(path)
        if (path.startsWith("/") && file.isFile) {
            doAsync(task = IntoViewDoAsyncAction(false, null, false, image, redis, file))
        } else {
            doAsync(task = GlideUtilIntoViewTask(image, false, null, false, false, path, redis))
        }
    }

    /**
     * Loads a drawable resource into image, rounded by radius dp (localRadius when local). With a
     * placeholder, that picture is shown at once and stays until the resource is loaded.
     */
    fun intoView(
        image: ImageView?,
        @DrawableRes srcRes: Int,
        dontAnim: Boolean = false,
        crop: Boolean? = null,
        measureble: Boolean = false,
        placeholder: Int? = null,
        radius: Float = 0f,
        local: Boolean = false,
        allCorners: Boolean = true,
        localRadius: Float = 0f
    ) {
        image ?: return
        val redis = if (local) localRadius else radius
        if (redis > 0f && !allCorners) {
            intoTopCorners(image, srcRes, redis)
            return
        }
        if (placeholder != null && placeholder != 0) {
            image.setImageResource(placeholder)
            doAsync(task = IntoViewNoPlaceholdeTask(dontAnim, crop, measureble, image, srcRes, redis))
        } else {
            doAsync(task = IntoViewAsyncBlock(dontAnim, crop, measureble, image, srcRes, redis))
        }
    }

    /** Loads a drawable resource with no placeholder: the old picture stays until the new one is in. */
    fun intoViewNoPlaceholde(image: ImageView?, @DrawableRes srcRes: Int) {
        image ?: return
        doAsync(task = IntoViewNoPlaceholdeTask(false, null, false, image, srcRes, 0f))
    }

    /**
     * Loads a URL as a circle (isCircle false: as it is).
     * @param isProcess decode at the view's size, waiting for its first layout when it has none yet
     * @param placeholder shown while loading and on failure
     * @param hasBorder ring the circle; borderWidth (dp, 1 when 0) and isWhiteBorder (else grey)
     *        set the ring, and a positive borderWidth alone also draws it
     * @param sampleSize with isProcess, decode at 1/sampleSize of the view's size
     */
    fun intoCircleView(
        image: ImageView?,
        srcPath: String?,
        isProcess: Boolean = false,
        placeholder: Int? = null,
        hasBorder: Boolean = false,
        isCircle: Boolean = true,
        sampleSize: Int = 1,
        borderWidth: Int = 0,
        isWhiteBorder: Boolean = false
    ) {
        image ?: return
        val options = RequestOptions()
        val holder = placeholder ?: R.mipmap.img_placehold_rec
        options.placeholder(holder).error(holder).fallback(holder)
        if (isCircle) {
            if (hasBorder || borderWidth > 0) {
                val color = if (isWhiteBorder) Color.WHITE else BORDER_GREY
                options.transform(GlideCircleBorderTransform(Math.max(borderWidth, 1).toFloat(), color))
            } else {
                options.transform(CircleCrop())
            }
        }
        if (!isProcess) {
            assertManager(image)?.asBitmap()?.apply(options)?.load(srcPath)?.into(image)
            return
        }
        val sample = Math.max(sampleSize, 1)
        if (image.width > 0 && image.height > 0) {
            options.override(Math.max(image.width / sample, 1), Math.max(image.height / sample, 1))
            assertManager(image)?.asBitmap()?.apply(options)?.load(srcPath)?.into(image)
        } else {
            image.viewTreeObserver.addOnGlobalLayoutListener(GlideIntoViewLayoutListener(image, options, srcPath, sample, false))
        }
    }

    /** Loads url into image, showing defaultRes while loading, on failure and for an empty url. */
    fun intoMorenImage(context: Context?, image: ImageView?, url: String?, @DrawableRes defaultRes: Int) {
        if (image == null || context == null || !isAlive(context)) return
        Glide.with(context).load(url).placeholder(defaultRes).error(defaultRes).fallback(defaultRes).into(image)
    }

    /** Like [intoMorenImage], cut to a circle. */
    fun intoMorenCirleView(context: Context?, image: ImageView?, url: String?, @DrawableRes defaultRes: Int) {
        if (image == null || context == null || !isAlive(context)) return
        Glide.with(context).load(url).placeholder(defaultRes).error(defaultRes).fallback(defaultRes)
            .apply(RequestOptions.circleCropTransform()).into(image)
    }

    /** An avatar cut to a circle with a ring of borderWidth dp in borderColor. */
    fun intoBorderCircleView(context: Context?, image: ImageView?, url: String?, borderWidth: Float, borderColor: Int) {
        if (image == null || context == null || !isAlive(context)) return
        Glide.with(context).load(url)
            .placeholder(R.mipmap.pic_morentouxiang).error(R.mipmap.pic_morentouxiang).fallback(R.mipmap.pic_morentouxiang)
            .apply(RequestOptions.bitmapTransform(GlideCircleBorderTransform(borderWidth, borderColor)))
            .into(image)
    }

    /** Loads url into image as it is, with the usual placeholder. */
    fun intoImageView(context: Context?, image: ImageView?, url: String?) {
        if (image == null || context == null || !isAlive(context)) return
        Glide.with(context).load(url).placeholder(R.mipmap.img_placehold_rec).error(R.mipmap.img_placehold_rec).into(image)
    }

    /**
     * Plays the gif repeat times (not infinitely) and calls complete when it has stopped, or when it
     * fails to load.
     */
    fun repeatBlock(glide: RequestBuilder<GifDrawable>, repeat: Int, complete: () -> Unit) {
        glide.listener(RepeatBlockListener(repeat, complete))
    }

    /** Rounds only the top two corners, cropping to the view. */
    private fun intoTopCorners(image: ImageView, src: Any?, redis: Float) {
        val px = image.context.dip(redis).toFloat()
        assertManager(image)?.load(src)
            ?.placeholder(R.mipmap.img_placehold_rec)
            ?.transform(CenterCrop(), GranularRoundedCorners(px, px, 0f, 0f))
            ?.into(image)
    }

    private fun isAlive(context: Context): Boolean {
        var current: Context? = context
        while (current is ContextWrapper) {
            if (current is Activity) return !current.isFinishing && !current.isDestroyed
            current = current.baseContext
        }
        return true
    }
}
