/*
 * Builds sign-in record rows, each with a picture chosen by position, the unvsName and pfsnName
 * text, a sign-in method label, the sign time, and v_up_line set differently on the last row.
 */
package cn.dranerex.school.adapter

import android.widget.ImageView
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.SignRecordInfoResp
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.galvebex.baselibrary.adapter.BaseViewHolder

class SignRecordAdapter : BaseAdapter<SignRecordInfoResp>(R.layout.item_sign_record) {
    private val imgs = arrayOf(
        R.mipmap.pic_kemu_yangshi13,
        R.mipmap.pic_kemu_yangshi2,
        R.mipmap.pic_kemu_yangshi3,
        R.mipmap.pic_kemu_yangshi4,
        R.mipmap.pic_kemu_yangshi5,
        R.mipmap.pic_kemu_yangshi6,
        R.mipmap.pic_kemu_yangshi7,
        R.mipmap.pic_kemu_yangshi8,
        R.mipmap.pic_kemu_yangshi9,
        R.mipmap.pic_kemu_yangshi10,
        R.mipmap.pic_kemu_yangshi11,
        R.mipmap.pic_kemu_yangshi12
    )

    override fun convert(helper: BaseViewHolder, item: SignRecordInfoResp) {
        // The position maps to an index in 0..9: row 0 uses imgs[1], row 8 uses imgs[9], row 9
        // wraps to imgs[0], and row 10 repeats imgs[1].
        val i: Int = (helper.adapterPosition+1) % 10
        Glide.with(mContext!!).load(imgs[i]).apply(
            RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
        ).into(helper.getView<ImageView>(R.id.iv_sign_type_img)!!)
        helper.setText(R.id.tv_sign_type_name, item.pfsnName)
        helper.setText(R.id.title, item.unvsName+"-"+item.pfsnName)

        // An appType of 3 or 4 is labelled as phone sign-in; any other value, including unknown
        // ones, gets the generic label.
        if(item.appType ==3|| item.appType ==4){
            helper.setText(R.id.tv_sign_type, "签到方式：手机")
        }else{
            helper.setText(R.id.tv_sign_type, "签到方式：其他")
        }

        helper.setText(R.id.tv_sign_time,"签到时间：" + item.signTime)

        // The check uses itemCount at bind time, so a row that becomes last after an insert or
        // removal keeps its old state until it is rebound.
        if (helper.adapterPosition == itemCount - 1) {
            helper.setGone(R.id.v_up_line, false)
        } else {
            helper.setGone(R.id.v_up_line, true)
        }
    }
}
