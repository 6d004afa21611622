/*
 * Declares an empty View and Presenter pair that add nothing to the base contract.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract

/**
 * 首页学习统计（新）
 */
interface LearningStatisNewContract {
    interface View : BaseContract.BaseView {



    }

    interface Presenter : BaseContract.BasePresenter<View> {

    }
}
