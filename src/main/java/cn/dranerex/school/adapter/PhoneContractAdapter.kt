/*
 * Binds one matched contact row with an avatar, the user name and a masked phone number. When
 * headImg is null or empty, Glide loads one of the bundled mipmap avatars with a white circular
 * border of width 5. Otherwise GlideUtil loads the given image with a light grey border. The phone
 * masking runs inside a try block, so a failure there only prints a stack trace and leaves the
 * rest of the row bound.
 */
package cn.dranerex.school.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.PhoneMatchResp
import cn.dranerex.school.utils.GlideCircleBorderTransform
import cn.dranerex.school.widget.GlideUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.galvebex.baselibrary.adapter.BaseViewHolder

class PhoneContractAdapter : BaseAdapter<PhoneMatchResp>(R.layout.item_phone_contract) {

    /**
     * The four entries form two pairs: sex "1" draws from indices 2–3, and any other sex value
     * draws from 0–1, including a null item.
     */
    private val imgs = arrayOf(
        R.mipmap.img_touxiang1,
        R.mipmap.img_touxiang2,
        R.mipmap.img_touxiang3,
        R.mipmap.img_touxiang4
    )

    override fun convert(helper: BaseViewHolder, item: PhoneMatchResp?) {
        val headImg = item?.headImg
        if (headImg.isNullOrEmpty()) {
            if (item?.sex == "1") {
                // The index is drawn again on every bind, so a recycled row without headImg may
                // show a different default avatar after scrolling.
                Glide.with(mContext!!).load(imgs[(2..3).random()])
                    .apply(RequestOptions.bitmapTransform(GlideCircleBorderTransform(5F, Color.parseColor("#ffffff"))))
                    .into(helper.getView(R.id.headImg))
            }else{
                Glide.with(mContext!!).load(imgs[(0..1).random()])
                    .apply(RequestOptions.bitmapTransform(GlideCircleBorderTransform(5F, Color.parseColor("#ffffff"))))
                    .into(helper.getView(R.id.headImg))
            }
        }else{
            GlideUtil.intoBorderCircleView(
                mContext!!,
                helper.getView<View>(R.id.headImg) as ImageView, headImg, 5F, Color.parseColor("#dfdfdf")
            )
        }
        helper.setText(R.id.tv_name, item?.userName)
        try {
            val mobile = item?.mobile
            // Keeps the first three characters and everything from index 7, so "13812345678" shows
            // as "138****5678". A null mobile, or one of seven characters or fewer, clears
            // tv_phone.
            if (mobile != null && mobile.length > 7) {
                helper.setText(
                    R.id.tv_phone,
                    """${mobile.substring(0, 3)}****${mobile.substring(7, mobile.length)}"""
                )
            } else {
                helper.setText(R.id.tv_phone, "")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
