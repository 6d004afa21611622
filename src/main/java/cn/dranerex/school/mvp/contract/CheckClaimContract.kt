/*
 * Declares a contract where the Presenter fetches claim details by an optional order number and
 * the View receives a nullable ClaimDetailResp.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.response.ClaimDetailResp

interface CheckClaimContract {
    interface View :BaseContract.BaseView{
        fun getDataFinish(model: ClaimDetailResp?)
    }

    interface Presenter :BaseContract.BasePresenter<View>{
        fun getOrderDetail(orderNum: String?)
    }
}
