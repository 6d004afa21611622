/*
 * Binds simple menu items: an item with an empty name is drawn as a separator, showing only the
 * line view and hiding icon, arrow, name and remark, while a named item hides the line and fills
 * icon, name and remark from the item.
 */
package cn.dranerex.school.adapter

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.utils.StringUtils

class MineAdapter : BaseAdapter<SimpleItem>(R.layout.item_simple_mine) {
    override fun convert(helper: BaseViewHolder, item: SimpleItem) {
        if (StringUtils.isEmpty(item.name)) {
            helper.setVisible(R.id.line, true)
            helper.setVisible(org.brtc.R.id.icon, false)
            helper.setVisible(R.id.arrow, false)
            helper.setVisible(R.id.name, false)
            helper.setVisible(R.id.remark, false)
        } else {
            helper.setVisible(R.id.line, false)
            helper.setImageResource(org.brtc.R.id.icon, item.icon)
            // rightArrow and redDot are passed straight through as setGone flags.
            helper.setGone(R.id.arrow, item.rightArrow)
            helper.setGone(R.id.tv_item_message_spot, item.redDot)
            helper.setText(R.id.name, "${item.name}")
            helper.setText(R.id.remark, "${item.remark}")
        }
    }
}
