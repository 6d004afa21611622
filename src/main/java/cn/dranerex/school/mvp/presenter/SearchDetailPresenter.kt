/*
 * Empty presenter that ties the search-detail contract to RxPresenter.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.mvp.contract.SearchDetailContract

class SearchDetailPresenter : RxPresenter<SearchDetailContract.View>(), SearchDetailContract.Presenter {
}
