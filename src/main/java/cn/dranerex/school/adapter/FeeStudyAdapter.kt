/*
 * Binds each miscellaneous fee row by setting the required marker from isRequire, mirroring the
 * item's statusSelect on the select icon and writing the fee name with its amount divided by 100.
 */
package cn.dranerex.school.adapter

import android.view.View

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.MiscellaneousFee

import com.galvebex.baselibrary.adapter.BaseViewHolder

class FeeStudyAdapter : BaseAdapter<MiscellaneousFee>(R.layout.item_order_fee) {
    override fun convert(helper: BaseViewHolder, item: MiscellaneousFee) {
        if (item.isRequire == 0) {
            helper.setGone(R.id.iv_require, false)
        } else {
            helper.setGone(R.id.iv_require, true)
        }
        var clickIv:View? = null
        val statusSelect = item.statusSelect
        // The iv_select lookup is guarded, so a layout without it leaves clickIv null and the
        // selection step is skipped rather than failing the whole bind.
        try {
            val iv_select = helper.getView<View>(R.id.iv_select)
            iv_select?.let { clickIv = it }
        } catch (e: Exception) {
        }
        if (clickIv != null) {
            try {
                clickIv?.isSelected = statusSelect
            } catch (e: Exception) {
            }
        }
        if (item.isIncludeProductPrice == 0) {
            // An amount of 5000 is shown as ¥ 50.
            helper.setText(R.id.tv_fee_content, "${item.feeName} (¥ ${item.amount / 100})")
        } else {
            // A nonzero isIncludeProductPrice prefixes the label to mark the fee as already
            // included.
            helper.setText(
                R.id.tv_fee_content,
                "（已包含）${item.feeName} (¥ ${item.amount / 100})"
            )
        }

        helper.addOnClickListener(R.id.ctl_show)
    }
}
