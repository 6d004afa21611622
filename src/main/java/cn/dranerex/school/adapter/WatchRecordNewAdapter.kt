/*
 * Binds each row of a watch-record list. It picks a cover image from a fixed set of drawables by
 * row position and loads it with Glide. It then fills in the date, the watched-to point, the
 * product name and the schedule name.
 */
package cn.dranerex.school.adapter

import android.widget.ImageView

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.WatchRecordNewResp

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.galvebex.baselibrary.adapter.BaseViewHolder

class WatchRecordNewAdapter : BaseAdapter<WatchRecordNewResp>(R.layout.item_watch_record_new) {
    /**
     * Cover drawables, indexed in convert by the row position taken modulo 10.
     */
    private val imgs = arrayOf(
        R.mipmap.pic_kemu_yangshi13, R.mipmap.pic_kemu_yangshi2, R.mipmap.pic_kemu_yangshi3, R.mipmap.pic_kemu_yangshi4
        , R.mipmap.pic_kemu_yangshi5, R.mipmap.pic_kemu_yangshi6, R.mipmap.pic_kemu_yangshi7, R.mipmap.pic_kemu_yangshi8
        , R.mipmap.pic_kemu_yangshi9, R.mipmap.pic_kemu_yangshi10, R.mipmap.pic_kemu_yangshi11, R.mipmap.pic_kemu_yangshi12
    )

    override fun convert(helper: BaseViewHolder, item: WatchRecordNewResp) {
        // Covers repeat every ten rows: position 0 gives index 1, position 8 gives 9, and position
        // 9 wraps to 0.
        var i = (helper.adapterPosition +1) % 10

        Glide.with(mContext!!)
                .load(imgs[i])
                .apply(RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate())
                .into(helper.getView<ImageView>(R.id.iv_img)!!)

        helper.setText(R.id.tv_time_date,item.createTime)
        helper.setText(R.id.tv_look_time,  "观看至" + item.pointTime)
        helper.setText(R.id.tv_class_name,  "产品名称：" + item.productName)
        // The same schedule name text is written to both the title and the center views.
        helper.setText(R.id.title,  item.scheduleName.toString())
        helper.setText(R.id.center,  item.scheduleName.toString())

    }
}
