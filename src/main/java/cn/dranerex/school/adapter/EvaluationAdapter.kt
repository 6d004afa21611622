/*
 * Shows each EvaluationStringBean's text in tv_content and copies its isSelected flag to the
 * view's selected state, so state-list resources can style chosen items.
 */
package cn.dranerex.school.adapter

import android.widget.TextView

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.EvaluationStringBean

import com.galvebex.baselibrary.adapter.BaseViewHolder

class EvaluationAdapter : BaseAdapter<EvaluationStringBean>(R.layout.item_evaluation) {

    override fun convert(helper: BaseViewHolder, item: EvaluationStringBean) {
        helper.setText(R.id.tv_content, item.string)
        helper.getView<TextView>(R.id.tv_content)?.isSelected=item.isSelected
    }
}
