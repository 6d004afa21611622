/*
 * Declares an empty View and Presenter pair, so implementations need only the base contract
 * members.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract

interface HotCourseContract {
    interface View : BaseContract.BaseView {

    }

    interface Presenter : BaseContract.BasePresenter<View> {

    }
}
