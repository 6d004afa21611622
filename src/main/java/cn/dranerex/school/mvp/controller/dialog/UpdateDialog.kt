/*
 * Shows an update prompt for one VersionInfo as soon as it is constructed: the init block builds a
 * non-cancelable AlertDialog from the dialog_comment layout and fills its title and description.
 * Both buttons dismiss the dialog and pass the same VersionInfo to the callback stored by
 * setConfirmListener, with true for confirm and false for cancel. The dialog is already on screen
 * when the constructor returns, so the listener should be set right after construction, before any
 * tap.
 */
package cn.dranerex.school.mvp.controller.dialog

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import cn.dranerex.school.R
import cn.dranerex.school.communication.response.VersionInfo

/**
 * Update操作逻辑
 * */
class UpdateDialog(val context: AppCompatActivity, val versionData: VersionInfo) {

    private var dialog: AlertDialog? = null
    private var func:((Boolean,VersionInfo)->Unit)? = null

    init {
        val builder = AlertDialog.Builder(context, R.style.DialogFragment)
        builder.setCancelable(false)
        builder.create()
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.dialog_comment, null)
        dialog = builder.create()
        dialog?.setView(view)
        dialog?.show()
        val tvTitle = view.findViewById<View>(R.id.tv_title) as? TextView
        val confirm = view.findViewById<View>(R.id.tv_confirm) as? TextView
        val cancel = view.findViewById<View>(R.id.tv_cancel) as? TextView
        val content = view.findViewById<View>(R.id.tv_content) as? TextView
        content?.text = versionData.description
        // A null, empty or whitespace-only title falls back to the fixed default text.
        tvTitle?.text = if(TextUtils.isEmpty(versionData.title.orEmpty().trim())) "发现新版本" else versionData.title
        confirm?.setOnClickListener {
            dialog?.dismiss()
            // With no listener set, a tap only dismisses the dialog.
            func?.invoke(true, versionData)
        }
        cancel?.setOnClickListener{
            dialog?.dismiss()
            func?.invoke(false, versionData)
        }
    }

    fun show(){
        // Shows the same dialog instance again; its views and listeners are kept.
        dialog?.show()
    }

    fun setConfirmListener(function:(Boolean, VersionInfo)->Unit){
        this.func = function
    }
}
