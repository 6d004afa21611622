/*
 * Presenter for the pay-success view, adding nothing beyond the RxPresenter base.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.mvp.contract.PayOrderSuccessContract

class PayOrderSuccessPresenter:RxPresenter<PayOrderSuccessContract.View>(),PayOrderSuccessContract.Presenter {

}
