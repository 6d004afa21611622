/*
 * Declares empty View and Presenter interfaces joined only by BaseContract.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract

interface ScanContract {
    interface View : BaseContract.BaseView {

    }

    interface Presenter : BaseContract.BasePresenter<View> {

    }
}
