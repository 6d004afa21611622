/*
 * Binds each saved teacher to a row of item_my_collect_teacher. The avatar is loaded into a circle
 * with a grey border, and the teacher name and save time are shown. Taps on iv_collect are
 * registered on the holder for the adapter's child click handling.
 */
package cn.dranerex.school.adapter

import android.graphics.Color
import android.widget.ImageView
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.TeacherCollection
import cn.dranerex.school.utils.GlideCircleBorderTransform
import cn.dranerex.school.widget.GlideUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.galvebex.baselibrary.adapter.BaseViewHolder

class MyCollectTeacherAdapter : BaseAdapter<TeacherCollection>(R.layout.item_my_collect_teacher) {
    override fun convert(helper: BaseViewHolder, item: TeacherCollection) {
        // Circle crop with a border width of 5f in #F0F0F0, applied to the first Glide load of the
        // avatar.
        val requestOptions = RequestOptions.bitmapTransform(
            GlideCircleBorderTransform(
                5f,
                Color.parseColor("#F0F0F0")
            )
        )
        // The default avatar is shown while loading, on error, and when the model is null.
        Glide.with(mContext!!)
            .load("https://static.school.example/https://static.school.example/${item.avatar}")
            .error(R.mipmap.pic_morentouxiang)
            .placeholder(R.mipmap.pic_morentouxiang)
            .fallback(R.mipmap.pic_morentouxiang)
            .apply(requestOptions)
            .into(helper.getView<ImageView>(R.id.iv_avatar))

        // When avatar is set, a second load into the same view follows. Values that contain "http"
        // are used as given. Any other value gets the static host prefixed, so "a/b.png" becomes
        // the host followed by /a/b.png.
        item.apply {
            if (avatar != null) {
                if (avatar.contains("http")) {
                    GlideUtil.intoCircleView(helper.getView<ImageView>(R.id.iv_avatar), avatar)
                } else {
                    GlideUtil.intoCircleView(
                        helper.getView<ImageView>(R.id.iv_avatar),
                        "https://static.school.example/$avatar"
                    )
                }
            }
            helper.setText(R.id.tv_teacher_name, this.empName)
            helper.setText(R.id.tv_collect_time, this.createTime)
            // Registers iv_collect so a click on it is reported through the adapter's child click
            // handling rather than as a row click.
            helper.addOnClickListener(R.id.iv_collect)
        }
    }
}
