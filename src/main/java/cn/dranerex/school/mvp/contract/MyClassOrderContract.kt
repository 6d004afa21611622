/*
 * Declares a view and presenter for the class order screen that add nothing to the base contracts.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract

interface MyClassOrderContract {
    interface View:BaseContract.BaseView{

    }

    interface Presenter:BaseContract.BasePresenter<View>{

    }
}
