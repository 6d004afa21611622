/*
 * Declares empty View and Presenter interfaces that only bind to each other through BaseContract.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract

interface PayOrderSuccessContract {
    interface View : BaseContract.BaseView {

    }

    interface Presenter : BaseContract.BasePresenter<View> {

    }
}
