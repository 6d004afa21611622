/*
 * Loads the forward list for a share id into a TransimitAdapter, following the same request and
 * refresh flow as the other list presenters. getForwardList saves the id, shows loading and
 * subscribes an ObserverImp to the request. On success the body goes to the RefreshController,
 * whose callback fills the adapter. On error the message is shown as a toast and loading is
 * dismissed. registerRefresh must come before the first load so the RefreshController and
 * RecyclerView are available.
 */
package cn.dranerex.school.mvp.presenter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.adapter.TransimitAdapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.MyShareListResp
import cn.dranerex.school.mvp.contract.CardTransimitContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils

class CardTransimitPresenter : RxPresenter<CardTransimitContract.View>(), CardTransimitContract.Presenter {

    var recycview: RecyclerView? = null
    private var adapter: TransimitAdapter? = null
    private var refreshController: RefreshController? = null
    /**
     * This is the share id from the last getForwardList call, reused by the refresh event. It
     * stays empty until the first load.
     */
    private var id: String = ""

    override fun getForwardList(id: String) {
        this.id = id
        mView?.showLoading()
        val receiveListObserver = object : ObserverImp<MyShareListResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)
                mView?.disMissLoading()
            }

            override fun doNext(model: MyShareListResp?) {
                mView?.disMissLoading()
                // This step is skipped when refreshController is null. The callback's true flag
                // replaces the rows and, for a zero-size list, sets the empty-state layout on
                // recycview. A false flag appends the list instead.
                refreshController?.finishRefresh(true, model?.body, { result: Boolean, list: List<MyShareListResp> ->
                    mView?.disMissLoading()
                    if (result) {
                        if (list != null && list.size == 0) {
                            getAdapter()?.setEmptyView(
                                    R.layout.placeholder_empty_state, recycview as ViewGroup?
                            )
                        }
                        getAdapter()?.setNewData(list)
                    } else {
                        getAdapter()?.addData(list)
                    }
                })
            }
        }
        // A throw here is only printed, and observable falls back to null. That makes disposable
        // null below, so the observer still gets an error and loading is dismissed.
        val observable = try {
            HttpManager.projectWorkHttpService?.getForwardListInfo(
                    makeCustomerIdMap("shareId" to id, refreshController = refreshController)
            )
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // A lost login session is reported to the observer instead of sending the request
            if (DisposalApp.getApp()?.isLoginLose == true && receiveListObserver.shouldApiHandler) {
                receiveListObserver.onError(ExitException())
            } else {
                val disposable = observable?.compose(ScheduleObserverTransformer.getInstance())
                        ?.subscribe({ receiveListObserver.onNext(it) }, { receiveListObserver.onError(it) })
                if (disposable == null) {
                    receiveListObserver.onError(NullPointerException("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            // Any exception during the login check or subscription becomes the same
            // NullPointerException error used for a null disposable.
            receiveListObserver.onError(NullPointerException("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e"))
            e.printStackTrace()
        }
    }

    override fun setAdapter(adapter: TransimitAdapter?) {
        this.adapter = adapter
    }

    /**
     * This builds a TransimitAdapter on first use when none was set. The later setNewData and
     * addData calls therefore always have an adapter to work on.
     */
    override fun getAdapter(): TransimitAdapter? {
        if (adapter == null) {
            adapter = TransimitAdapter()
        }
        return adapter
    }

    override fun registerRefresh(refreshController: RefreshController, recycview: RecyclerView) {
        this.refreshController = refreshController
        this.recycview = recycview
        // Each refresh reloads the list for the id that was saved last.
        refreshController.setRefreshEvent {
            getForwardList(id)
        }
    }
}
