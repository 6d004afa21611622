// Stand-in for RichText (com.zzhoujay.richtext): shows HTML in a TextView. Each <img> gets a box of the configured
// size (or the text's width with autoFix) that Glide fills once the image is loaded; a tap on an image reports it.
package com.zzhoujay.richtext

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zzhoujay.richtext.callback.OnImageClickListener
import java.util.WeakHashMap

/**
 * Parses the HTML with HtmlCompat and gives each image a box that is drawn once Glide delivers its
 * bitmap; with a click listener set, it wraps every image span in a ClickableSpan that reports all
 * the URLs and that image's index.
 */
class RichText private constructor(private val source: String) {
    private var autoFix = true
    private var scaleType = ImageHolder.ScaleType.fit_center
    private var width = 0
    private var height = 0
    private var imageClickListener: OnImageClickListener? = null

    /** With autoFix an image is as wide as the text and keeps its proportions; without it, it gets size(). */
    fun autoFix(autoFix: Boolean): RichText = apply { this.autoFix = autoFix }

    /**
     * The scale type is stored but never read, so every image is fitted and centred; RichText
     * itself draws each image by the chosen scale type.
     */
    fun scaleType(scaleType: ImageHolder.ScaleType): RichText = apply { this.scaleType = scaleType }

    /** The image box in pixels. */
    fun size(width: Int, height: Int): RichText = apply {
        this.width = width
        this.height = height
    }

    fun imageClick(listener: OnImageClickListener?): RichText = apply { imageClickListener = listener }

    fun into(textView: TextView) {
        bound[textView] = this
        val urls = ArrayList<String>()
        val boxes = ArrayList<ImageBox>()
        val spanned = HtmlCompat.fromHtml(source, HtmlCompat.FROM_HTML_MODE_LEGACY, { url ->
            ImageBox().also { box ->
                urls.add(url ?: "")
                boxes.add(box)
                box.setBounds(0, 0, if (width > 0) width else DEFAULT_SIZE, if (height > 0) height else DEFAULT_SIZE)
            }
        }, null)
        val text = SpannableStringBuilder(spanned)
        val listener = imageClickListener
        if (listener != null) {
            text.getSpans(0, text.length, ImageSpan::class.java).forEachIndexed { index, span ->
                text.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) = listener.imageClicked(urls, index)
                }, text.getSpanStart(span), text.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            textView.movementMethod = LinkMovementMethod.getInstance()
        }
        textView.text = text
        urls.forEachIndexed { index, url -> if (url.isNotEmpty()) load(textView, url, boxes[index]) }
    }

    private fun load(textView: TextView, url: String, box: ImageBox) {
        Glide.with(textView.context.applicationContext).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // A TextView that has since been given other text keeps it.
                if (bound[textView] !== this@RichText) return
                box.bitmap = resource
                if (autoFix) {
                    val fullWidth = textView.width - textView.paddingLeft - textView.paddingRight
                    if (fullWidth > 0 && resource.width > 0) {
                        box.setBounds(0, 0, fullWidth, fullWidth * resource.height / resource.width)
                    }
                }
                textView.text = textView.text
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    /** An image's box: empty until its bitmap arrives, then the bitmap fitted into the bounds. */
    private inner class ImageBox : Drawable() {
        var bitmap: Bitmap? = null
        private val paint = Paint(Paint.FILTER_BITMAP_FLAG)

        override fun draw(canvas: Canvas) {
            val image = bitmap ?: return
            val box = bounds
            val scale = Math.min(box.width().toFloat() / image.width, box.height().toFloat() / image.height)
            val w = image.width * scale
            val h = image.height * scale
            val left = box.left + (box.width() - w) / 2f
            val top = box.top + (box.height() - h) / 2f
            canvas.drawBitmap(image, null, RectF(left, top, left + w, top + h), paint)
        }

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }

    companion object {
        private const val DEFAULT_SIZE = 100

        /** Which RichText each TextView shows now. */
        private val bound = WeakHashMap<TextView, RichText>()

        @JvmStatic
        fun from(source: String?): RichText = RichText(source ?: "")
    }
}
