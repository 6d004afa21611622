/*
 * Binds one ReportDetailInfo to a statistics row showing the month, the chapter, the question
 * total and the accuracy as a two-decimal percentage.
 */
package cn.dranerex.school

import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.ReportDetailInfo

import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.utils.Debuger

class WrongTopicStatisticsAdapter : BaseAdapter<ReportDetailInfo>(R.layout.item_wrong_topic_statistics) {

    override fun convert(helper: BaseViewHolder, item: ReportDetailInfo) {
        Debuger.print(item.toString())
        // Any exception while binding is only logged. Setters already applied stay, and the
        // remaining views keep what the recycled row held.
        try {
            helper.setText(R.id.tv_date,item.reportMonth)
                .setText(R.id.tv_zhangJie,item.chapName)
                .setText(R.id.tv_daTiZongShu,"${item.questionsTotal}")
                .setText(R.id.tv_zhunQueLv,String.format("%.2f",item.accuracy.toFloat()*100)+"%")
                .setTextColor(R.id.tv_zhunQueLv, if (item.accuracy.toFloat()*100 >= 60f) mContext!!.resources.getColor(R.color.red_F76F6F) else mContext!!.resources.getColor(
                    R.color.black_666))

        }catch (e:Exception){
            Debuger.print(e.toString()+"===========")
        }



    }
}
