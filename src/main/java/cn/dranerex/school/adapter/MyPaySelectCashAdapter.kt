/*
 * Binds each term's fees to item_cash_mypay. Each row gets a heading for pre-exam fees or for term
 * N, a selection mark driven by isSelect, and a nested list of fee lines shown by
 * MyPaySelecItemCashAdapter. Touches on the nested list are passed to the row so the row reacts as
 * one unit. Both the mark and the list are registered for child clicks.
 */
package cn.dranerex.school.adapter

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.PayInfo4
import com.galvebex.baselibrary.adapter.BaseViewHolder

class MyPaySelectCashAdapter : BaseAdapter<PayInfo4>(R.layout.item_cash_mypay) {

    @SuppressLint("ClickableViewAccessibility")
    override fun convert(helper: BaseViewHolder, item: PayInfo4?) {
        // A year of 0 means pre-exam fees, and other values show the term number. A null item
        // fails the check and shows 第null学期.
        if (item?.itemYear == 0) {
            helper.setText(R.id.tv_cash_tint1, "考前费用")
        } else {
            helper.setText(R.id.tv_cash_tint1, "第${item?.itemYear}学期")
        }

        try {
            // A null item or a null isSelect clears the mark. Exceptions thrown while looking up
            // the view are caught and ignored.
            val iv = helper.getView<View>(R.id.iv_select_fee)
            if (iv != null) iv.isSelected = item?.isSelect ?: false
        } catch (e: Exception) {
            //容错处理，忽略异常
        }

        val r = helper.getView<RecyclerView>(R.id.rv_cash_show2)
        if (r != null) {
            // A new child adapter is created on every bind, so the nested list always shows the
            // current item's payInfos and never a recycled row's data.
            val adapterSub = MyPaySelecItemCashAdapter().apply {
                this.setNewData(item?.payInfos)
            }
            r.adapter = adapterSub
        }
        // 列表区域的触摸事件交给整个条目处理
        helper.getView<RecyclerView>(R.id.rv_cash_show2)?.setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(v: View?, motionEvent: MotionEvent?): Boolean {
                // Returns the row's own touch result. When it is true, the event counts as
                // consumed and the nested list does not handle it itself.
                return helper.itemView.onTouchEvent(motionEvent)
            }
        })

        helper.addOnClickListener(R.id.iv_select_fee)
        helper.addOnClickListener(R.id.rv_cash_show2)
    }
}
