/*
 * Binds the check-order contract to RxPresenter and declares no members of its own.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.mvp.contract.CheckOrderContract

class CheckOrderPresenter : RxPresenter<CheckOrderContract.View>(), CheckOrderContract.Presenter {
}
