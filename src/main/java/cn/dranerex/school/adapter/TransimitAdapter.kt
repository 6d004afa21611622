/*
 * Binds rows of shared cards: a round lecturer avatar with a border, the lecturer's name, view and
 * forward counts, and the creation time, formatted from milliseconds as yyyy-MM-dd HH:mm:ss.
 * Clicks on the cancel button go to the item child click listener.
 */
package cn.dranerex.school.adapter

import android.graphics.Color
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.MyShareListResp
import cn.dranerex.school.widget.GlideUtil
import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.utils.TimeUtils
import java.text.SimpleDateFormat
import java.util.Locale

class TransimitAdapter : BaseAdapter<MyShareListResp?>(R.layout.item_card_transmit) {
    override fun convert(helper: BaseViewHolder, item: MyShareListResp?) {
        // Needs a non-null item with headImg set, or the assertion throws before any text is set.
        GlideUtil.intoBorderCircleView(
            mContext!!,
            helper.getView(R.id.iv_headimg)!!,
            item?.headImg!!,
            5f, Color.parseColor("#dfdfdf")
        )
        helper.setText(com.baijiayun.live.ui.R.id.tv_name, item?.lecturerName)
        helper.setText(R.id.tv_look, item?.viewCount.toString())
        helper.setText(R.id.tv_share_count, item?.forwardCount.toString())
        helper.addOnClickListener(R.id.tv_card_cancel)
        helper.setText(
            R.id.tv_time,
            TimeUtils.millis2String(
                item?.createTime!!,
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
            )
        )

    }
}
