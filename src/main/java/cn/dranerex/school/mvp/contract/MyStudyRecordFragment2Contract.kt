/*
 * Declares a presenter that exposes a nullable, settable MyStudyRecordClassAdapter2 and fetches
 * the exercise log. That DoExerciseLogResp is the type the view's packageData accepts.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.adapter.MyStudyRecordClassAdapter2
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.response.DoExerciseLogResp

interface MyStudyRecordFragment2Contract {

    interface Presenter : BaseContract.BasePresenter<View>{

        var myStudyRecordClassAdapter : MyStudyRecordClassAdapter2?

        fun getDoExerciseLog()

    }

    interface View : BaseContract.BaseView{
        fun packageData(model: DoExerciseLogResp)
    }

}
