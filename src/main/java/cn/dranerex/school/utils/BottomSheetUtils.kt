package cn.dranerex.school.utils

import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Bottom sheet sizing.
 */
object BottomSheetUtils {

    /**
     * Gives the sheet holding contentView a fixed height and opens it fully at that height, so it
     * cannot be dragged half open.
     */
    @JvmStatic
    fun setDialogPropety(dialog: BottomSheetDialog, contentView: View, height: Int) {
        val sheet = contentView.parent as? View ?: return
        val params = sheet.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        params.height = height
        sheet.layoutParams = params
        val behavior = dialog.behavior
        behavior.peekHeight = height
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
