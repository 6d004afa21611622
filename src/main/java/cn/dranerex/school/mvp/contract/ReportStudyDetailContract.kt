/*
 * Declares empty View and Presenter interfaces tied together only via BaseContract.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract

interface ReportStudyDetailContract {
    interface View : BaseContract.BaseView {

    }

    interface Presenter : BaseContract.BasePresenter<View> {

    }
}
