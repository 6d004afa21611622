/*
 * Shows teacher course cards, loading one of four colored background shapes by row position and
 * displaying the course name, a learner count and a child click on the intro text.
 */
package cn.dranerex.school.adapter

import android.widget.ImageView
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.CourseSchedule
import com.bumptech.glide.Glide
import com.galvebex.baselibrary.adapter.BaseViewHolder

class PBRoomTeacherCourseAdapter : BaseAdapter<CourseSchedule>(R.layout.item_pb_room_teacher_course) {

    /**
     * Indexed by position modulo 4, so positions 0, 4 and 8 share the first shape.
     */
    private val imgs = arrayOf(
        R.drawable.shape_f76f6f_3,
        R.drawable.shape_ffad0d_3,
        R.drawable.shape_ec7bd7_3,
        R.drawable.shape_6f8df7_3
    )

    override fun convert(helper: BaseViewHolder, item: CourseSchedule?) {
        val old = helper.adapterPosition % 4
        Glide.with(mContext!!)
            .load(imgs[old])
            .into(helper.getView(R.id.v_bg) as ImageView)
        // The count comes from a random draw between 600 and 1000 inclusive on every bind, not
        // from the item, so a rebound row can show a different number.
        val count = (600..1000).random()
        helper.setText(R.id.tv_course_name, item?.cpName ?: "")
        helper.setText(R.id.tv_count_view, "${count}人学习")
        helper.addOnClickListener(R.id.tv_intro)
    }
}
