/*
 * Declares the interfaces that a PB room screen and its presenter implement. The Presenter is
 * bound to this View through BasePresenter<View>. It takes course, learner, sharing and watch-time
 * inputs and returns nothing, so the View methods are the only return path this contract declares.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.request.ShareInfoReq
import cn.dranerex.school.communication.response.CourseClassDetailResp2
import cn.dranerex.school.communication.response.MyShareListResp2
import cn.dranerex.school.communication.response.TeachInfo3
import com.umeng.socialize.bean.SHARE_MEDIA

interface PBRoomInfoContract {
    interface View : BaseContract.BaseView {
        fun getCourseInfoFinish(model: CourseClassDetailResp2?)
        fun getCallTeacherInfo(model: TeachInfo3)
        /**
         * type is nullable, as it is in editShareInfo, so a share with no medium must be handled.
         */
        fun editShareInfoFinish(model: MyShareListResp2, type: SHARE_MEDIA?)
        fun getWatchMoneyFinish(money: Int, time: String)
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun getCourseInfo(courseId: String, learnId: String)
        fun getCallTeacherInfo()
        fun editShareInfo(model: ShareInfoReq, type: SHARE_MEDIA?)
        fun setWatchRecord(startTime: Long, endTime: Long, point: Int, courseId: String, majorId: String)
        fun getWatchMoney(scheduleId: String, time: String)
        fun collectTraining(cpId: String, isMark: Int, courseId: String, learnId: String)
    }
}
