/*
 * Renders one answer option per row and styles tv_content by its select flag, with one background
 * and text color pair for unselected rows and another for the selected row. Taps on tv_content are
 * registered as child clicks, which the adapters embedding this one handle.
 */
package cn.dranerex.school.adapter

import android.graphics.Color
import android.widget.TextView

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.StringSelectResp

import com.galvebex.baselibrary.adapter.BaseViewHolder

class EvaluateSelectAdapter : BaseAdapter<StringSelectResp>(R.layout.item_evaluate_item) {
    override fun convert(helper: BaseViewHolder, item: StringSelectResp) {
        helper.setText(R.id.tv_content, item.data)
        //未选中
        if (!item.select) {
            helper.getView<TextView?>(R.id.tv_content)?.setBackgroundResource(R.drawable.shape_f9f9f9_half)
            helper.getView<TextView?>(R.id.tv_content)?.setTextColor(Color.parseColor("#3E3E3E"))
        } else {
            helper.getView<TextView?>(R.id.tv_content)?.setBackgroundResource(R.drawable.shape_fff4ef_20)
            helper.getView<TextView?>(R.id.tv_content)?.setTextColor(Color.parseColor("#FE594F"))
        }
        helper.addOnClickListener(R.id.tv_content)
    }
}
