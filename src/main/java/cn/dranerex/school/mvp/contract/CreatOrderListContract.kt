/*
 * Declares a View and Presenter pair for CreatOrderList with no members.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract

interface CreatOrderListContract {
    interface View : BaseContract.BaseView {

    }

    interface Presenter : BaseContract.BasePresenter<View> {

    }
}
