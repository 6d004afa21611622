/*
 * A click handler that opens the entry's saved file through FileManager in the fragment's host
 * activity, passing the resource name with it.
 */
package cn.dranerex.school.mvp.controller.fragment

import cn.dranerex.school.communication.response.CourseFilesResp2
import cn.dranerex.school.manager.FileManager

internal class CalendarFragment1PopupResourcePanelOnItemListener2 constructor(

        private val fragment: CalendarFragment1,

        private val itemData: CourseFilesResp2

) : () -> Unit {

    override fun invoke() {
        FileManager.openFile(fragment.baseActivity!!, itemData.savePath, itemData.resourceName)
    }

}
