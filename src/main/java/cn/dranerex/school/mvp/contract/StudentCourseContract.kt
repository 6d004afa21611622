/*
 * Neither interface declares members, so the Presenter only binds BasePresenter to this View.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract

interface StudentCourseContract {

    interface View : BaseContract.BaseView {

    }

    interface Presenter : BaseContract.BasePresenter<View>
}
