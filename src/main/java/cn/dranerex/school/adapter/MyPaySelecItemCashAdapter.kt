/*
 * Binds one fee line to item_cash_mypay2, showing its amount and its code and name joined by a
 * colon. With a null item, both texts read null, for example "null:null".
 */
package cn.dranerex.school.adapter

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.PayInfo3
import com.galvebex.baselibrary.adapter.BaseViewHolder

class MyPaySelecItemCashAdapter : BaseAdapter<PayInfo3>(R.layout.item_cash_mypay2) {
    override fun convert(helper: BaseViewHolder, item: PayInfo3?) {
        helper.setText(R.id.tv_cash_pay, item?.feeAmount.toString())
        helper.setText(R.id.tv_cash_tint2, "${item?.itemCode}:${item?.itemName}")
    }
}
