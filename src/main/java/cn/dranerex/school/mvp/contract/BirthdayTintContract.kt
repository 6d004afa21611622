/*
 * Pairs an empty view with a presenter bound to it, declaring no operations.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract

interface BirthdayTintContract {
    interface View : BaseContract.BaseView {

    }

    interface Presenter : BaseContract.BasePresenter<View> {
        
    }
}
