/*
 * Declares a View and Presenter pair that adds no methods.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract

interface CheckOrderContract {
    interface View:BaseContract.BaseView{

    }
    interface Presenter:BaseContract.BasePresenter<View>{}
}
