/*
 * Binds each course file row: picks an icon from the extension of the file URL, shows the file
 * name and forwards clicks on the state icon to the adapter's item-child click listener, together
 * with the row position.
 */
package cn.dranerex.school.mvp.controller.dialog

import android.view.View
import android.widget.ImageView
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.CourseFilesResp
import cn.dranerex.school.mvp.presenter.PreviewPresenter
import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.alias.pathExtension
import com.galvebex.baselibrary.utils.Debuger

class FileAdapter : BaseAdapter<CourseFilesResp.CourseFiles>(R.layout.item_file_panel) {
    override fun convert(helper: BaseViewHolder, item: CourseFilesResp.CourseFiles) {
        helper.apply {
            val coursewareUrl = item.coursewareUrl
            val pathExtension = coursewareUrl?.pathExtension()
            val integer = PreviewPresenter.extensionToImage(pathExtension)
            // A null or zero result keeps the icon the layout already shows.
            if (integer != null) {
                if (integer != 0)
                    setImageResource(org.brtc.R.id.icon, integer)
            }
            setText(R.id.name, item.coursewareName.toString())
            // forwards clicks on the file state icon to the item child click listener
            val listener = this@FileAdapter.onItemChildClickListener
            // If the lookup throws, fileState stays null and no listener is attached here.
            val fileState = try {
                getView<View>(R.id.iv_fileState)
            } catch (e: Exception) {
                null
            }
            fileState?.setOnClickListener { v ->
                listener?.onItemChildClick(this@FileAdapter, v, adapterPosition)
            }

            // This listener replaces the one set just above on the same view, so clicks take this
            // path and also log.
            getView<ImageView>(R.id.iv_fileState)?.setOnClickListener {
                Debuger.print("============================")
                listener?.onItemChildClick(this@FileAdapter, it, adapterPosition)
            }
        }
    }
}
