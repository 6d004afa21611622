/*
 * Binds each course statistic to a row showing its name, studied versus total minutes and attended
 * versus total lesson counts, plus a nested RecyclerView of the item's watch records. The cly_show
 * click listener is only registered here. The item's isOpen flag is read on each bind and picks
 * the arrow icon and the nested list's visibility, so a change to it shows only after a rebind.
 */
package cn.dranerex.school.adapter

import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.StudyStatisticCourseResp2

import com.galvebex.baselibrary.adapter.BaseViewHolder

class StudyStatisticCourseAdapter : BaseAdapter<StudyStatisticCourseResp2>(R.layout.item_fragement_course) {
    override fun convert(helper: BaseViewHolder, item: StudyStatisticCourseResp2) {
        helper.setText(R.id.tv_course_name, item.courseName)
        // Minutes come from integer division of duration, so "150" shows as 2; both duration and
        // cpCount must be non-empty or zeros are shown.
        if (!item.duration.isNullOrEmpty() && !item.cpCount.isNullOrEmpty()) {
            helper.setText(
                R.id.tv_dsc_all,
                (item.duration!!.toLong() / 60).toString() + "分钟/总共" + item.courseTimeCount + "分钟"
            )
        } else {
            helper.setText(R.id.tv_dsc_all, "0分钟/0分钟")
        }
        if (!item.signCount.isNullOrEmpty() && !item.cpCount.isNullOrEmpty()) {
            helper.setText(R.id.tv_count, item.signCount.toString() + "课次/" + item.cpCount + "课次")
        } else {
            helper.setText(R.id.tv_count, "0课次/0课次")
        }

        helper.addOnClickListener(R.id.cly_show)
        if (item.isOpen) {
            helper.getView<ImageView>(R.id.iv_select)?.setImageResource(R.mipmap.icon_shangla)
            helper.setGone(R.id.rv_item_show, true)
        } else {
            helper.getView<ImageView>(R.id.iv_select)?.setImageResource(R.mipmap.icon_xiala)
            helper.setGone(R.id.rv_item_show, false)
        }

        // A fresh child adapter is built on every bind, so a recycled row shows this item's
        // records, not the previous item's.
        helper.getView<RecyclerView>(R.id.rv_item_show)?.apply {
            val adapter = StudyStatisticCourseItemAdapter()
            adapter.setNewData(item.watchRecord)
            this.adapter = adapter
        }

    }
}
