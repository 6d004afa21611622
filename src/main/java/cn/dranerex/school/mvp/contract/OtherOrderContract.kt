/*
 * Pairs a presenter and a view that declare nothing beyond the base MVP contract.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract

interface OtherOrderContract {

    interface Presenter : BaseContract.BasePresenter<View>{

    }

    interface View : BaseContract.BaseView{

    }

}
