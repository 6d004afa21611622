/*
 * Binds a payment record: pay time, payable and paid amounts, three deduction lines and a title
 * made from the item code and name, plus a child click on the check button. Each deduction line
 * takes its visibility from whether its amount equals 0.00.
 */
package cn.dranerex.school.adapter

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.PayInfoListResp
import com.galvebex.baselibrary.adapter.BaseViewHolder

class PayInfoDetailAdapter :
    BaseAdapter<PayInfoListResp>(R.layout.item_payinfo_detail) {


    override fun convert(helper: BaseViewHolder, item: PayInfoListResp?) {
        helper.setText(R.id.tv_create_time, item?.payTime)
        helper.setText(R.id.tv_total_amount, "¥${item?.payable}")
        helper.setText(R.id.tv_pay_amount, "¥${item?.payAmount}")
        //爱币抵扣，优惠券抵扣，滞留金抵扣
        helper.setText(R.id.tv_ai_discount, "爱币抵扣：-${item?.zmScale}")
        helper.setText(R.id.tv_coupon_discount, "优惠券抵扣：-${item?.couponScale}")
        helper.setText(R.id.tv_acc_discount, "滞留金抵扣：-${item?.demurrageScale}")
        // The check is exact Double equality with 0.00, and a null item or null scale compares
        // unequal, so it takes the else branch.
        if (item?.couponScale == 0.00) {
            helper.setGone(R.id.tv_coupon_discount, false)
        } else {
            helper.setGone(R.id.tv_coupon_discount, true)
        }

        if (item?.zmScale == 0.00) {
            helper.setGone(R.id.tv_ai_discount, false)
        } else {
            helper.setGone(R.id.tv_ai_discount, true)
        }

        if (item?.demurrageScale == 0.00) {
            helper.setGone(R.id.tv_acc_discount, false)
        } else {
            helper.setGone(R.id.tv_acc_discount, true)
        }

        // Code and name are joined by a colon, so code A1 and name Tuition give "A1:Tuition", and
        // a null item prints "null:null".
        helper.setText(R.id.tv_pay_title, "${item?.itemCode}:${item?.itemName}")

        helper.addOnClickListener(R.id.tv_chech_now)

    }
}
