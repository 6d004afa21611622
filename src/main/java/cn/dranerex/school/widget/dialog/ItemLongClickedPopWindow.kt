package cn.dranerex.school.widget.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import cn.dranerex.school.R

/**
 * The small menu shown on a long press of a picture (type is the web view hit type it is for,
 * 5 = an image): one "保存图片" item, R.id.item_longclicked_saveImage, whose click the caller sets.
 */
class ItemLongClickedPopWindow(context: Context, val type: Int, width: Int, height: Int) :
    PopupWindow(FrameLayout(context), width, height, true) {

    init {
        val density = context.resources.displayMetrics.density
        val item = TextView(context).apply {
            id = R.id.item_longclicked_saveImage
            text = "保存图片"
            textSize = 14f
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            background = GradientDrawable().apply {
                setColor(Color.parseColor("#CC000000"))
                cornerRadius = 6 * density
            }
        }
        (contentView as FrameLayout).addView(item, FrameLayout.LayoutParams(width, height))
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
    }

    /** The view with this id inside the window. */
    fun getView(id: Int): View = getView<View>(id)

    @JvmName("getViewTyped")
    fun <T : View> getView(id: Int): T = requireNotNull(contentView.findViewById<T>(id)) { "no view $id in the window" }
}
