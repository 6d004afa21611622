package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.response.DicInfo

interface AddRemarkContract {
    interface View : BaseContract.BaseView {

        /**
         * model is non-null, so the view need not handle a missing dictionary result.
         */
        fun getErpInfoFinish(model: DicInfo)

        fun saveRemarkFinish()

    }

    interface Presenter : BaseContract.BasePresenter<View> {

        fun addRemark(userId:String,remark:String,type:String)

        fun getErpInfo(type: String)

    }
}
