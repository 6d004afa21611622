/*
 * Builds and shows, during construction, a dialog at the bottom of the screen that spans the full
 * screen width. Its content is a caller-given layout, which must contain tv_item1 and tv_item2.
 * Tapping either item cancels the dialog, then calls the matching listener method. The class
 * exposes no show method, so the dialog appears only when an instance is created.
 */
package cn.dranerex.school.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import cn.dranerex.school.R

open class BottomDialog(context: Context, layout: Int, listener: BottonDialogListener) {

    private var bottomDialog: Dialog? = null
    private lateinit var tv_item1: TextView
    private lateinit var tv_item2: TextView
    private val cancelable = true // 点击屏幕和点击物理按键是否可以取消
    private var context: Context? = context
    private var layout: Int = layout
    private var mlistener: BottonDialogListener? = listener


    init {
        // Property initialisers and init blocks run in source order, so this runs after context,
        // layout and mlistener are set.
        initView()
    }

    private fun initView() {
        bottomDialog = Dialog(context!!, R.style.dialog)
        val contentView = LayoutInflater.from(context).inflate(layout, null)
        bottomDialog!!.setContentView(contentView)
        setData(contentView)
        // Read after setContentView: the view was inflated without a parent, so the layout params
        // assigned when it is placed in the window are the ones read here.
        val layoutParams = contentView.layoutParams
        // The screen width in pixels, for example 1080 on a 1080-pixel-wide display, so the
        // content spans the screen.
        layoutParams.width = context!!.resources.displayMetrics.widthPixels
        contentView.layoutParams = layoutParams
        bottomDialog!!.window!!.setGravity(Gravity.BOTTOM)
        bottomDialog!!.window!!.setWindowAnimations(R.style.BottomDialog_Animation)
        bottomDialog!!.setCancelable(cancelable)
        bottomDialog!!.setCanceledOnTouchOutside(cancelable)
        bottomDialog!!.show()
    }

    private fun setData(contentView: View) {
        tv_item1 = contentView.findViewById(R.id.tv_item1)
        tv_item2 = contentView.findViewById(R.id.tv_item2)
        tv_item1.setOnClickListener(clickListener())
        tv_item2.setOnClickListener(clickListener())
    }


    /**
     * Tells the items apart by comparing the clicked view with the stored TextViews; a click from
     * any other view does nothing.
     */
    private inner class clickListener : View.OnClickListener {
        override fun onClick(v: View) {
            if (v == tv_item1) {
                // The dialog is cancelled before the callback, so the listener runs with the
                // dialog already closing.
                bottomDialog!!.cancel()
                mlistener!!.onItem1Listener()
            } else if (v == tv_item2) {
                bottomDialog!!.cancel()
                mlistener!!.onItem2Listener()
            }


        }
    }


    interface BottonDialogListener {
        fun onItem1Listener()
        fun onItem2Listener()
    }


}
