/*
 * Final UI-thread step of the animated no-placeholder path: it ignores its context argument and
 * lets Glide load the request into the image view with its default target.
 */
package cn.dranerex.school.widget

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import org.jetbrains.anko.AnkoAsyncContext

internal class NoPlaceholdeIntoViewAction(private val glide: RequestBuilder<Bitmap>,
                                          private val image: ImageView
) : (AnkoAsyncContext<AnkoAsyncContext<GlideUtil>>) -> Unit {
    override fun invoke(it: AnkoAsyncContext<AnkoAsyncContext<GlideUtil>>) {

        glide.into(image)

    }

}
