/*
 * CustomBottomDialog is a bottom-sheet dialog whose nested Builder creates the dialog with a fixed
 * style, inflates a base LinearLayout and installs it as the window content on a transparent
 * background. Callers then chain builder calls that add content views into that layout, look up
 * children by id to set text, visibility and click handlers, and adjust window gravity, animation
 * and cancel behavior. Most click helpers dismiss the dialog before calling back, while
 * addActionWihtoutDissmiss hands the dialog to the callback instead. show() displays the dialog
 * and then runs any callback registered through addPostEvent, so that callback must be set before
 * show().
 */
package cn.dranerex.school.widget.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import cn.dranerex.school.R

import com.google.android.material.bottomsheet.BottomSheetDialog

@SuppressLint("ResourceType", "InflateParams")
class CustomBottomDialog : BottomSheetDialog {

    constructor(context: Context) : super(context) {}
    constructor(context: Context, theme: Int) : super(context, theme) {}

    /**
     * One Builder owns exactly one dialog, and every id lookup searches the base layout, so ids
     * must belong to it or to content views added into it.
     */
    class Builder(context: Context) {
        private var curr = 0
        private val dialog: CustomBottomDialog
        internal var inflater: LayoutInflater
        private val layout: LinearLayout
        private var view: View? = null
        private var funPost: (() -> Unit)? = null


        fun getContentView(): View? {
            return view
        }

        /**
         * Each call appends another child after the existing ones, and getContentView returns only
         * the most recently added view.
         */
        fun setContentView(layout_id: Int): Builder {
            this.view = inflater.inflate(layout_id, null)
            layout.addView(view)
            return this
        }

        fun setContentView(view: View): Builder {
            this.view = view
            layout.addView(view)
            return this
        }

        fun setDialogDissmiss() {
            dialog.dismiss()
        }

        fun setVisible(layout_id: Int, visibility: Int): Builder {
            layout?.findViewById<View>(layout_id)?.visibility = visibility
            return this
        }

        fun addPostEvent(funPost: (() -> Unit)) {
            this.funPost = funPost
        }

        /**
         * The dialog is dismissed before the callback runs, so the callback executes while the
         * dialog is already closing.
         */
        fun addAction(id: Int, text: String, onClickListener: ((View) -> Unit)? = null): Builder {
            layout.findViewById<TextView>(id).run {
                this.text = text
                this.setOnClickListener {
                    dialog.dismiss()
                    onClickListener?.invoke(it)
                }
            }
            return this
        }

        /**
         * Dismissal is left to the callback, which receives the dialog so it can close it when it
         * chooses.
         */
        fun addActionWihtoutDissmiss(
            id: Int,
            text: String,
            onClickListener: ((View, CustomBottomDialog) -> Unit)? = null
        ): Builder {
            layout.findViewById<TextView>(id).run {
                this.text = text
                this.setOnClickListener {
                    onClickListener?.invoke(it, dialog)
                }
            }
            return this
        }

        /**
         * Adapts a one-argument listener onto addAction2 by dropping the second argument, which is
         * the base layout.
         */
        fun addAction(ids: IntArray, onClickListener: ((View) -> Unit)? = null): Builder {
            return addAction2(*ids) { v, _ ->
                onClickListener?.invoke(v)
            }
        }

        fun addAction2(vararg ids: Int, onClickListener: ((View, View) -> Unit)? = null): Builder {
            for (i in ids) {
                // The safe call skips ids that are not found, so a missing id adds no handler and
                // raises no error.
                layout.findViewById<View>(i)?.setOnClickListener { p->
                    dialog.dismiss()
                    onClickListener?.invoke(p,layout)
                }
            }
            return this
        }

        fun setCanceledOnTouchOutside(cancel: Boolean): Builder {
            dialog.setCanceledOnTouchOutside(cancel)
            return this
        }

        fun setDismissListener(function: () -> Unit): Builder {
            // The dialog holds one dismiss listener, so a later call replaces an earlier one.
            dialog.setOnDismissListener {
                function()
            }
            return this
        }

        fun setGravity(gravity: Int): Builder {
            dialog.window!!.setGravity(gravity)
            return this
        }

        fun setClickDissmiss(isClickDissmiss: Boolean): Builder {
            // Passing false leaves any listener set by an earlier true call in place, and only
            // clicks that reach the base layout itself trigger dismissal.
            if (isClickDissmiss) {
                layout?.setOnClickListener { dialog.dismiss() }
            }
            return this
        }

        fun <T> find(id: Int): T {
            // T is erased, so this cast is unchecked and a wrong type only fails where the caller
            // uses the result.
            return layout.findViewById<View>(id) as T
        }
        fun <T> find(id: Int, result: (T) -> Unit):Builder{
            result(layout.findViewById<View>(id) as T)
            return this
        }

        fun setAnimations(animation: Int): Builder {
            dialog.window!!.setWindowAnimations(animation)
            return this
        }

        fun setCancelable(z: Boolean): Builder {
            dialog.setCancelable(z)
            return this
        }

        fun setText(id: Int, text: CharSequence): Builder {
            (layout.findViewById<View>(id) as TextView).setText(text)
            return this
        }

        fun dissmiss() {
            dialog.dismiss()
        }

        fun postShow()
        {
            if(layout != null)
            {
                // Runs the callback registered with addPostEvent, if there is one.
                funPost?.invoke()
            }
        }

        fun show() {
            // The dialog is shown first, so the post callback runs after show() has been
            // requested.
            dialog.show()
            postShow()
        }

        fun showSoftInputFromWindow(editText: EditText) {
            // Handler() binds to the calling thread's looper, so this method is meant to be called
            // on the main thread.
            val handler = Handler()
            // cleared so the keyboard can show
            dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            editText.isFocusableInTouchMode = true
            editText.requestFocus()
            // The 100 ms delay gives the dialog window time to take focus before the keyboard is
            // requested, and flag 0 asks for no extra show behavior.
            handler.postDelayed({
                val systemService =
                    editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                systemService.showSoftInput(editText, 0)
            }, 100)
        }

        init {
            // The dialog is created first, because the window calls below depend on it existing.
            dialog = CustomBottomDialog(context, R.style.BottomSheetDialog)
            inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            layout = inflater.inflate(
                R.layout.dialog_base_bottom_layout
                , null
            ) as LinearLayout
            // Only the base layout's own background shows.
            val background = ColorDrawable(Color.TRANSPARENT)
            // The base layout is set directly on the window, so every lookup in this builder
            // searches that layout.
            dialog.window!!.setContentView(layout)
            dialog.window!!.setBackgroundDrawable(background)
        }
    }
}
