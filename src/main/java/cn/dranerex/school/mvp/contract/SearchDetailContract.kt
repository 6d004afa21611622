/*
 * Declares empty View and Presenter interfaces connected only through BaseContract.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract

interface SearchDetailContract {
    interface View : BaseContract.BaseView {

    }

    interface Presenter : BaseContract.BasePresenter<View> {

    }
}
