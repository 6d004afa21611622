/*
 * A click handler that passes one course file entry and its list position to the fragment
 * presenter's registCache. Nothing happens when mPresenter is null.
 */
package cn.dranerex.school.mvp.controller.fragment

import android.view.View

import cn.dranerex.school.communication.response.CourseFilesResp2

internal class CalendarFragment1PopupResourcePanelOnFileState2 constructor(

        private val fragment: CalendarFragment1,

        private val itemData: CourseFilesResp2,

        private val position: Int

) : (View) -> Unit {

    override fun invoke(p1: View) {
        fragment.mPresenter?.registCache(itemData, position)
    }

}
