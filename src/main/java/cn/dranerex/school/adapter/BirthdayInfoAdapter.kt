package cn.dranerex.school.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.BirthdayInfoResp
import cn.dranerex.school.widget.GlideUtil

import com.galvebex.baselibrary.adapter.BaseViewHolder

/**
 * @function 生日提醒内容填充
 */

class BirthdayInfoAdapter : BaseAdapter<BirthdayInfoResp>(R.layout.item_birthday) {

    override fun convert(helper: BaseViewHolder, item: BirthdayInfoResp?) {
        // A missing head image shows the default picture. Any other null field or missing view
        // throws from a !! and is caught here; the views not yet set in this bind keep whatever
        // they showed before.
        try {
            GlideUtil.intoBorderCircleView(mContext!!, helper.getView<ImageView>(R.id.iv_head_img)!!, item?.headImg, 5f, Color.parseColor("#dfdfdf"))
            helper.setText(R.id.tv_name, item?.customerName)

            // Elapsed milliseconds since orderTime are divided by 86,400,000 ms per day and
            // truncated, so 3.5 days shows as 3.
            val day = System.currentTimeMillis() - item!!.orderTime
            helper.setText(R.id.tv_join_time, "TA加入星原第${day / (60 * 60 * 24 * 1000)}天")
            helper.addOnClickListener(R.id.tv_look)
            helper.setText(R.id.tv_birthday_time, item.birthdayTime)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun emptyConvert(helper: BaseViewHolder, emptyView: View) {
        helper.setText(R.id.tv_content, "您暂时没有学员过生日哦~")
    }
}
