/*
 * Shows a bottom panel, screen-wide and 60% of the screen tall, listing the course files passed in
 * the arguments bundle under "courseScheduleData". Tapping a row asks the select listener whether
 * to close. Touching outside does not close it; the close icon, a row tap or the back key do, and
 * the back key or a dismiss while callBack is still set notifies callBack once and clears it.
 */
package cn.dranerex.school.mvp.controller.dialog

import android.app.Dialog
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseDialog
import cn.dranerex.school.communication.response.CourseFilesResp
import com.galvebex.baselibrary.utils.ScreenUtils

class FileDialog : BaseDialog() {
  private var fun0: ((CourseFilesResp.CourseFiles) -> Boolean)? = null //true消失

  override fun getLayoutId(): Int = R.layout.propmt_file_panel

  override fun initView() {
    view?.findViewById<View>(R.id.iv_close)?.setOnClickListener {
      dismissAllowingStateLoss()
    }

    (view?.findViewById<View>(com.baijiayun.live.ui.R.id.recyclerView) as? RecyclerView)?.let {
      val adapter = FileAdapter()

      // With no select listener set, any row tap closes the dialog.
      adapter.setOnItemClickListener { adapter, view, i ->

        fun0?.let { call ->
          val item = adapter.getItem(i) as CourseFilesResp.CourseFiles
          if (call(item)) {
            dismissSelfInternal()
          }
        } ?: dismissSelfInternal()
      }
      // A missing or differently typed value leaves the adapter with null data.
      val list: ArrayList<CourseFilesResp.CourseFiles>? = bundle()?.getSerializable("courseScheduleData") as? ArrayList<CourseFilesResp.CourseFiles>
      adapter.setNewData(list)
      it.adapter = adapter
    }
  }

  fun setSelectListener(fun0: ((CourseFilesResp.CourseFiles) -> Boolean)): FileDialog {
    this.fun0 = fun0
    return this
  }

  override fun initData() {

  }

  override fun config(dialog: Dialog) {
    dialog.setCanceledOnTouchOutside(false)
    dialog.setCancelable(false)
    // Returning false leaves the back event unconsumed, and clearing callBack here stops the
    // dismiss listener from calling disMiss a second time.
    dialog.setOnKeyListener { _, keyCode, _ ->
      when (keyCode) {
        KeyEvent.KEYCODE_BACK -> {
          dismissSelfInternal()
          callBack?.disMiss()
          callBack = null
        }
      }
      false
    }
    dialog.setOnDismissListener {
      callBack?.apply {
        dismissSelfInternal()
        disMiss()
        callBack = null
      }
    }
  }

  override fun setStyle(): Int = R.style.DialogFragment


  override fun initOnStart() {
    super.initOnStart()
    val p = dialog?.window?.attributes
    p?.width = ScreenUtils.getScreenWidth()
    // Example: a screen 2000 pixels high gives a dialog 1200 pixels high.
    p?.height = (ScreenUtils.getScreenHeight() * 0.6f).toInt()
    dialog?.window?.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
    dialog?.window?.attributes = p
  }

  override fun show(fragmentManager: FragmentManager) {
    super.show(fragmentManager)
  }

  override fun dismiss(fragmentManager: FragmentManager) {
    super.dismiss(fragmentManager)
  }
}
