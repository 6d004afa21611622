/*
 * Declares a study contract in which the presenter requests hot products, a learn grade and a
 * learn record, and the view takes each reply as a nullable model.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.response.HotProductResp
import cn.dranerex.school.communication.response.StudentLearnGradeResp
import cn.dranerex.school.communication.response.StudentLearnRecordResp

interface StudyContract {

    interface View : BaseContract.BaseView {
        /**
         * Carries an Int type alongside the reply, the same kind of parameter that getHotProduct
         * takes.
         */
        fun getHotProduceFinish(model: HotProductResp?, type: Int)
        fun getLearnGradeFinish(model: StudentLearnGradeResp?)
        fun getLearnRecordFinish(model: StudentLearnRecordResp?)
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun getHotProduct(type: Int)
        fun getStudentLearnGrade(learnId: String)
        /**
         * Both learnId and month may be null here, while getStudentLearnGrade requires a non-null
         * learnId.
         */
        fun getStudentLearnRecord(learnId: String?, month: String?)
    }
}
