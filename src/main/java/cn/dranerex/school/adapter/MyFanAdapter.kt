/*
 * Binds each fan record to item_my_fan. The avatar comes from headImg with a bordered circle when
 * present, or from a bundled default picture otherwise. The row also shows the phone number, real
 * name, registration time and a label for where the fan registered. getRegOrigin turns the numeric
 * source code into that label, and tv_remark and iv_collect are registered for child clicks.
 */
package cn.dranerex.school.adapter

import android.graphics.Color
import android.widget.ImageView
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.MyFanListResp
import cn.dranerex.school.utils.GlideCircleBorderTransform
import cn.dranerex.school.widget.GlideUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.galvebex.baselibrary.adapter.BaseViewHolder

class MyFanAdapter : BaseAdapter<MyFanListResp>(R.layout.item_my_fan) {

    override fun convert(helper: BaseViewHolder, item: MyFanListResp) {
        // A null or empty headImg takes the default branch. A non-empty value goes to GlideUtil
        // with a 5f border in #dfdfdf.
        if (!item.headImg.isNullOrEmpty()) {
            GlideUtil.intoBorderCircleView(
                mContext!!, helper.getView(R.id.iv_avatar), item.headImg, 5f,
                Color.parseColor("#dfdfdf")
            )
        } else {
            (2..3).random()
            // The default avatar gets the same circle crop, but with a lighter #F0F0F0 border.
            val requestOptions = RequestOptions.bitmapTransform(
                GlideCircleBorderTransform(
                    5f,
                    Color.parseColor("#F0F0F0")
                )
            )
            Glide.with(mContext!!)
                .load(R.mipmap.img_touxiang1)
                .apply(requestOptions)
                .into(helper.getView<ImageView>(R.id.iv_avatar))
        }
        // In this row, tv_major_name holds the mobile number rather than a major.
        helper.setText(R.id.tv_major_name, item.mobile)
        helper.setText(R.id.tv_name, item.realName)
        helper.setText(R.id.tv_evaluate_time, item.regTime)
        helper.setText(R.id.tv_identity, getRegOrigin(item.regOrigin))
        helper.addOnClickListener(R.id.tv_remark)
        helper.addOnClickListener(R.id.iv_collect)
    }


    /**
     * Maps a registration source code to its label. Codes 1 to 4 and 13 to 23 have labels; every
     * other value, including 5 to 12, 0 and negatives, yields 其他. For example, 15 gives 官网注册 and 7
     * gives 其他.
     */
    fun getRegOrigin(type: Int): String {
        var str = ""
        when (type) {
            1 -> str = "日签海报"
            2 -> str = "分享有礼"
            3 -> str = "分享海报"
            4 -> str = "助学名片"
            13 -> str = "公众号职业课程推荐"
            14 -> str = "认证活动"
            15 -> str = "官网注册"
            16 -> str = "深圳招聘"
            17 -> str = "深圳安居房"
            18 -> str = "示例教育公众号"
            19 -> str = "信宜微资讯"
            20 -> str = "示例官网"
            21 -> str = "广州招聘办"
            22 -> str = "广州招聘报"
            23 -> str = "视频号"
            else -> {
                str = "其他"
            }
        }
        return str
    }

}
