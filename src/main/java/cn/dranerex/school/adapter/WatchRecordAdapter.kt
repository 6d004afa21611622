/*
 * Binds watch-history rows: a cover picked by row position, an icon for the device the course was
 * watched on, the course name shown twice, the look time, and how far playback reached in hours
 * and minutes. The empty view only gets its text replaced.
 */
package cn.dranerex.school.adapter

import android.view.View
import android.widget.ImageView
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.WatchRecordResp
import cn.dranerex.school.widget.GlideUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.galvebex.baselibrary.adapter.BaseViewHolder

class WatchRecordAdapter : BaseAdapter<WatchRecordResp>(R.layout.item_watch_record) {

    override fun convert(helper: BaseViewHolder, item: WatchRecordResp) {


        // Cycles through the five covers shifted by one: position 0 uses index 1, position 3 uses
        // index 4, and position 4 wraps to index 0.
        var pos = (helper.adapterPosition + 1) % 5
        Glide.with(mContext!!)
            .load(imgs[pos])
            .apply(
                RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
            )
            .into(helper.getView<ImageView>(R.id.iv_img)!!)

        // appType 1 shows the computer icon; any other value shows the phone icon.
        if (item.appType == 1) {
            //电脑
            GlideUtil.intoView(helper.getView<ImageView>(R.id.iv_status), R.mipmap.icon_diannao)
        } else {
            //手机
            GlideUtil.intoView(helper.getView<ImageView>(R.id.iv_status), R.mipmap.icon_shouji_new)
        }

        if (item.pointTime.isNullOrEmpty()) {
            item.pointTime = "0"
        }
        helper.setText(R.id.tv_course_name, "${item.cpName}")


        //得到小时
        var hour: Int = item.duration.toInt() / 3600
        //得到分钟
        var minute: Int = (item.duration.toInt() % 3600) / 60

        // duration is read as seconds and leftover seconds are dropped; for example, 3725 gives 1
        // hour and 2 minutes, shown as 01:02.
        val timeHour = String.format("%02d", hour)
        val timeMinute = String.format("%02d", minute)

        helper.setText(R.id.tv_play_time, "观看至" + timeHour + ":" + timeMinute)

        helper.setText(R.id.tv_time_detail, item.lookTime)
        helper.setText(R.id.tv_course_name2, item.cpName)
    }

    override fun emptyConvert(helper: BaseViewHolder, emptyView: View) {
        helper.setText(R.id.tvEmpty, "暂无记录")
    }

    private val imgs = arrayOf(
        R.mipmap.img_kechengfengmian1,
        R.mipmap.img_kechengfenmian2,
        R.mipmap.img_kechengfenmian3,
        R.mipmap.img_kechengfenmian4,
        R.mipmap.img_kechengfenmian5
    )
}
