/*
 * A view click handler that does nothing when invoked.
 */
package cn.dranerex.school.mvp.controller.fragment

import android.view.View

internal object CalendarFragment1PopupResourcePanelOnFileState1 : (View) -> Unit {

    override fun invoke(p1: View) {
    }

}
