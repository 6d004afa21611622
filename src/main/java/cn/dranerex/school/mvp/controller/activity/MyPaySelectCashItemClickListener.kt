/*
 * Handles taps on the cash payment items, where selection is cumulative: tapping an item selects
 * every earlier item and toggles the tapped one. After updating the selection it sums the money of
 * all selected items into the activity's adapterFee. It then refreshes the pay info, the coupons
 * and the total through the activity. The cash selection views are switched on, and the select-all
 * view follows whether the last item ends up selected.
 */
package cn.dranerex.school.mvp.controller.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import cn.dranerex.school.R

import com.galvebex.baselibrary.adapter.BaseQuickAdapter
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.isDoubleClick

/**
 * 选择现金支付项点击事件
 */
class MyPaySelectCashItemClickListener(private val doubleClickInterrupt: Boolean, private val activity: MyPaySelectActivity)
    : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, child: View, position: Int) {
        val posi = if (adapter.headerLayoutCount > 0) position - 1 else position
        if (!this.doubleClickInterrupt||!isDoubleClick()) {
            Debuger.print("setItemClick" + posi + "  posi:" + position)
            when (child.id) {


            }
            /**
             * 选中当前项之前的所有项，并切换当前项
             * */
            var isSelect = activity.cashAdapter?.data?.get(posi)?.isSelect

            //先重置费用
            activity.resetFee()
            // The fee is rebuilt from scratch below, so it starts at zero.
            activity.adapterFee = 0.0
            activity.findViewById<ImageView>(R.id.iv_select_cash).isSelected = true
            activity.findViewById<LinearLayout>(R.id.ll_cash_show).isSelected = true
            activity.findViewById<ImageView>(R.id.iv_select_all).isSelected = false
            activity.cashAdapter?.data?.run {
                for (i in 0..size - 1) {
                    var payInfo4 = this[i]
                    // Earlier items are only ever set to selected, and items after the tapped one
                    // keep their state; with posi 2, items 0 and 1 become selected and item 2
                    // toggles.
                    if (i < posi && payInfo4 != null) payInfo4.isSelect = true
                }
            }

            activity.cashAdapter?.data?.get(posi)?.isSelect = !isSelect!!
            // Select-all reflects only the last item, so toggling the last item on makes every
            // item selected.
            activity.findViewById<ImageView>(R.id.iv_select_all).isSelected = activity.cashAdapter?.data?.get(activity.cashAdapter?.data?.size!! - 1)?.isSelect!!
            activity.cashAdapter?.notifyDataSetChanged()
            // Empties the activity's listItem before the totals are recomputed.
            activity.listItem.clear()

            //计算费用
            activity.cashAdapter?.data?.forEach {
                // Selected items of 100.0 and 50.0 give an adapterFee of 150.0; a null money value
                // adds 0.0.
                if (it?.isSelect!!) {
                    activity.adapterFee += it?.money ?: 0.0

                }
            }

            // Recomputes the pay info, the coupons and then the total, all from the new fee.
            activity.handlePayInfo3()
            activity.handleCoupons()
            activity.calculate(activity.adapterFee)
        }


    }

}
