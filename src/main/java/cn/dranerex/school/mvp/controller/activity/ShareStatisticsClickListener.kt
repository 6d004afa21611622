/*
 * Forwards each click on the view it is attached to, together with the captured text views, edit
 * field, share response and statistics activity, to
 * ShareStatisticsActivity.handleShareStatisticsClick, along with the clicked view itself.
 */
package cn.dranerex.school.mvp.controller.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView

import cn.dranerex.school.communication.response.MyShareListResp

class ShareStatisticsClickListener(
        val firstView: TextView, val secondView: TextView, val editText: EditText, resp: MyShareListResp, activity: ShareStatisticsActivity
) : View.OnClickListener {

    /**
     * These copy the non-val constructor parameters into properties.
     */
    val resp : MyShareListResp = resp
    val activity : ShareStatisticsActivity = activity

    override fun onClick(view: View?) {
        ShareStatisticsActivity.handleShareStatisticsClick(firstView, secondView, editText, resp, activity, view)
    }

}
