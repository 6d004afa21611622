/*
 * Presenter for the empty screen, with no behavior beyond `RxPresenter`.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.mvp.contract.EmptyContract

class EmptyPresenter : RxPresenter<EmptyContract.View>(), EmptyContract.Presenter
