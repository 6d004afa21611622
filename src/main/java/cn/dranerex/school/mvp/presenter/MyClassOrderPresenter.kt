/*
 * The presenter for the course order page adds nothing to RxPresenter.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.mvp.contract.MyClassOrderContract

class MyClassOrderPresenter : RxPresenter<MyClassOrderContract.View>(),MyClassOrderContract.Presenter{

}
