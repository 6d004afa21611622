/*
 * Reacts to the pay dialog's choice by first refreshing the payment info and then requesting an
 * order for the chosen method.
 */
package cn.dranerex.school.mvp.controller.activity

import cn.dranerex.school.utils.PayUtils
import cn.dranerex.school.widget.dialog.PaySelectDialog

class MyPaySelectActivityPayDialogListener(private val activity: MyPaySelectActivity) : PaySelectDialog.PayDialogSelectListener {
    override fun selectFinish(amount: String, payWay: PayUtils.PAYWAY) {
        //先更新一下改成用的费用
        activity.handlePayInfo3()

        //根据支付方式请求订单
        when (payWay) {
            PayUtils.PAYWAY.WECHAT -> {   //微信
                // WECHAT passes "4" and ALI passes "5"; any other method requests no order.
                activity.payForType("4")
            }

            PayUtils.PAYWAY.ALI -> {
                activity.payForType("5")
            }

            else -> {

            }
        }

    }


}
