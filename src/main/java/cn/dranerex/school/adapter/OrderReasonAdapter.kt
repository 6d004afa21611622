/*
 * Binds selectable reason options: each row shows its content text and mirrors the item's select
 * flag onto the view's selected state and its text color. A child click is registered on the same
 * text view, so taps reach the adapter's child-click listener rather than only the row.
 */
package cn.dranerex.school.adapter

import android.graphics.Color
import android.view.View
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.SelectStringResp
import com.galvebex.baselibrary.adapter.BaseViewHolder

class OrderReasonAdapter : BaseAdapter<SelectStringResp>(R.layout.item_reason_type) {

    override fun convert(helper: BaseViewHolder, item: SelectStringResp) {
        helper.setText(R.id.tv_type_name, item.content)
        val select: Boolean = item.select
        // The view lookup and the isSelected assignment are each wrapped, so a failure in either
        // leaves the row without a selected state instead of throwing.
        val get: View? = try {
            val getView = helper.getView<View>(R.id.tv_type_name)
            getView ?: null
        } catch (e: Exception) {
            null
        }
        if (get != null) {
            try {
                get.isSelected = select
            } catch (e: Exception) {
            }
        }
        helper.addOnClickListener(R.id.tv_type_name)

        // The color is reset on every bind from item.select, orange when selected and grey
        // otherwise, so a recycled row never keeps a previous row's color.
        if (item.select) {
            helper.setTextColor(R.id.tv_type_name, Color.parseColor("#FFAD0D"))
        } else {
            helper.setTextColor(R.id.tv_type_name, Color.parseColor("#8C8C8C"))
        }
    }
}
