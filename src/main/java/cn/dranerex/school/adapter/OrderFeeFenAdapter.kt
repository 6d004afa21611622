/*
 * Renders one row per PaymentPeriod, labelling the payment number and showing its amount with a
 * yuan sign and two decimals.
 */
package cn.dranerex.school.adapter

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.PaymentPeriod
import com.galvebex.baselibrary.adapter.BaseViewHolder
import java.text.DecimalFormat

class OrderFeeFenAdapter : BaseAdapter<PaymentPeriod>(R.layout.item_fee_fen) {
    override fun convert(helper: BaseViewHolder, item: PaymentPeriod) {
        // adapterPosition is zero-based, so positions 2, 5 and 8 (every third row) pass false for
        // iv_tint and all other rows pass true.
        if ((helper.adapterPosition + 1) % 3 == 0) {
            helper.setGone(R.id.iv_tint, false)
        } else {
            helper.setGone(R.id.iv_tint, true)
        }
        helper.setText(R.id.tv_fee_count, "第${item.paymentQueue}次支付")
        // The amount is divided by 100 before formatting, and the "#0.00" pattern keeps at least
        // one integer digit and exactly two decimals, so a quotient of 5.5 prints as ¥5.50.
        helper.setText(
            R.id.tv_pay_money,
            "¥${DecimalFormat("#0.00").format(item.paymentAmount / 100)}"
        )
    }
}
