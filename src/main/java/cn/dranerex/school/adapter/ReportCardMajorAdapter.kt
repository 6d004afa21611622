/*
 * Lists recruit types as "majorName(typeName)", with the checked entry in red and the others in
 * grey. Because the text colour is set in both branches, a recycled row never keeps the previous
 * item's highlight.
 */
package cn.dranerex.school.adapter

import android.graphics.Color
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.RecruitTypeInfo
import com.galvebex.baselibrary.adapter.BaseViewHolder

class ReportCardMajorAdapter : BaseAdapter<RecruitTypeInfo>(R.layout.item_report_card_major) {

    override fun convert(helper: BaseViewHolder, item: RecruitTypeInfo) {
        helper.setText(
            R.id.tv_majorName,
            item.majorName + "(" + item.typeName + ")"
        )
        if (item.checked) {
            helper.setTextColor(
                R.id.tv_majorName,
                Color.parseColor("#F76F6F")
            )
        } else {
            helper.setTextColor(R.id.tv_majorName, Color.parseColor("#ff999999"))
        }
    }
}
