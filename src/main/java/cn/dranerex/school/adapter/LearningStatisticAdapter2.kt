/*
 * Shows one attendance row: a two-digit index counted from 1, the item's cpName, and an attended
 * or not-attended icon chosen from isSign.
 */
package cn.dranerex.school.adapter

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.Cp
import cn.dranerex.school.widget.GlideUtil
import com.galvebex.baselibrary.adapter.BaseViewHolder

class LearningStatisticAdapter2 : BaseAdapter<Cp>(R.layout.item_learning_statistics) {
    override fun convert(helper: BaseViewHolder, item: Cp) {
        // adapterPosition counts from 0, so position 0 shows "01" and position 9 shows "10". Past
        // 99 the number just grows longer.
        if ((helper.adapterPosition + 1) < 10) {
            helper.setText(R.id.tv_id, "0${helper.adapterPosition + 1}")
        } else {
            helper.setText(R.id.tv_id, "${helper.adapterPosition + 1}")
        }
        helper.setText(R.id.tv_name, item.cpName)
        // Only isSign == 1 counts as attended; any other value gets the not-attended icon.
        if (item.isSign == 1) {
            //已出勤
            GlideUtil.intoView(helper.getView(R.id.iv_chuqin_select), R.mipmap.icon_yichuqin)
        } else {
            //未出勤
            GlideUtil.intoView(helper.getView(R.id.iv_chuqin_select), R.mipmap.icon_weichuqin)
        }
    }
}
