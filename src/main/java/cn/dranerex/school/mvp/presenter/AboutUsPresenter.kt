package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.mvp.contract.AboutUsContract

/**
 * 关于我们
 */
class AboutUsPresenter : RxPresenter<AboutUsContract.View>(), AboutUsContract.Presenter {


}
