package cn.dranerex.school.adapter

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.Schedule3
import com.galvebex.baselibrary.adapter.BaseViewHolder
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The course calendar list of CalendarFragment1. Its header is the month calendar with the day's
 * tasks; the rows are lessons: name, course, hours and teacher.
 */
class CalendarAdapter : BaseAdapter<Schedule3>(R.layout.item_subject_task) {

    override fun convert(helper: BaseViewHolder, item: Schedule3) {
        val format = SimpleDateFormat("HH:mm")
        helper.setText(R.id.tv_subjectTask_courseName, item.cpName)
        helper.setText(R.id.tv_subjectTask_major, "《${item.courseName}》")
        helper.setText(
            R.id.tv_subjectTask_timeAndTeachName,
            "${format.format(Date(item.startTime))}-${format.format(Date(item.endTime))}  ${item.teachName}"
        )
        helper.setText(R.id.tv_subjectTask_ziliao, "资料（${item.resourceCount})")
    }
}
