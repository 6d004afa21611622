/*
 * Declares the order confirmation contract: the Presenter loads the study fee, calculates a
 * payment period and creates an order, and each call has a View callback of the same name ending
 * in Finish.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.request.CreatOrderReq
import cn.dranerex.school.communication.response.OrderStudyFeeResp
import cn.dranerex.school.communication.response.PaymentPeriod

interface ComfirmOrderContract {
    interface View :BaseContract.BaseView{
        fun getStudyFeeFinish(model: OrderStudyFeeResp?)
        fun calculateOrderFinish(model: PaymentPeriod?)
        fun creatOrderFinish()
    }
    interface Presenter:BaseContract.BasePresenter<View>{
        fun getStudyFee(productId: String?, paymentRuleId: String?, productAmount: String?)
        /**
         * Takes all amounts and the rule id as Long values, whereas getStudyFee takes the rule id
         * and amount as nullable Strings.
         */
        fun calculateOrder(miscellaneousFee : Long , otherReduceAmount : Long ,
                           paymentRuleId : Long , productAmount : Long)
        fun creatOrder(model: CreatOrderReq)
    }
}
