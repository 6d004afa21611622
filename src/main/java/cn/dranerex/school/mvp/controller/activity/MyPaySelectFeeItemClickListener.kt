/*
 * Handles taps on the fee-option list, where only the first option reacts. That tap resets the
 * fee, marks the fee section and its first item as selected, and takes that item's feeAmount as
 * adapterFee. It then refreshes the pay info, the coupons and the payable total through the
 * activity.
 */
package cn.dranerex.school.mvp.controller.activity

import android.view.View
import android.widget.ImageView

import cn.dranerex.school.R

import com.galvebex.baselibrary.adapter.BaseQuickAdapter
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.isDoubleClick

/**
 * 费用选项点击事件
 */
class MyPaySelectFeeItemClickListener(private val doubleClickInterrupt: Boolean, private val activity: MyPaySelectActivity)
    : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, child: View, position: Int) {
        val posi = if (adapter.headerLayoutCount > 0) position - 1 else position
        if (!this.doubleClickInterrupt || !isDoubleClick()) {
            Debuger.print("setItemClick" + posi + "  posi:" + position)
            when (child.id) {


            }
            // Taps at any other position do nothing.
            if (posi == 0) {
                //如果是第一个
                //先重置费用
                activity.resetFee()
                activity.findViewById<ImageView>(R.id.iv_select_fen).isSelected = true

                // The first item is selected and its amount used only when at least one fee item
                // exists; otherwise adapterFee is not set here.
                if (activity.fenAdapter?.data?.isNotEmpty()!!&&activity.fenAdapter?.data?.size!!>0) {
                    activity.fenAdapter?.data?.get(0)?.isSelect=true
                    // A null feeAmount counts as 0.0.
                    activity.adapterFee = activity.fenAdapter?.data?.get(0)?.feeAmount ?: 0.0
                    activity.fenAdapter?.notifyDataSetChanged()
                }

                // Uses the same recalculation order as the cash list: pay info, then coupons, then
                // the total.
                activity.handlePayInfo3()
                activity.handleCoupons()
                activity.calculate(activity.adapterFee)
            }

        }


    }

}
