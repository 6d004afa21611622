/*
 * Binds the other-order contract to RxPresenter with no members of its own.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.mvp.contract.OtherOrderContract

class OtherOrderPresenter : RxPresenter<OtherOrderContract.View>(),OtherOrderContract.Presenter {



}
