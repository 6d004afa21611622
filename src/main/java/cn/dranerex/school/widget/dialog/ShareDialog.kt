/*
 * A bottom-sheet dialog that shows the dialog_share layout with the given theme and has no
 * behavior of its own.
 */
package cn.dranerex.school.widget.dialog

import android.content.Context
import android.view.View

import cn.dranerex.school.R

import com.google.android.material.bottomsheet.BottomSheetDialog

class ShareDialog(context: Context, theme: Int) :
    BottomSheetDialog(context, theme) {

    init {
        setContentView(View.inflate(context, R.layout.dialog_share, null))
    }
}
