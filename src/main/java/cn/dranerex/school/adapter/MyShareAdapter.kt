/*
 * Binds each course in the user's share list: a cover picked by list position, the schedule name,
 * the share date, view count, valid hours and trial minutes, and makes the edit and statistics
 * buttons tappable for the host.
 */
package cn.dranerex.school.adapter

import android.widget.ImageView

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.MyShareListResp

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.utils.TimeUtils

import java.text.SimpleDateFormat

class MyShareAdapter : BaseAdapter<MyShareListResp>(R.layout.item_my_share) {
    /**
     * Built on first access and then reused for every row.
     */
    private val imgs by lazy {
        arrayOf(
            R.mipmap.img_kechengfengmian1,
            R.mipmap.img_kechengfenmian2,
            R.mipmap.img_kechengfenmian3,
            R.mipmap.img_kechengfenmian4,
            R.mipmap.img_kechengfenmian5
        )
    }

    override fun convert(helper: BaseViewHolder, item: MyShareListResp) {
        // Covers cycle every five rows: position 0 uses index 1 and position 4 uses index 0.
        val i: Int = (helper.adapterPosition + 1) % 5
        Glide.with(mContext!!).load(imgs[i])
            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate())
            .into(helper.getView<ImageView>(R.id.iv_item_listview2))
        // shareTime is epoch milliseconds shown as month-day hour:minute; it must be non-null,
        // since `!!` throws and this method has no catch.
        helper.setText(R.id.tv_share_time, "分享日期："+TimeUtils.millis2String(item.shareTime!!, SimpleDateFormat("MM-dd HH:mm")))
            .setText(R.id.title, item.scheduleName)
            .setText(R.id.tv_name, item.scheduleName)
            .setText(
                R.id.tv_visit_count,
                "浏览人次：" + item.viewCount + "人次"
            )
            .setText(R.id.tv_youxiao_time, "有效时长：" + item.effectiveHour + "小时")
            .setText(R.id.tv_shikan_time, "试看时长：" + item.feeTimeCount + "分钟")
            .addOnClickListener(R.id.tv_edit)
            .addOnClickListener(R.id.tv_tongji)
    }
}
