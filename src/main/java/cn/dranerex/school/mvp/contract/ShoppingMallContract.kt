/*
 * Pairs one banner list request with a View callback that receives a non-null list of banners.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.response.BannerListResp

interface ShoppingMallContract {
    interface View : BaseContract.BaseView {
        fun getBannerComplete(model: List<BannerListResp>)
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun loadBannerList()
    }
}
