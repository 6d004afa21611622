/*
 * Binds X5WebContract's view to RxPresenter, adding no behavior of its own.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.mvp.contract.X5WebContract

class X5WebPresenter : RxPresenter<X5WebContract.View>(), X5WebContract.Presenter {
}
