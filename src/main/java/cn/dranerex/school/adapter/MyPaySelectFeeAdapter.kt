/*
 * Binds each PayInfo3 fee item into a row labelled "code:name" with its amount, and marks the
 * ll_fen_show container as selected from isSelect; that container is also registered as a tap
 * target for the host.
 */
package cn.dranerex.school.adapter

import android.view.View

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.PayInfo3

import com.galvebex.baselibrary.adapter.BaseViewHolder

class MyPaySelectFeeAdapter : BaseAdapter<PayInfo3>(R.layout.item_fen_mypay) {
    override fun convert(helper: BaseViewHolder, item: PayInfo3?) {
        helper.setText(R.id.tv_cash_tint2, item?.itemCode + ":" + item?.itemName)
        helper.setText(R.id.tv_cash_pay, item?.feeAmount.toString())

        // A null item or a missing flag counts as not selected.
        var isSelect: Boolean = item?.isSelect ?: false
        try {
            val llFenShow: View? = helper.getView(R.id.ll_fen_show)
            llFenShow?.setSelected(isSelect)
        } catch (e: Exception) {
        }
        helper.addOnClickListener(R.id.ll_fen_show)
    }
}
