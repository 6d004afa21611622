/*
 * Declares the View and Presenter interfaces for a PB room teacher screen. Besides loading teacher
 * data, the Presenter holds a PBRoomTeacherCourseAdapter and registers a RefreshController.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.adapter.PBRoomTeacherCourseAdapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.communication.response.PBRoomTeacherResp

interface PBRoomTeacherContract {
    interface View : BaseContract.BaseView {
        fun getTeacherInfoFinish(model: PBRoomTeacherResp?)
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun getTeacherInfo(teachId: String)
        fun getAdapter(): PBRoomTeacherCourseAdapter
        /**
         * The setter accepts null but getAdapter returns a non-null type, so an implementation
         * must decide what getAdapter does after null was set.
         */
        fun setAdapter(adapter: PBRoomTeacherCourseAdapter?)
        fun registerRefresh(refreshController: RefreshController)
        fun collectTraining(teachId: String, isMark: Int, learnId: String)
    }
}
