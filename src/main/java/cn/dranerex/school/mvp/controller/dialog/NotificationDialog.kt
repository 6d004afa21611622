/*
 * Shows a full-screen notification dialog that the user cannot cancel. A numeric type set before
 * showing picks which image it displays. Callers chain showType(...) and then
 * show(fragmentManager), and only initView reads showType. The close button, the back key and the
 * dismiss listener all call dismissSelfInternal. Because the back key and the dismiss listener
 * clear callBack after calling disMiss, that callback is notified at most once.
 */
package cn.dranerex.school.mvp.controller.dialog

import android.app.Dialog
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import cn.dranerex.school.base.context.BaseDialog
import cn.dranerex.school.widget.GlideUtil
import com.galvebex.baselibrary.utils.ScreenUtils
import org.brtc.R

class NotificationDialog : BaseDialog() {
    /**
     * Only 1 and 2 pick an image; 0 or any other value leaves the image view as the layout defines
     * it.
     */
    private var showType = 0

    override fun getLayoutId(): Int {
        return cn.dranerex.school.R.layout.notification_layout
    }

    override fun initView() {
        when (showType) {
            // The as? cast gives null if the view is absent or is not an ImageView.
            1 ->  GlideUtil.intoView(view?.findViewById<View>(R.id.image) as? ImageView,cn.dranerex.school.R.mipmap.pic_jili1)
            2 ->  GlideUtil.intoView(view?.findViewById<View>(R.id.image) as? ImageView,cn.dranerex.school.R.mipmap.pic_jili2)
            else->{}
        }
        // Unlike the back key, the close button does not call callBack directly here.
        view?.findViewById<View>(cn.dranerex.school.R.id.iv_close)?.setOnClickListener {
            dismissSelfInternal()
        }
    }

    override fun initData() {

    }

    override fun config(dialog: Dialog) {
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        // The dialog is not cancelable, so back is handled here.
        // Clearing callBack stops the dismiss listener from calling disMiss a second time.
        // Returning false leaves the event unconsumed.
        dialog.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismissSelfInternal()
                callBack?.disMiss()
                callBack = null
            }
            false
        }
        // The null check means that after the back key has already notified and cleared callBack,
        // a later dismissal does nothing more.
        dialog.setOnDismissListener {
            if (callBack != null) {
                dismissSelfInternal()
                callBack?.disMiss()
                callBack = null
            }
        }
    }

    override fun initOnStart() {
        super.initOnStart()
        val p = dialog?.window?.attributes //获取对话框当前的参数值
        // Using the full screen width and height makes the window cover the whole screen.
        p?.width = ScreenUtils.getScreenWidth()
        p?.height = ScreenUtils.getScreenHeight()
        dialog?.window?.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        dialog?.window?.attributes = p //设置生效
    }


    override fun show(fragmentManager: FragmentManager) {
        super.show(fragmentManager)
    }

    override fun dismiss(fragmentManager: FragmentManager) {
        super.dismiss(fragmentManager)
    }

    /**
     * Returns this so the type can be chained before show.
     */
    fun showType(showType:Int):NotificationDialog{
        this.showType = showType
        return this
    }

}
