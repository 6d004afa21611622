/*
 * Builds and shows a themed dialog whose window content is a base LinearLayout that callers fill
 * with their own view. Callers then wire texts, visibility and click actions by view id before
 * calling show. Each setter acts at once on the single dialog and layout made in init, so the
 * content view must be added before any lookup by id. show sizes the window after the dialog
 * appears and runs the optional post event in between.
 */
package cn.dranerex.school.mvp.controller.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import cn.dranerex.school.R

class CustomDialog : Dialog {

    constructor(context: Context) : super(context)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    class Builder(context: Context) {

        private var view: View? = null
        private val dialog: CustomDialog
        private val layout: LinearLayout
        internal var inflater: LayoutInflater
        private var funPost: (() -> Unit)? = null

        // The base layout goes on the window at once with a transparent background, so only the
        // inflated views are drawn.
        init {
            dialog = CustomDialog(context, R.style.Dialog)
            inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            layout = inflater.inflate(R.layout.dialog_base_layout, null) as LinearLayout
            dialog.window!!.setContentView(layout)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        // Appends to the base layout; calling either overload again adds another child, and view
        // then refers only to the latest one.
        fun setContentView(layout_id: Int): Builder {
            view = inflater.inflate(layout_id, null)
            layout.addView(view)
            return this
        }

        fun setContentView(view: View): Builder {
            this.view = view
            layout.addView(this.view)
            return this
        }

        fun getContentView(): View? {
            return view
        }

        fun setDialogDissmiss() {
            dialog.dismiss()
        }

        fun setVisible(layout_id: Int, visibility: Int): Builder {
            layout.findViewById<View>(layout_id)?.visibility = visibility
            return this
        }

        fun addPostEvent(funPost: () -> Unit) {
            this.funPost = funPost
        }

        // The id must resolve to a TextView, or the cast throws; the dialog is dismissed before
        // the optional callback runs.
        fun addAction(id: Int, text: String, onClickListener: ((View) -> Unit)? = null): Builder {
            val view = layout.findViewById<View>(id) as TextView
            view.text = text
            view.setOnClickListener { v ->
                dialog.dismiss()
                onClickListener?.let { it(v) }
            }
            return this
        }

        // Leaves dismissal to the callback, which receives the dialog for that purpose.
        fun addActionWihtoutDissmiss(id: Int, text: String, onClickListener: ((View, CustomDialog) -> Unit)? = null): Builder {
            val view = layout.findViewById<View>(id) as TextView
            view.text = text
            view.setOnClickListener { v ->
                onClickListener?.let { it(v, dialog) }
            }
            return this
        }

        fun addAction(ids: IntArray, onClickListener: ((View) -> Unit)? = null): Builder {
            addAction2(ids) { v, _ ->
                onClickListener?.let { it(v) }
            }
            return this
        }

        // Ids with no matching view are skipped; the callback receives the clicked view and the
        // whole base layout.
        fun addAction2(ids: IntArray, onClickListener: ((View, View) -> Unit)? = null): Builder {
            for (id in ids) {
                val view = this.layout.findViewById<View>(id)
                view?.setOnClickListener { v ->
                    dialog.dismiss()
                    onClickListener?.let { it(v, layout) }
                }
            }
            return this
        }

        fun setCanceledOnTouchOutside(cancel: Boolean): Builder {
            dialog.setCanceledOnTouchOutside(cancel)
            return this
        }

        fun setDismissListener(function: () -> Unit): Builder {
            dialog.setOnDismissListener {
                function()
            }
            return this
        }

        fun setGravity(gravity: Int): Builder {
            dialog.window!!.setGravity(gravity)
            return this
        }

        // Passing false attaches nothing and leaves any earlier listener in place.
        fun setClickDissmiss(isClickDissmiss: Boolean): Builder {
            if (isClickDissmiss) {
                layout.setOnClickListener { dialog.dismiss() }
            }
            return this
        }

        // Unchecked cast: a wrong T fails where the result is used, and a missing id gives null.
        fun <T> find(id: Int): T {
            return layout.findViewById<View>(id) as T
        }

        fun <T> find(id: Int, result: (T) -> Unit): Builder {
            result(layout.findViewById<View>(id) as T)
            return this
        }

        fun setAnimations(animation: Int): Builder {
            dialog.window!!.setWindowAnimations(animation)
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            dialog.setCancelable(cancelable)
            return this
        }

        fun setText(id: Int, text: CharSequence): Builder {
            (layout.findViewById<View>(id) as TextView).text = text
            return this
        }

        fun dissmiss() {
            dialog.dismiss()
        }

        fun postShow() {
            funPost?.let { it() }
        }

        fun show() {
            dialog.show()
            postShow()
            // Attributes are applied after show so the width spans the screen and the height
            // follows the content.
            val window = dialog.window!!
            val lp = window.attributes
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = lp
        }

        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one, normally the main thread.
        fun showSoftInputFromWindow(editText: EditText) {
            val handler = Handler()
            val window = dialog.window!!
            // Clearing this flag lets the input method appear over the dialog window.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            editText.isFocusableInTouchMode = true
            editText.requestFocus()
            // The 100 ms delay gives the window time to gain focus before the keyboard is
            // requested.
            handler.postDelayed({
                val inputManager = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.showSoftInput(editText, 0)
            }, 100)
        }
    }
}
