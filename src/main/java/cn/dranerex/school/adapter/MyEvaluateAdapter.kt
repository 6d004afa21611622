/*
 * Binds the user's evaluations to item_my_evaluate rows. Each row shows a cover chosen from its
 * position, the course name twice, the lecturer, a fixed channel label and the evaluation date,
 * and cly_show is registered for child clicks. Unlike the random covers in the collect lists, the
 * cover here stays the same for a given position.
 */
package cn.dranerex.school.adapter

import android.widget.ImageView
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.MyEvaluateListResp
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.utils.TimeUtils
import java.text.SimpleDateFormat
import java.util.Locale

class MyEvaluateAdapter : BaseAdapter<MyEvaluateListResp>(R.layout.item_my_evaluate) {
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

    override fun convert(helper: BaseViewHolder, item: MyEvaluateListResp) {
        // Adding one to the position and taking it modulo 10 yields 0..9, so only the first ten
        // pictures are used and they repeat every ten rows. Position 0 gets index 1 and position 9
        // gets index 0. A position of -1 also maps to 0, so the index stays in range.
        var i = (helper.adapterPosition + 1) % 10
        Glide.with(mContext!!)
            .load(imgs[i])
            .apply(
                RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
            )
            .into(helper.getView<ImageView>(R.id.iv_cover))
        helper.setText(R.id.title, item.courseName)
        helper.setText(R.id.tv_course_name, item.courseName)
        // Only the label is written here; no channel value is appended.
        helper.setText(R.id.tv_evaluate_way, "评价渠道：")
        helper.setText(R.id.tv_class_teacher, "课程讲师：${item.lecturerName}")
        // createTime is treated as epoch milliseconds and formatted as year/month/day separated by
        // slashes, using the Chinese locale.
        helper.setText(
            R.id.tv_evaluate_time,
            "评价时间：${
                TimeUtils.millis2String(
                    item.createTime,
                    SimpleDateFormat("yyyy/MM/dd", Locale.CHINA)
                )
            }"
        )
        helper.addOnClickListener(R.id.cly_show)
    }
}
