/*
 * Shows a modal dialog with a NumberProgressBar and a cancel button over the given activity.
 * Callers build it, may register a cancel callback with setClickCancel, show it, and then call
 * setProgress as progress changes. Neither the back key nor a touch outside closes it. Only the
 * cancel button does, and it dismisses the dialog before running the callback.
 */
package cn.dranerex.school.mvp.controller.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cn.dranerex.school.R
import cn.dranerex.school.widget.NumberProgressBar
import com.galvebex.baselibrary.utils.Debuger

class ProgressHint(val context: AppCompatActivity) : Dialog(context, R.style.DialogFragment) {
    private var rootView: View? = null
    /**
     * Stays null until setClickCancel is called, and then cancel only dismisses the dialog.
     */
    private var cancelFunc: (() -> Unit)? = null

    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        val inflater = LayoutInflater.from(context)
        rootView = inflater.inflate(R.layout.dialog_progress, null)
        // A failed lookup becomes null, so a missing bar or button is skipped during setup.
        val progressBar = (try { rootView?.findViewById<View>(R.id.update_progress) } catch (e: Exception) { null }) as NumberProgressBar?
        progressBar?.progress = 0
        (try { rootView?.findViewById<View>(R.id.btn_cancel) } catch (e: Exception) { null })?.setOnClickListener {
            this.dismiss()
            cancelFunc?.invoke()
        }
        setContentView(rootView!!)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.window?.setGravity(Gravity.CENTER)
        val layoutParams = this.window?.attributes
        // At 0.5 the content behind the dialog is dimmed halfway.
        layoutParams?.dimAmount = 0.5f
        this.window?.attributes = layoutParams
    }


    /**
     * Looks the bar up again on every call, and unlike init it uses !!, so a missing bar throws a
     * NullPointerException here.
     */
    fun setProgress(progress: Int) {
        /**
         * 设置进度
         */
        val progressBar = (try { this.rootView?.findViewById<View>(R.id.update_progress) } catch (e: Exception) { null }) as NumberProgressBar?
        progressBar!!.progress = progress
        Debuger.print("当前进度::$progress")

    }

    fun setClickCancel(function: (() -> Unit)) {
        this.cancelFunc = function
    }

}
