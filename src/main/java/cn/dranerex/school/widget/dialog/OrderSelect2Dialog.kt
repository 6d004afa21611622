/*
 * A bottom sheet dialog built with the given theme that uses dialog_order_select2 as its content.
 */
package cn.dranerex.school.widget.dialog

import android.content.Context
import android.view.View

import cn.dranerex.school.R
import cn.dranerex.school.communication.response.SchoolInfoResp

import com.google.android.material.bottomsheet.BottomSheetDialog

class OrderSelect2Dialog(context: Context, theme: Int, mDataSchool: SchoolInfoResp) : BottomSheetDialog(context, theme) {
    private val dialogView: View

    init {
        //加载布局，获得根View
        dialogView = View.inflate(context, R.layout.dialog_order_select2, null)
        // Setting the content in init means the layout is ready as soon as the dialog is
        // constructed.
        setContentView(dialogView)
    }
}
