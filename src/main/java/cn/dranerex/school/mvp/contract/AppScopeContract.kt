/*
 * The presenter submits an integer scope with suggestion text; the view declares no callbacks.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract

interface AppScopeContract {
    interface View : BaseContract.BaseView {

    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun submitComment(scope: Int, suggestion: String)

    }
}
