/*
 * Renders settings rows either as an arrow entry or as the push switch, whose state lives in
 * shared preferences under "pushSwitchKey" as "1" or "0". Toggling the switch saves the value,
 * asks the app to set up push again and forwards the switch to the child-click listener.
 * onPartialUpdate reapplies the item's checked flag without a full rebind.
 */
package cn.dranerex.school.adapter

import android.widget.Switch
import android.widget.TextView
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.scheduler.DisposalApp
import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.utils.SharedPreferencesUtil
import com.galvebex.baselibrary.utils.ToastUtils

class SettingsAdapter : BaseAdapter<SimpleItem>(R.layout.item_settings) {
    override fun convert(helper: BaseViewHolder, item: SimpleItem) {
        helper.setText(R.id.text, item.name.toString())
        if (item.rightArrow) {
            // The arrow and switch flags are swapped between the two branches, so each row shows
            // only one of the two controls.
            helper.setGone(R.id.arrow, true)
            helper.setGone(R.id.switch_iv, false)
        } else {
            helper.setGone(R.id.arrow, false)
            helper.setGone(R.id.switch_iv, true)
            helper.getView<TextView>(R.id.text)?.setText("")
            // A missing key defaults to "0", so push reads as off until the user turns it on.
            item.checked = SharedPreferencesUtil.getInstance()?.getString("pushSwitchKey","0")=="1"

            helper.getView<Switch>(R.id.switch_iv)?.let {
                // The state is set before this bind's listener is attached, so restoring it does
                // not write preferences or call setupPush.
                it.setChecked(item.checked)
                helper.setText(R.id.text,if (it.isChecked) "推送已开启" else "推送已关闭")
                it.setOnCheckedChangeListener { compoundButton, b ->
                    if (b) ToastUtils.showShort("推送已开启") else ToastUtils.showShort("推送已关闭")
                    helper.setText(R.id.text,if (it.isChecked) "推送已开启" else "推送已关闭")
                    SharedPreferencesUtil.getInstance()?.putString("pushSwitchKey",if (b) "1" else "0")
                    DisposalApp.getApp()?.setupPush()
                    onItemChildClickListener?.onItemChildClick(this@SettingsAdapter, it, helper.adapterPosition)

                }
            }
        }
    }

    override fun onPartialUpdate(helper: BaseViewHolder, item: SimpleItem?, ids: MutableList<Int>) {
        super.onPartialUpdate(helper, item, ids)
        // A null item unchecks the switch.
        helper.getView<Switch>(R.id.switch_iv)?.setChecked(item?.checked ?: false)
    }
}
