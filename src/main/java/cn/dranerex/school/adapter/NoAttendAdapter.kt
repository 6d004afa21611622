/*
 * Binds each Schedule row of the no-attendance list, putting room time and the start-end range
 * into one text view and the schedule name into another.
 */
package cn.dranerex.school.adapter

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.Schedule
import com.galvebex.baselibrary.adapter.BaseViewHolder

class NoAttendAdapter : BaseAdapter<Schedule>(R.layout.item_no_attendance) {

    override fun convert(helper: BaseViewHolder, item: Schedule) {
        helper.setText(
            R.id.tv_time,
            "${item.roomTime} ${item.startTime}-${item.endTime}"
        ).setText(R.id.tv_course, item.scheduleName)
    }

}
