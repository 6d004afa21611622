/*
 * Binds the order-list contract to the base presenter without adding behaviour.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.mvp.contract.CreatOrderListContract

class CreatOrderListPresenter : RxPresenter<CreatOrderListContract.View>(), CreatOrderListContract.Presenter {

}
