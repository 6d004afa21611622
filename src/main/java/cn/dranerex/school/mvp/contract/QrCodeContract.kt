/*
 * Declares empty View and Presenter interfaces, bound only through BaseContract generics.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract

interface QrCodeContract {
    interface View : BaseContract.BaseView {

    }

    interface Presenter : BaseContract.BasePresenter<View> {

    }
}
