/*
 * Loads birthday records of a given type and feeds them into a BirthdayInfoAdapter that is created
 * lazily, with loading driven by a RefreshController. registerRefresh stores the controller and
 * the list view and hooks the refresh event to reload the last requested type. It must be called
 * before getBirthdayInfo for results to reach the adapter. Each response goes to the controller's
 * finishRefresh, whose callback decides whether the list replaces the current data or is appended
 * to it.
 */
package cn.dranerex.school.mvp.presenter

import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.adapter.BirthdayInfoAdapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.BirthdayInfoResp
import cn.dranerex.school.mvp.contract.BirthdayContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils

/**
 * 生日
 */
class BirthdayPresenter : RxPresenter<BirthdayContract.View>(), BirthdayContract.Presenter {

    private var refreshController: RefreshController? = null
    var recycview: RecyclerView? = null
    /**
     * Last requested type, starting at 1. The refresh event reuses it, so a refresh repeats the
     * current query.
     */
    private var type = 1

    override fun getBirthdayInfo(type: Int) {
        this.mView?.showLoading()
        this.type = type
        val observer = object : ObserverImp<BirthdayInfoResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                this@BirthdayPresenter.mView?.disMissLoading()
                // Reports a failed refresh with no data and an empty callback, so the adapter
                // keeps its current items.
                refreshController?.finishRefresh(false, null) { _: Boolean, _: List<BirthdayInfoResp>? -> }
                ToastUtils.showShort(errMsg)
            }

            override fun doNext(model: BirthdayInfoResp?) {
                // With no registered controller this whole call is skipped, so neither the loading
                // dismissal nor the adapter update happens. When finished is true the list
                // replaces the data, and an empty list also sets the empty-state placeholder. A
                // null list does not set it, because null?.size is not 0. Otherwise the list is
                // appended as a further page.
                refreshController?.finishRefresh(true, model?.body) { finished: Boolean, list: List<BirthdayInfoResp>? ->
                    this@BirthdayPresenter.mView?.disMissLoading()
                    if (finished) {
                        if (list?.size == 0) {
                            getAdapter()?.setEmptyView(R.layout.placeholder_empty_state, recycview)
                        }
                        getAdapter()?.setNewData(list)
                    } else {
                        getAdapter()?.addData(list)
                    }
                }
            }
        }
        val observable = try {
            HttpManager.projectWorkHttpService
                    ?.getBirthdayInfo(makeCustomerIdMap(arrayOf("type" to type.toString()), refreshController))
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // 登录失效时交给统一的退出处理
            if (DisposalApp.app?.isLoginLose == true && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                val disposable = observable
                        ?.compose(ScheduleObserverTransformer.getInstance())
                        ?.subscribe({ observer.onNext(it) }, { observer.onError(it) })
                if (disposable == null) {
                    observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    private var adapter: BirthdayInfoAdapter? = null

    override fun setAdapter(adapter: BirthdayInfoAdapter?) {
        this.adapter = adapter
    }

    override fun getAdapter(): BirthdayInfoAdapter? {
        // Creates a default adapter on first access if none was set.
        if (this.adapter == null) this.adapter = BirthdayInfoAdapter()
        return this.adapter
    }

    override fun registerRefresh(refreshController: RefreshController, recycview: RecyclerView) {
        this.refreshController = refreshController
        this.recycview = recycview
        refreshController.setRefreshEvent {
            getBirthdayInfo(type)
        }
    }
}
