/*
 * Shows majors in a title panel, one text per row, and accepts either MajorSubjectBody or
 * MajorMaterialBody items. The selection is read from each item's isChecked flag on every bind: a
 * checked item is drawn in #F66F6F and an unchecked one in #666666.
 */
package cn.dranerex.school.adapter

import android.graphics.Color
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.base.entity.BaseBody
import cn.dranerex.school.communication.response.MajorMaterialBody
import cn.dranerex.school.communication.response.MajorSubjectBody
import com.galvebex.baselibrary.adapter.BaseViewHolder

class TitlePanelAdapter : BaseAdapter<BaseBody>(R.layout.item_title_panel) {
    override fun convert(helper: BaseViewHolder, item: BaseBody) {
        // Items of any other BaseBody type get no text or colour set, so they keep what the
        // recycled view last showed.
        if (item is MajorSubjectBody) {
            if (item.isChecked) {
                helper.setText(R.id.text, item.majorName)
                helper.setTextColor(R.id.text, Color.parseColor("#F66F6F"))
            } else {
                helper.setText(R.id.text, item.majorName)
                helper.setTextColor(R.id.text, Color.parseColor("#666666"))
            }
        } else if (item is MajorMaterialBody) {
            if (item.isChecked) {
                helper.setText(R.id.text, "${item.majorName}")
                helper.setTextColor(R.id.text, Color.parseColor("#F66F6F"))
            } else {
                helper.setText(R.id.text, "${item.majorName}")
                helper.setTextColor(R.id.text, Color.parseColor("#666666"))
            }
        }
    }
}
