/*
 * Applies the coupons chosen in the coupon dialog to the payment activity and recomputes the
 * discount and the payable total.
 */
package cn.dranerex.school.mvp.controller.activity

import android.view.View
import android.widget.TextView

import cn.dranerex.school.communication.response.CouponsInfoResp
import cn.dranerex.school.widget.dialog.CouponsSelectDialog

import com.galvebex.baselibrary.utils.Debuger

class MyPaySelectActivityCouponDialogListener(private val activity: MyPaySelectActivity,
                                              private val view: View?) : CouponsSelectDialog.CouponDialogSelectListener {
    override fun selectFinish(select_model: List<CouponsInfoResp>) {
        activity.select_couponsList = select_model
        // Resets the discount before summing so that earlier selections are not counted twice; for
        // example, coupons of 10 and 5 give 15.0.
        activity.couponDiscountFee = 0.0
        select_model.forEach {
            activity.couponDiscountFee += it.amount.toDouble()
        }
        activity.calculate(activity.adapterFee)
        // Only a TextView is updated, showing the discount with a minus sign, such as -15.0.
        if (view is TextView) (view).text = "-" + activity.couponDiscountFee.toString()
        Debuger.print("========" + select_model.size + "==============")

    }

}
