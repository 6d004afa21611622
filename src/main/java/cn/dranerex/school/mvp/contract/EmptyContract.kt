/*
 * Declares a view and presenter pair that add nothing to the base contract.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract

interface EmptyContract {

    interface View : BaseContract.BaseView {
    }

    interface Presenter : BaseContract.BasePresenter<View> {
    }
}
