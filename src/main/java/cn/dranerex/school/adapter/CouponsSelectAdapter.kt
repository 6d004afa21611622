/*
 * Binds coupon records into selectable list rows. Each row shows the face value, name, usage scope
 * and a date-only validity range, and is dimmed and marked expired once the current time passes
 * the expiry. Expiry is written back into the item's able flag, so later bindings and any caller
 * reading able see the coupon as unusable. Row taps arrive through the child click registered on
 * the container.
 */
package cn.dranerex.school.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.CouponsInfoResp

import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.utils.Debuger

import java.text.SimpleDateFormat

class CouponsSelectAdapter() : BaseAdapter<CouponsInfoResp>(R.layout.item_can_coupon) {
    /**
     * Any exception in the body, such as an unparseable time, stops binding at that point and is
     * only printed, so the views not yet reached keep what the recycled holder last showed.
     */
    override fun convert(helper: BaseViewHolder, item: CouponsInfoResp) {
        try {
            Debuger.print("=====${item}=================")
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val simpleDateFormat1 = SimpleDateFormat("yyyy-MM-dd")
            val parseStart = simpleDateFormat.parse(item.availableStartTime)
            val parseEnd = simpleDateFormat.parse(item.availableExpireTime)
            val start = simpleDateFormat1.format(parseStart)
            val ene = simpleDateFormat1.format(parseEnd)
            // The comparison uses the full parsed expiry instant, not the date-only text, so a
            // coupon stays usable until its exact expiry time.
            if (System.currentTimeMillis() > parseEnd.time) {
                item.able = false
                helper.setGone(R.id.iv_guoqi, true)
            } else {
                helper.setGone(R.id.iv_guoqi, false)
            }

            helper.getView<ConstraintLayout>(R.id.clContainer)?.isEnabled = item.able
            helper.getView<LinearLayout>(R.id.ll_coupn)?.isEnabled = item.able
            helper.getView<TextView>(R.id.tv_coupon_title)?.isEnabled = item.able
            helper.getView<TextView>(R.id.tv_limit_time)?.isEnabled = item.able
            helper.getView<TextView>(2131299492)?.isEnabled = item.able
            helper.getView<TextView>(R.id.tv_rule)?.isEnabled = item.able

            // The selection marker follows item.able only when isShow is false; with isShow true
            // it always gets false.
            if (!item.isShow) {
                helper.setGone(R.id.iv_select, item.able)
            } else {
                helper.setGone(R.id.iv_select, false)
            }

            // Converting through Double and then Int drops the fraction, so an amount of 12.9
            // shows as 12.
            helper.setText(R.id.tv_coupon_fee, item.amount.toDouble().toInt().toString())
            helper.setText(R.id.tv_coupon_title, item.couponName)
            helper.setText(R.id.tv_rule, "适用于${item.itemCodesStr}")
            helper.setText(R.id.tv_limit_time, "有效期：${start}--${ene}")

            val isSelect = item.isSelect
            var checkView: View?
            try {
                checkView = helper.getView(R.id.iv_select)
            } catch (exception: Exception) {
                checkView = null

            }

            if (null != checkView) {
                try {
                    checkView.setSelected(isSelect)
                } catch (e: Exception) {
                }

            }
            helper.addOnClickListener(R.id.clContainer)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
