/*
 * Binds one watch record inside an expanded course row, showing its name and studied versus total
 * minutes.
 */
package cn.dranerex.school.adapter

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.WatchRecord2

import com.galvebex.baselibrary.adapter.BaseViewHolder

class StudyStatisticCourseItemAdapter : BaseAdapter<WatchRecord2>(R.layout.item_course_course) {
    override fun convert(helper: BaseViewHolder, item: WatchRecord2) {
        helper.setText(R.id.tv_course_name2, item.cpName)
        // duration is integer-divided by 60 while courseTimeCount is shown unchanged, so "390" and
        // "10" give "学习6分钟/10分钟"; if either is missing, zeros are shown.
        if (!item.duration.isNullOrEmpty() && !item.courseTimeCount.isNullOrEmpty()) {
            helper.setText(R.id.tv_dsc, "学习" +  item.duration.toInt() / 60 + "分钟/" + item.courseTimeCount.toInt() + "分钟")
        } else {
            helper.setText(R.id.tv_dsc, "0分钟/0分钟")
        }
    }
}
