/*
 * Declares a presenter that fetches enroll info and a view that receives a TeachInfo through
 * setData.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.response.TeachInfo

interface MyTeachContract {

    interface Presenter : BaseContract.BasePresenter<View>{
        fun getEnrollInfo()
    }
    interface View : BaseContract.BaseView{
        fun setData(model:TeachInfo)
    }

}
