/*
 * Declares the claim contract: the Presenter submits a ClaimOrderInfoReq and loads depart names,
 * and the View receives nullable results through claimFinish and getDepartNameFinish.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.request.ClaimOrderInfoReq
import cn.dranerex.school.communication.response.DepartNameResp
import cn.dranerex.school.communication.response.IntBodyInfoResp

interface ClaimContract {
    interface View : BaseContract.BaseView{
        fun getDepartNameFinish(model: DepartNameResp?)
        fun claimFinish(model: IntBodyInfoResp?)
    }

    interface Presenter :BaseContract.BasePresenter<View>{
        /**
         * isFile defaults to false, and the String result comes back through the response callback
         * instead of the View.
         */
        fun modify(path: String, isFile: Boolean = false, response: (String) -> Unit)
        fun claim(model: ClaimOrderInfoReq)
        fun getDepartName()

    }
}
