/*
 * Declares the order confirmation View and Presenter pair. It covers account details, the address
 * list, a freight quote, placing an order and two payment routes. Most View callbacks take a
 * nullable response, so each one must handle null. Amounts, counts and deductions all travel as
 * Strings.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.response.AccountDetailResp
import cn.dranerex.school.communication.response.AddressListResp
import cn.dranerex.school.communication.response.AlipayOrderResp
import cn.dranerex.school.communication.response.GoodsDetailResp
import cn.dranerex.school.communication.response.JdFreightResp
import cn.dranerex.school.communication.response.PayOrderResp

interface ShoppingComfirmOrderContract {
    interface View : BaseContract.BaseView {
    fun getAccountDetailFinish(model: AccountDetailResp?)
    fun payOrderFinish(info: PayOrderResp?)
    fun getAddressListFinish(info: AddressListResp?)
    fun getJdFreight(info: JdFreightResp?)
    fun payOrderFinish2(info: AlipayOrderResp?)
}

interface Presenter : BaseContract.BasePresenter<View> {
    fun getAccountDetail()
    /**
     * payOrder and payOrder2 take the same parameters, but their results come back through
     * different callbacks: payOrderFinish with PayOrderResp and payOrderFinish2 with
     * AlipayOrderResp.
     */
    fun payOrder(amount: String, paytype: String,tradeType: String,orderNo:String,zmDeduction:String)
    fun payOrder2(amount: String, paytype: String,tradeType: String,orderNo:String,zmDeduction:String)
    fun getAddressList()
    /**
     * addOrderNow has no View callback declared in this contract.
     */
    fun addOrderNow(amount: String, salesId: String,salesName: String,saId: String,exchangeCount: String,goodsType: String,zmDeduction:String,freight:String)
    /**
     * The goods detail and the address list are nullable inputs. The freight quote reaches the
     * View through its getJdFreight method, which shares this method's name.
     */
    fun getJdFreight(goodsInfo: GoodsDetailResp?,addressListResp: AddressListResp?,freight: String)
}
}
