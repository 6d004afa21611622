/*
 * Forwards each click on the view it is attached to, together with the two text views, the edit
 * field, the share response and the activity captured at construction, to
 * MyShareActivity.handleShareClick.
 */
package cn.dranerex.school.mvp.controller.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView

import cn.dranerex.school.communication.response.MyShareListResp

class MyShareClickListener(
        val firstView: TextView, val secondView: TextView, val editText: EditText, resp: MyShareListResp, activity: MyShareActivity
) : View.OnClickListener {

    /**
     * resp and activity are plain constructor parameters, so they are copied into properties here
     * to keep them readable from outside like the val parameters.
     */
    val resp : MyShareListResp = resp
    val activity : MyShareActivity = activity

    override fun onClick(view: View?) {
        MyShareActivity.handleShareClick(firstView, secondView, editText, resp, activity, view)
    }

}
