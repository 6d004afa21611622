/*
 * Provides data-binding adapters that load a URL into an image view as a circle-cropped picture
 * and tint a round image view by user number, plus a shared timestamp formatter. Everything sits
 * in a companion object, and @JvmStatic exposes the adapters as static methods that generated
 * binding code can call.
 */
package com.baijiayun.liveuibase.utils

import android.graphics.Color
import android.widget.ImageView

import androidx.databinding.BindingAdapter

import com.baijiayun.glide.Glide
import com.baijiayun.glide.load.resource.bitmap.CircleCrop
import com.baijiayun.glide.request.RequestOptions
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.widgets.RoundImageView

import java.text.SimpleDateFormat

class DatabindingUtils {
    companion object {

        /**
         * Created on first use and then reused by every formatTime call.
         */
        private val simpleDataFormat: SimpleDateFormat by lazy { IUtils.createSimpleDataFormat() }
        @BindingAdapter("imageUrl")
        @JvmStatic
        fun loadImg(imageView: ImageView, url: String?) {
            val options =
                    RequestOptions.bitmapTransform(CircleCrop())
                            .error(R.drawable.base_ic_baijiayun_logo)
            // A null url skips the load, so the view keeps its current drawable; the error logo
            // appears only when a non-null load fails.
            url?.let {
                Glide.with(imageView.context)
                        .load(it)
                        .apply(options)
                        .into(imageView)
            }

        }

        @BindingAdapter("setCircleBackgroundByUserNumber")
        @JvmStatic
        fun setCircleBackgroundByUserNumber(imageView: RoundImageView, userNumber: String) {
            // ColorUtil.getColor must yield an HSV float array, which HSVToColor turns into an
            // ARGB int.
            imageView.setCircleBackgroundColor(Color.HSVToColor(ColorUtil.getColor(userNumber)))
        }

        fun formatTime(time: Long) :String{
           // The Long goes to format(Object) as epoch milliseconds.
           return simpleDataFormat.format(time)
        }
    }
}
