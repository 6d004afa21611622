/*
 * Fetches a student's brush records for a type and order number and puts them into a list adapter.
 * getSignRecordInfo saves its arguments, shows loading, builds the request and sends the response
 * body through an ObserverImp to the RefreshController. The RefreshController's callback then
 * replaces or appends the adapter data. Call registerRefresh first: the request map, the result
 * handling and the empty view all use the RefreshController and RecyclerView it stores.
 */
package cn.dranerex.school.mvp.presenter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.adapter.BrushRecordAdapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.BrushRecordResp
import cn.dranerex.school.mvp.contract.BrushRecordContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger

class BrushRecordPresenter : RxPresenter<BrushRecordContract.View>(), BrushRecordContract.Presenter {

    /**
     * getAdapter creates this lazily when it is null, so after setAdapter(null) the next
     * getAdapter builds a fresh BrushRecordAdapter.
     */
    private var adapter: BrushRecordAdapter? = null
    /**
     * These hold the last query arguments so the refresh event can send them again. They are empty
     * strings until getSignRecordInfo first runs.
     */
    private var type: String = ""
    private var orderNum: String = ""
    var recycview: RecyclerView? = null
    private var refreshController: RefreshController? = null

    override fun getSignRecordInfo(type: String, orderNum: String) {
        this.type = type
        this.orderNum = orderNum
        mView?.showLoading()
        val brushRecordObserver = object : ObserverImp<BrushRecordResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.disMissLoading()
            }

            override fun doNext(model: BrushRecordResp?) {
                mView?.disMissLoading()
                // If no RefreshController is registered, this call is skipped and the records
                // never reach the adapter. In the callback, a true flag replaces the adapter data
                // and shows the empty-state layout in recycview when the list has no items. A
                // false flag appends the list to the rows already there.
                refreshController?.finishRefresh(true, model?.body, { result: Boolean, list: List<BrushRecordResp> ->
                    mView?.disMissLoading()
                    if (result) {
                        if (list != null && list.size == 0) {
                            getAdapter()?.setEmptyView(
                                R.layout.placeholder_empty_state,
                                recycview as ViewGroup?
                            )
                        }
                        getAdapter()?.setNewData(list)
                    } else {
                        getAdapter()?.addData(list)
                    }
                })
            }
        }
        // If building the request throws, or the service is null, observable becomes null. The
        // subscribe below is then skipped, disposable is null and the observer gets onError.
        val observable = try {
            HttpManager.projectWorkHttpService?.studentBrushRecord(
                makeCustomerIdMap(
                    "type" to type,
                    "orderNum" to orderNum,
                    refreshController = refreshController
                )
            )
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // A lost login session is reported to the observer instead of sending the request
            if (DisposalApp.getApp()?.isLoginLose == true && brushRecordObserver.shouldApiHandler) {
                brushRecordObserver.onError(ExitException())
            } else {
                val disposable = observable?.compose(ScheduleObserverTransformer.getInstance())
                    ?.subscribe({ brushRecordObserver.onNext(it) }, { brushRecordObserver.onError(it) })
                if (disposable == null) {
                    brushRecordObserver.onError(
                        NullPointerException(
                            "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e"
                        )
                    )
                } else {
                    // The live subscription is passed to the base presenter's addSubscribe.
                    addSubscribe(disposable)
                }

            }
        } catch (e: Exception) {
            // Exceptions from the login check or the subscribe call are reported as the same error
            // the observer gets for a null disposable.
            brushRecordObserver.onError(NullPointerException("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e"))
            e.printStackTrace()
        }
    }


    override fun setAdapter(adapter: BrushRecordAdapter?) {
        this.adapter = adapter
    }

    override fun getAdapter(): BrushRecordAdapter? {
        if (adapter == null) {
            adapter = BrushRecordAdapter()
        }
        return adapter
    }

    override fun registerRefresh(refreshController: RefreshController, recycview: RecyclerView) {
        this.refreshController = refreshController
        this.recycview = recycview
        // Each refresh runs the query again with the type and orderNum saved by the most recent
        // getSignRecordInfo call.
        refreshController.setRefreshEvent {
            getSignRecordInfo(type, orderNum)
        }
    }


}
