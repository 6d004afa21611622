/*
 * Binds a room's course-detail rows, highlighting the selected course in red with its own badge
 * background and using grey for the rest. It then fills the course name, the index badge, the sign
 * marker and a duration in whole minutes, taken from the difference between endTime and startTime
 * read as millisecond values.
 */
package cn.dranerex.school.adapter

import android.graphics.Color
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.CourseClassDetailResp
import com.galvebex.baselibrary.adapter.BaseViewHolder

class PBRoomInfoCourseAdapter : BaseAdapter<CourseClassDetailResp>(R.layout.item_course_detail) {

    override fun convert(helper: BaseViewHolder, item: CourseClassDetailResp?) {
        // Needs a non-null item with a non-null isSelect; otherwise the !! throws a
        // NullPointerException.
        if(item?.isSelect!!){
            helper.setGone(R.id.iv_play_show,true)
            helper.setGone(R.id.iv_tint,true)
            helper.setTextColor(R.id.tv_course_name, Color.parseColor("#FF5B52"))
            helper.setTextColor(R.id.tv_time, Color.parseColor("#FF5B52"))
            helper.setTextColor(R.id.tv_course_no, Color.parseColor("#FF5B52"))
            helper.setBackgroundRes(R.id.tv_course_no, R.drawable.shape_oval_ffedec)
        }else{
            helper.setGone(R.id.iv_play_show,false)
            helper.setGone(R.id.iv_tint,false)
            helper.setTextColor(R.id.tv_course_name, Color.parseColor("#6A7278"))
            helper.setTextColor(R.id.tv_time, Color.parseColor("#6A7278"))
            helper.setTextColor(R.id.tv_course_no, Color.parseColor("#6A7278"))
            helper.setBackgroundRes(R.id.tv_course_no, R.drawable.shape_oval_f1ff37)
        }
        helper.setText(R.id.tv_course_name,item?.cpName.toString())
        helper.setText(R.id.tv_course_no,"${item?.index}")

        // This runs after the selection branch, so isSign == 1 decides iv_tint's final visibility.
        helper.setVisible(R.id.iv_tint,item!!.isSign ==1)

        val endTime = item?.endTime!!.toLong();
        val nowTime = item?.startTime!!.toLong();
        // For example, startTime 1000000 and endTime 3700000 give 2700000 / 60000 = 45; integer
        // division drops the leftover seconds.
        val time = ((endTime - nowTime) / (1000 * 60));

        helper.setText(R.id.tv_time,"${time}"+"分钟");

    }

}
