package cn.dranerex.school.adapter

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.RecentStudyBean
import com.galvebex.baselibrary.adapter.BaseViewHolder

/**
 * The home tab's recent learning tasks: course, class hours and teaching method of each lesson.
 */
class HomeAdapter : BaseAdapter<RecentStudyBean>(R.layout.item_study_task) {

    override fun convert(helper: BaseViewHolder, item: RecentStudyBean) {
        helper.setText(R.id.tv_studyTask_courseName, item.courseName)
        // Times are "yyyy-MM-dd HH:mm:ss"; "2020-03-05 09:30:00" to "… 11:00:00" shows "09:30-11:00".
        helper.setText(R.id.tv_studyTask_time, "${hourMinute(item.classStartTime)}-${hourMinute(item.classEndTime)}")
        helper.setText(R.id.tv_studyTask_state, when (item.teachingMethod) {
            1 -> "直播课"
            2 -> "录播课"
            else -> "面授课"
        })
    }

    private fun hourMinute(time: String?): String = time?.substringAfter(' ', "")?.split(":")?.take(2)?.joinToString(":") ?: ""
}
