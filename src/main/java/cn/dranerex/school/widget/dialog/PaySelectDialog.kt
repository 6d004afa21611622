/*
 * Bottom-sheet dialog that shows a payment amount and lets the user pick between two payment ways,
 * starting on WECHAT. Tapping either row sets payWay and flips the two selection icons so that
 * just one of them shows as selected. Confirm closes the dialog and then passes the amount and the
 * chosen way to the listener registered through setPayDialogSelectListener; if none is set,
 * confirm only closes it.
 */
package cn.dranerex.school.widget.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.dranerex.school.R
import cn.dranerex.school.utils.PayUtils
import com.google.android.material.bottomsheet.BottomSheetDialog

class PaySelectDialog(
    context: Context,
    theme: Int,
    amount: String
) : BottomSheetDialog(context, theme) {

    private var listener: PayDialogSelectListener? = null
    /**
     * Defaults to WECHAT to match the icon marked selected in init, so confirming without tapping
     * a row reports WECHAT.
     */
    private var payWay = PayUtils.PAYWAY.WECHAT

    interface PayDialogSelectListener {
        fun selectFinish(amount: String, payWay: PayUtils.PAYWAY)
    }

    fun setPayDialogSelectListener(listener: PayDialogSelectListener) {
        this.listener = listener
    }

    init {
        val view = View.inflate(context, R.layout.dialog_pay_select, null)
        setContentView(view)
        (view.findViewById<View>(R.id.tv_pay_count) as TextView).text = amount
        (view.findViewById<View>(R.id.iv_weixin_select) as ImageView).isSelected = true
        (view.findViewById<View>(R.id.iv_ali_select) as ImageView).isSelected = false
        (view.findViewById<View>(R.id.ll_weixin_pay) as LinearLayout).setOnClickListener {
            payWay = PayUtils.PAYWAY.WECHAT
            (view.findViewById<View>(R.id.iv_weixin_select) as ImageView).isSelected = true
            (view.findViewById<View>(R.id.iv_ali_select) as ImageView).isSelected = false
        }
        (view.findViewById<View>(R.id.ll_ali_pay) as LinearLayout).setOnClickListener {
            payWay = PayUtils.PAYWAY.ALI
            (view.findViewById<View>(R.id.iv_weixin_select) as ImageView).isSelected = false
            (view.findViewById<View>(R.id.iv_ali_select) as ImageView).isSelected = true
        }
        (view.findViewById<View>(R.id.dialog_cancel) as TextView).setOnClickListener {
            dismiss()
        }
        (view.findViewById<View>(R.id.btn_dialog_confirm) as TextView).setOnClickListener {
            dismiss()
            // Runs after dismiss, and reports the constructor's amount, not the text shown in the
            // view.
            listener?.apply { selectFinish(amount, payWay) }
        }
    }
}
