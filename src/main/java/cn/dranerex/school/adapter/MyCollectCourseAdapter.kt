/*
 * Binds each saved course record to a row of item_my_collect_course. A cover is picked at random
 * from twelve subject pictures and loaded with Glide, and the name, course name and save time are
 * written as text. The fixed picture list is the only state the rows share, so a cover can change
 * whenever a row is rebound.
 */
package cn.dranerex.school.adapter

import android.widget.ImageView
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.ScheduleCollection
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.galvebex.baselibrary.adapter.BaseViewHolder

class MyCollectCourseAdapter : BaseAdapter<ScheduleCollection>(R.layout.item_my_collect_course) {
    /**
     * Twelve subject cover drawables. convert indexes this array with 0..11, so it must keep at
     * least twelve entries.
     */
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

    override fun convert(helper: BaseViewHolder, item: ScheduleCollection) {
        // A new random index is drawn on every bind, so the same record may show another cover
        // after it scrolls off and back.
        var i = (0..11).random()
        Glide.with(mContext!!)
            .load(imgs[i])
            .apply(
                RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
            )
            .into(helper.getView<ImageView>(R.id.iv_cover))
        helper.setText(R.id.title, item.name)
        helper.setText(R.id.tv_course_name, item.name)
        helper.setText(R.id.tv_course_content, "课程名称:${item.cpName}")
        helper.setText(R.id.tv_collect_time, "收藏时间: ${item.createTime}")
    }
}
