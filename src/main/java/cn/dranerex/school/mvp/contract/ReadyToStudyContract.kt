/*
 * Declares empty View and Presenter interfaces linked solely by BaseContract.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract

interface ReadyToStudyContract {
    interface View : BaseContract.BaseView {

    }

    interface Presenter : BaseContract.BasePresenter<View> {

    }
}
