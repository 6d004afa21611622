/*
 * Loads a chosen avatar file with Glide into MineItem's that2 as a circle with a grey border of
 * width 5f. It then passes the same path to GlideUtil.intoCircleView for that view. The view
 * argument only supplies the context for Glide.
 */
package cn.dranerex.school.mvp.controller.fragment

import android.graphics.Color
import android.widget.ImageView
import cn.dranerex.school.utils.GlideCircleBorderTransform
import cn.dranerex.school.widget.GlideUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import java.io.File

class MineAvatarCallback(val view: ImageView,val item: MineItem) : Function1<File, Unit> {

    override fun invoke(response: File) {
        Glide.with(view.context)
            .load(response.absolutePath)
            .apply(
                RequestOptions.bitmapTransform(
                GlideCircleBorderTransform(
                    5f, Color.parseColor("#DFDFDF")
                )
            )
            ).into(item.that2)
        GlideUtil.intoCircleView(item.that2,response.absolutePath)
    }
}
