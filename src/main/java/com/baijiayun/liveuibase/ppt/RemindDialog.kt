package com.baijiayun.liveuibase.ppt

import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.TextView

import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BaseDialogFragment
import com.baijiayun.liveuibase.utils.DisplayUtils
import com.baijiayun.liveuibase.utils.ThemeDataUtil

class RemindDialog(private val remindClickListener: RemindClickListener) : BaseDialogFragment() {

    interface RemindClickListener {
        fun eraseAll()
        fun check(isChecked: Boolean)
    }

    override fun setWindowParams(windowParams: WindowManager.LayoutParams?) {
        super.setWindowParams(windowParams)
        windowParams?.apply {
            width = DisplayUtils.dip2px(requireContext(), if (DisplayUtils.isPortrait(requireContext())) 280F else 420F)
            height = DisplayUtils.dip2px(requireContext(), 200F)
            gravity = Gravity.CENTER
        }
    }

    override fun getLayoutId() = R.layout.bjy_base_ppt_clear_all_dialog

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {
        hideBackground()

        (`$`.id(R.id.dialog_confirm_tv).view() as TextView).apply {
            setBackground(ThemeDataUtil.getDrawableProductButtonBg(requireContext()))
            setOnClickListener {
                remindClickListener.eraseAll()
                dismissAllowingStateLoss()
            }
        }

        (`$`.id(R.id.dialog_not_remind_cb).view() as CheckBox).apply {
            setOnCheckedChangeListener { _, checked ->
                remindClickListener.check(checked)
            }
        }

        `$`.id(R.id.dialog_not_remind_tv).clicked {
            val checked = (`$`.id(R.id.dialog_not_remind_cb).view() as CheckBox).isChecked
            (`$`.id(R.id.dialog_not_remind_cb).view() as CheckBox).isChecked = !checked
        }
    }
}
