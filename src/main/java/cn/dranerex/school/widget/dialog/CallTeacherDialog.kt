/*
 * Shows a bottom sheet with a teacher's name and mobile number taken from the TeachInfo3 model.
 * Tapping the number opens the phone dialer. Long-pressing the image shows a popup window, and
 * tapping that popup's save item closes it. The popup is built once in init and reused by every
 * long press.
 */
package cn.dranerex.school.widget.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.dranerex.school.R
import cn.dranerex.school.communication.response.TeachInfo3
import cn.dranerex.school.utils.DensityUtil
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils
import java.io.File
import org.jetbrains.anko.runOnUiThread

class CallTeacherDialog(context: Context, theme: Int, model: TeachInfo3) : BottomSheetDialog(context, theme) {
    private var downX: Int = 0
    private var downY: Int = 0

    private fun updateAlbum(context: Context, fileTest: File) {
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val uri = Uri.fromFile(fileTest)
        intent.data = uri
        context.sendBroadcast(intent)
        context.runOnUiThread {
            ToastUtils.showShort("保存成功")
        }
    }

    init {
        // Popup width and height are given in dp and turned into pixels with DensityUtil.dip2px,
        // so the popup keeps the same size on screens of any density.
        val window = ItemLongClickedPopWindow(context, 5, DensityUtil.dip2px(context, 120f), DensityUtil.dip2px(context, 45f))
        val dialog_view: View? = View.inflate(context, R.layout.dialog_call_teacher, null)
        setContentView(dialog_view)
        // Every lookup uses safe calls, so if inflation returns null the dialog shows an empty
        // sheet and no listeners are attached.
        dialog_view?.findViewById<TextView>(R.id.tv_teacher)?.text = "资深学历规划师" + model.teachName
        dialog_view?.findViewById<TextView>(R.id.tv_phone)?.text = "${model.mobile}"
        // ACTION_DIAL only fills in the dialer and does not place the call, so no call permission
        // is needed.
        dialog_view?.findViewById<TextView>(R.id.tv_phone)?.setOnClickListener {
            val intent = Intent()
            intent.action = "android.intent.action.DIAL"
            intent.data = Uri.parse("tel:400-000-0000")
            context.startActivity(intent)
        }
        dialog_view?.findViewById<ImageView>(R.id.iv_call_teacher)?.run {
            setOnLongClickListener { view ->
                Debuger.print("=======aa===============")
                // Returning true consumes the long press, so no ordinary click fires after it. The
                // popup is placed 200 px from the left and 100 px from the bottom of the window
                // that holds the image.
                window.showAtLocation(view, Gravity.BOTTOM or Gravity.LEFT, 200, 100)
                return@setOnLongClickListener true
            }
        }
        // getView looks up the save item inside the popup's layout. The listener is set once and
        // stays in place across later long presses.
        window.getView(R.id.item_longclicked_saveImage).setOnClickListener {
            window.dismiss()
            Debuger.print("========ccc==============")
        }
    }
}
