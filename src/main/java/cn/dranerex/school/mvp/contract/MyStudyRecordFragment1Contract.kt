/*
 * Declares a presenter that exposes a nullable MyStudyRecordClassAdapter1 as a property and
 * fetches enroll types. Its EnrollTypeResp is the type the view's packageData accepts.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.adapter.MyStudyRecordClassAdapter1
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.response.EnrollTypeResp

interface MyStudyRecordFragment1Contract {

    interface Presenter : BaseContract.BasePresenter<View>{
        var myStudyRecordClassAdapter1 : MyStudyRecordClassAdapter1?

        fun getEnrollType()

    }

    interface View : BaseContract.BaseView{
        fun packageData(model: EnrollTypeResp)
    }

}
