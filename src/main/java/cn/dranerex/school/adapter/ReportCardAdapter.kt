/*
 * Binds one semester block of a report card. The semester is shown as the heading, and a nested
 * RecyclerView lists that semester's course scores. A new ReportCardTwoAdapter is built and filled
 * with item.info on every bind.
 */
package cn.dranerex.school.adapter

import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.ExamScoreInfoX
import com.galvebex.baselibrary.adapter.BaseViewHolder

class ReportCardAdapter : BaseAdapter<ExamScoreInfoX>(R.layout.item_report_card_one) {

    override fun convert(helper: BaseViewHolder, item: ExamScoreInfoX) {
        helper.setText(
            R.id.examTitle,
            item.semester
        )

        val rvReportCardItem = helper.getView<RecyclerView?>(R.id.rv_reportCardItem)

        if (rvReportCardItem != null) {
            // A new adapter on each bind means a recycled row never keeps the previous semester's
            // scores.
            val adapter = ReportCardTwoAdapter()

            adapter.setNewData(item.info)
            rvReportCardItem.adapter = adapter
        }
    }
}
