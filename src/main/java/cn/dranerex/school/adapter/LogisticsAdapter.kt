/*
 * Binds each OrderTrack to one step of a logistics timeline. The first and last rows get their own
 * status icon and connector lines, and each row's msgTime is split into a month-day label and an
 * hour:minute label beside its content.
 */
package cn.dranerex.school.adapter

import android.view.View
import android.widget.ImageView
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.OrderTrack
import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.TimeUtils
import java.text.SimpleDateFormat
import java.util.Locale

class LogisticsAdapter : BaseAdapter<OrderTrack>(R.layout.item_logistic) {
    override fun convert(helper: BaseViewHolder, item: OrderTrack?) {
        // The first-row and last-row branches change the icon and line visibility without
        // resetting them on other rows. Keeping holders out of recycling stops those changes from
        // showing up on middle rows.
        helper.setIsRecyclable(false)
        if (helper.adapterPosition == itemCount - 1) {
            helper.getView<ImageView>(R.id.iv_status)?.setImageResource(R.mipmap.icon_yuanhui)
            helper.getView<View>(R.id.iv_line1)?.visibility = View.VISIBLE
            helper.getView<View>(R.id.iv_line2)?.visibility = View.INVISIBLE
        }
        // With only one item both branches run, and this one runs second, so that row ends with
        // the first-row icon and lines.
        if (helper.adapterPosition == 0) {
            helper.getView<ImageView>(R.id.iv_status)?.setImageResource(R.mipmap.icon_yuan2)
            helper.getView<View>(R.id.iv_line1)?.visibility = View.INVISIBLE
            helper.getView<View>(R.id.iv_line2)?.visibility = View.VISIBLE
        }
        // A null item, a null msgTime or text that does not fit the pattern throws here. The
        // exception is printed, and none of the three texts is set for that row.
        try {
            var dateLong = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .parse(item!!.msgTime).time
            var dateFormat = TimeUtils.millis2String(dateLong, SimpleDateFormat("MM-dd", Locale.CHINA))
            var timeFormat=TimeUtils.millis2String(dateLong, SimpleDateFormat("HH:mm", Locale.CHINA))
            Debuger.print("====${item!!.msgTime}=${dateFormat}==========${timeFormat}=======")
            helper.setText(R.id.tv_logistic_content, item!!.content)
            helper.setText(R.id.tv_logistic_time,dateFormat)
            helper.setText(R.id.tv_logistic_time2,timeFormat)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
