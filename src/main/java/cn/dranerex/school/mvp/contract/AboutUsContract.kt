/*
 * Pairs an empty view with a presenter bound to it.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract

interface AboutUsContract {
    interface View : BaseContract.BaseView {

    }

    interface Presenter : BaseContract.BasePresenter<View> {

    }
}
