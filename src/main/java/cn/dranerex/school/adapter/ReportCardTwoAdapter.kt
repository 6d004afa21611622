/*
 * Binds one course score row with the course name and score. The score turns red only when isPass
 * equals the string "1"; every other value, null included, uses black_666.
 */
package cn.dranerex.school.adapter

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.Info1
import com.galvebex.baselibrary.adapter.BaseViewHolder

class ReportCardTwoAdapter :
    BaseAdapter<Info1>(R.layout.item_report_card_two) {

    override fun convert(helper: BaseViewHolder, item: Info1) {
        helper.setText(
            R.id.tv_course,
            item.courseName
        ).setText(
            R.id.tv_value,
            item.score
        )
            .setTextColor(
                R.id.tv_value,
                if (item.isPass == "1") mContext!!.resources.getColor(R.color.red_F76F6F) else mContext!!.resources.getColor(
                    R.color.black_666
                )
            )
    }
}
