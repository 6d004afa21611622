/*
 * Singleton View click callback; invoking it with the clicked view does nothing.
 */
package cn.dranerex.school.mvp.controller.fragment

import android.view.View

internal object HomeStudyItemShowCallPhonePop1 : (View) -> Unit {
    override fun invoke(it: View) {
    }
}
