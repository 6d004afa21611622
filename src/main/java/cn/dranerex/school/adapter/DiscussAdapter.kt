/*
 * Binds work-order discussion replies. Each row shows the replier's name in a tinted colour
 * followed by the decoded reply text, a two-line month-day and time stamp, and an avatar. Avatars
 * come from a full http URL, from a relative path joined to a fixed host prefix, or, when no image
 * is given, from a built-in icon chosen by the replier type.
 */
package cn.dranerex.school.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.ReplyX
import cn.dranerex.school.utils.GlideCircleBorderTransform

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.utils.EncodeUtils
import com.galvebex.baselibrary.utils.TimeUtils

import java.text.SimpleDateFormat
import java.util.Locale

class DiscussAdapter : BaseAdapter<ReplyX>(R.layout.work_order_discuss_item) {
    override fun convert(helper: BaseViewHolder, item: ReplyX) {

        // The span covers only the first replyUser.length characters, so with replyUser "Li" just
        // indices 0 to 2 are tinted and the reply text keeps the default colour.
        val builder = SpannableStringBuilder(item.replyUser + "回复:" + EncodeUtils.decodeToString(item.replyContent))
        val span = ForegroundColorSpan(Color.parseColor("#737CB1"))
        //需要更改的长度
        span.let {
            builder.setSpan(it, 0, item.replyUser.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }

        helper.getView<TextView>(R.id.tv_discuss)?.text = builder
        // replyDate is treated as milliseconds and printed on two lines, month-day above
        // hour-minute.
        var millis2String = TimeUtils.millis2String(item.replyDate, SimpleDateFormat("MM-dd\nHH:mm", Locale.CHINA))
        helper.getView<TextView>(R.id.tvTime)?.text = millis2String

        helper.addOnClickListener(R.id.ll_item_child_discuss)

        // A non-empty value starting with http is loaded as given; error, placeholder and fallback
        // all use the default avatar, and the image passes through GlideCircleBorderTransform with
        // width 5f and a grey colour.
        if (!item.replyUserImg.isNullOrEmpty() && item.replyUserImg.startsWith("http")) {
            Glide.with(mContext!!)
                .load(item.replyUserImg)
                .error(R.mipmap.pic_morentouxiang)
                .placeholder(R.mipmap.pic_morentouxiang)
                .fallback(R.mipmap.pic_morentouxiang)
                .apply(
                    RequestOptions.bitmapTransform(
                        GlideCircleBorderTransform(
                            5f,
                            Color.parseColor("#dfdfdf")
                        )
                    )
                ).into(helper.getView<View>(R.id.item_iv_head)!! as ImageView)
        } else {
            if (item.replyUserImg.isNullOrEmpty()) {
                // With no image, replyUserType 1 selects the student icon and every other type the
                // default one.
                if (item.replyUserType == 1) {
                    helper.setImageResource(R.id.item_iv_head, R.mipmap.icon_aihua_student)
                } else {
                    helper.setImageResource(R.id.item_iv_head, R.mipmap.icon_aihua)
                }
            } else {
                // A non-empty value without the http prefix is treated as a relative path under a
                // fixed host.
                Glide.with(mContext!!)
                    .load("https://static.campus.example/${item.replyUserImg}")
                    .error(R.mipmap.pic_morentouxiang)
                    .placeholder(R.mipmap.pic_morentouxiang)
                    .fallback(R.mipmap.pic_morentouxiang)
                    .apply(
                        RequestOptions.bitmapTransform(
                            GlideCircleBorderTransform(
                                5f,
                                Color.parseColor("#dfdfdf")
                            )
                        )
                    ).into(helper.getView<View>(R.id.item_iv_head)!! as ImageView)
            }
        }
    }
}
