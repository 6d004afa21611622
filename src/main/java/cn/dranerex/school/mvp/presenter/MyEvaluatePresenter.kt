/*
 * Loads the customer's evaluation list page by page into a MyEvaluateAdapter shown in a
 * RecyclerView. registerRefresh must run first: it stores the RefreshController and RecyclerView,
 * and it makes each refresh event call getListData. getListData shows loading and builds the
 * request map from the controller. The response goes through the schedule transformer to an
 * observer, which passes the body to finishRefresh; finishRefresh decides whether to replace or
 * append the adapter data. Each live subscription is handed to addSubscribe.
 */
package cn.dranerex.school.mvp.presenter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.adapter.MyEvaluateAdapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.MyEvaluateListResp
import cn.dranerex.school.mvp.contract.MyEvaluateContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.Disposable

class MyEvaluatePresenter : RxPresenter<MyEvaluateContract.View>(), MyEvaluateContract.Presenter {
    private var adapter: MyEvaluateAdapter? = null
    private var refreshController: RefreshController? = null
    /**
     * Used as the parent of the empty-state view, so registerRefresh must set it before an empty
     * first page can arrive.
     */
    internal var recycview: RecyclerView? = null
    override fun getListData() {
        if (null != getMView()) {
            getMView()!!.showLoading()
        }
        val observer = object : ObserverImp<MyEvaluateListResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)
                if (null != getMView()) {
                    getMView()!!.disMissLoading()
                }
            }

            override fun doNext(model: MyEvaluateListResp?) {
                if (null != getMView()) {
                    getMView()!!.disMissLoading()
                }
                // Loading is dismissed first, even when refreshController is null and the adapter
                // is left unchanged. When totalPage is true, the list replaces the adapter data;
                // otherwise it is appended as a further page.
                refreshController?.finishRefresh(true, model?.body) { totalPage, list ->
                    if (null != getMView()) {
                        getMView()!!.disMissLoading()
                    }
                    if (totalPage) {
                        // A null list gives null here, not 0, so only a real empty list shows the
                        // placeholder layout.
                        if (list?.size == 0) {
                            getAdapter().setEmptyView(R.layout.placeholder_empty_state,
                                    recycview as ViewGroup)
                        }
                        getAdapter().setNewData(list)
                    } else {
                        getAdapter().addData(list)
                    }
                }
            }
        }
        // A failure while building the request is logged and becomes a null observable. That null
        // then reaches the null-disposable branch below, so the observer still gets an error.
        val observable: Observable<MyEvaluateListResp>? = try {
            HttpManager.projectWorkHttpService?.getEvaluateList(makeCustomerIdMap(
                    refreshController = refreshController
            ))
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // a lost login is handed to the observer instead of sending the request
            if (DisposalApp.app?.isLoginLose == true && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                val disposable: Disposable? = observable
                        ?.compose(ScheduleObserverTransformer.instance as ObservableTransformer<MyEvaluateListResp, MyEvaluateListResp>)
                        ?.subscribe({ observer.onNext(it) }, { observer.onError(it) })
                // A null result means the service or the observable was null, so the fixed message
                // is reported through the observer's error path.
                if (disposable == null) {
                    observer.onError(NullPointerException("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            // Any exception thrown while composing or subscribing is also routed to the observer,
            // so loading is not left showing.
            observer.onError(NullPointerException("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e"))
            e.printStackTrace()
        }
    }

    override fun setAdapter(adapter: MyEvaluateAdapter) {
        this.adapter = adapter
    }

    /**
     * Created lazily, so callers get an adapter even if setAdapter was never called.
     */
    override fun getAdapter(): MyEvaluateAdapter {
        if (adapter == null) {
            adapter = MyEvaluateAdapter()
        }
        return adapter!!
    }

    override fun registerRefresh(refreshController: RefreshController, recycview: RecyclerView) {
        this.refreshController = refreshController
        this.recycview = recycview
        // Every event the controller fires reruns the whole request, and the controller is passed
        // into makeCustomerIdMap for each call.
        refreshController.setRefreshEvent {
            getListData()
        }
    }

}
