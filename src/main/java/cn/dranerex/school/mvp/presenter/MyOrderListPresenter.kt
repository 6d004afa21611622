/*
 * Ties the order list contract to RxPresenter without adding any members.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.mvp.contract.MyOrderListContract

class MyOrderListPresenter : RxPresenter<MyOrderListContract.View>(), MyOrderListContract.Presenter
