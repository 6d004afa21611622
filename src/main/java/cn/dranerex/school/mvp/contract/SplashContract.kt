/*
 * The Presenter declares only del, and the View declares no callbacks.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract

interface SplashContract {

    interface View : BaseContract.BaseView {

    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun del()
    }
}
