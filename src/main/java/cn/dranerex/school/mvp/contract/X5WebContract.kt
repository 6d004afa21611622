/*
 * Empty contract whose View and Presenter add nothing to the base MVP interfaces.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract

interface X5WebContract {
    interface View : BaseContract.BaseView {
    }

    interface Presenter : BaseContract.BasePresenter<View> {
    }
}
