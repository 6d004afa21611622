/*
 * Forwards a click to StudyPlaygroundActivity.submitSupport with the captured activity, position,
 * text view and person response, plus the clicked view.
 */
package cn.dranerex.school.mvp.controller.activity

import android.view.View
import android.widget.TextView

import cn.dranerex.school.communication.response.StudyPlaygroundPersonResp

import kotlin.jvm.internal.Ref

class StudyPlaygroundClickListener(
    val activity: StudyPlaygroundActivity,
    val position: Int,
    val counter: Ref.IntRef,
    val view: TextView,
    val resp: StudyPlaygroundPersonResp
) : View.OnClickListener {

    override fun onClick(clickView: View?) {
        // counter.element is read when the click happens, not at construction, so any change made
        // through the shared IntRef beforehand is what gets passed.
        StudyPlaygroundActivity.submitSupport(activity, position, counter.element, view, resp, clickView)
    }

}
