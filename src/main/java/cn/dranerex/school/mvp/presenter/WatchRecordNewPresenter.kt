/*
 * Loads a paged study-record list into a RecyclerView, with a RefreshController driving it.
 * registerRefresh should come first: it stores the controller and the view and installs a refresh
 * event that calls getSignRecordInfo again with the last type and orderNum. getSignRecordInfo
 * remembers its arguments and builds the request map through makeCustomerIdMap with the
 * controller. It then subscribes in the same order as the other presenters, with a lost-login
 * short-circuit, a null-disposable error and addSubscribe. The response body goes to
 * finishRefresh, whose callback either replaces or appends the adapter data.
 */
package cn.dranerex.school.mvp.presenter

import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.adapter.WatchRecordNewAdapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.WatchRecordNewResp
import cn.dranerex.school.mvp.contract.WatchRecordNewContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger

import io.reactivex.disposables.Disposable

import kotlin.Pair

class WatchRecordNewPresenter :RxPresenter<WatchRecordNewContract.View>(), WatchRecordNewContract.Presenter {

    // Created lazily when no adapter has been set
    override var adapter: WatchRecordNewAdapter? = null
        get() {
            if (field == null) {
                field = WatchRecordNewAdapter()
            }
            return field
        }
    var recycview: RecyclerView? = null
    private var refreshController: RefreshController? = null
    /**
     * These hold the last arguments passed to getSignRecordInfo so the refresh event can repeat
     * the same query; both stay empty until the first call.
     */
    private var type:String =""
    private var orderNum:String=""

    override fun getSignRecordInfo(type:String, orderNum:String) {
        this.type = type
        this.orderNum = orderNum
        mView?.showLoading()
        val observerImp = object :ObserverImp<WatchRecordNewResp>(){
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.disMissLoading()
                // On failure the controller is told the refresh did not succeed, with a null body
                // and a callback that does nothing.
                refreshController?.finishRefresh(false, (null as WatchRecordNewResp?)?.body) { _, _ -> }
            }

            override fun doNext(model: WatchRecordNewResp?) {
                mView?.disMissLoading()
                refreshController?.finishRefresh(true,model?.body){isFirst,list->
                    mView?.disMissLoading()
                    // On the first page the data is replaced, and the empty-state layout is
                    // attached only for an empty list; a null list skips the placeholder.
                    if (isFirst){
                        if (list!=null && list.size==0)
                            adapter?.setEmptyView(R.layout.placeholder_empty_state,recycview)
                        adapter?.setNewData(list)
                    }else{
                        // Later pages are appended to what the adapter already shows.
                        adapter?.addData(list)
                    }
                }
            }
        }
        val finalObservable = try {
            // The refreshController is passed even when it is still null because registerRefresh
            // has not run yet.
            HttpManager.projectWorkHttpService?.studentStudyRecord(
                arrayOf(Pair("type",type),Pair("orderNum",orderNum)).makeCustomerIdMap(refreshController))
        }catch (e:Exception){
            Debuger.print(e.toString())
            null
        }

        try {
            // A lost login reports an ExitException and skips the request entirely.
            if (DisposalApp.app?.isLoginLose == true && observerImp.shouldApiHandler) {
                observerImp.onError(ExitException())
                return
            }
            var d: Disposable? = null
            d = finalObservable?.compose(ScheduleObserverTransformer.getInstance<WatchRecordNewResp>())
                ?.subscribe(
                    { observerImp.onNext(it) },
                    { observerImp.onError(it) }
                )
            if (d == null) {
                observerImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
            } else {
                addSubscribe(d);
            }
        }catch (e:Exception){
            observerImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    override fun registerRefresh(refreshController: RefreshController, recycview: RecyclerView) {
        this.refreshController = refreshController
        this.recycview = recycview
        // The lambda reads type and orderNum when it fires, so it always uses the values from the
        // most recent call.
        refreshController.setRefreshEvent {
            getSignRecordInfo(type,orderNum)
        }
    }
}
