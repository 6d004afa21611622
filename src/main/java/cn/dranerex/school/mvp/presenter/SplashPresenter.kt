/*
 * A splash presenter whose only method, del, does nothing.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.mvp.contract.SplashContract

class SplashPresenter : RxPresenter<SplashContract.View>(), SplashContract.Presenter {
    override fun del() {
    }
}
