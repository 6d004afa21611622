/*
 * Binds each Schedule to a row. The title shows the schedule name and the minutes studied, with
 * the minutes in red between black text, and a nested list shows the item's studylist through a
 * SeeMoreAdapter.
 */
package cn.dranerex.school.adapter

import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.Schedule
import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.utils.SpannableStringUtils

class LearningRecordAdapter : BaseAdapter<Schedule>(R.layout.item_learning_record) {
    override fun convert(helper: BaseViewHolder, item: Schedule) {
        // Each append is followed by its own colour call, so each colour covers only the piece
        // just appended. mContext must be set before convert runs, or the !! throws.
        val spannableStringBuilder = SpannableStringUtils.Builder().append(item.scheduleName + "（共学习≈ ")
                .setForegroundColor(mContext!!.resources.getColor(R.color.black_333))
                .append(item.studyHour)
                .setForegroundColor(mContext!!.resources.getColor(R.color.red_F76F6F))
                .append(" 分钟）")
                .setForegroundColor(mContext!!.resources.getColor(R.color.black_333))
                .create()
        helper.setText(cn.dranerex.school.R.id.tv_title, spannableStringBuilder)
        val rv_learningRecordTwo = helper.getView<RecyclerView>(R.id.rv_learningRecordTwo)
        rv_learningRecordTwo?.run {

            // A new SeeMoreAdapter is attached on every bind, so the nested list follows the
            // current item. Nothing is attached when the layout has no rv_learningRecordTwo.
            rv_learningRecordTwo.adapter = SeeMoreAdapter(rv_learningRecordTwo.context, item.studylist)
        }
    }
}
