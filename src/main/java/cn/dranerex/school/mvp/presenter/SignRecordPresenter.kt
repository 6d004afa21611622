/*
 * Loads sign records for a type and order number into a lazily created adapter, paging through a
 * pull-to-refresh controller. registerRefresh must run first: it stores the controller and the
 * RecyclerView, and makes each refresh event repeat the request with the last type and order
 * number kept in fields. A request shows loading and builds its parameters with the controller. It
 * checks for a lost login, then subscribes through the scheduling transformer and hands the
 * disposable to the presenter. Each response goes through finishRefresh, and its callback either
 * replaces or extends the list.
 */
package cn.dranerex.school.mvp.presenter

import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.R
import cn.dranerex.school.adapter.SignRecordAdapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.SignRecordInfoResp
import cn.dranerex.school.mvp.contract.SignRecordContract
import cn.dranerex.school.scheduler.DisposalApp
import com.galvebex.baselibrary.utils.Debuger
import io.reactivex.Observable

class SignRecordPresenter : RxPresenter<SignRecordContract.View>(), SignRecordContract.Presenter {
    //关联list
    internal lateinit var recycview: RecyclerView

    //下拉刷新
    private var refreshController: RefreshController? = null

    /**
     * Built on the first read and then reused; assigning null makes the next read build a fresh
     * adapter.
     */
    override var adapter: SignRecordAdapter? = null
        get() {
            if (field == null) {
                field = SignRecordAdapter()
            }
            return field
        }

    /**
     * Both stay empty until the first getSignRecordInfo call, so a refresh before that sends empty
     * values.
     */
    private var type: String = ""
    private var orderNum: String = ""
    override fun getSignRecordInfo(type: String, orderNum: String) {
        this.type = type
        this.orderNum = orderNum
        mView?.showLoading()
        var sub = object : ObserverImp<SignRecordInfoResp>() {
            // On failure only the loading indicator is closed; the refresh controller is not told.
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.disMissLoading()
            }

            override fun doNext(model: SignRecordInfoResp?) {
                mView?.disMissLoading()
                // With no controller registered this safe call skips the callback, so the adapter
                // is never filled.
                refreshController?.finishRefresh(true, model?.body) { issucc, result ->
                    mView?.disMissLoading()
                    if (issucc) {
                        if (null != result) {
                            if (0 == result.size) {
                                // recycview is lateinit, so this line throws if registerRefresh
                                // was never called.
                                adapter?.setEmptyView(R.layout.placeholder_empty_state, recycview)
                            }
                        }
                        adapter?.setNewData(result)
                    } else {
                        // When the flag is false the rows are appended instead of replacing the
                        // list.
                        adapter?.addData(result)
                    }
                }
            }
        }
        var observable: Observable<SignRecordInfoResp>? = null
        try {
            observable = HttpManager.projectWorkHttpService?.studentSignRecord(makeCustomerIdMap(Pair("type", type), Pair("orderNum", orderNum), customer = refreshController))
        } catch (e: Exception) {
            Debuger.print(e.toString())
        }
        try {
            /*判断Token过期  */
            if (null != DisposalApp.app && DisposalApp.app!!.isLoginLose && sub.shouldApiHandler) {
                sub.onError(ExitException())
                return
            }

            var some = observable?.compose(ScheduleObserverTransformer.instance)?.subscribe({ sub.onNext(it) }, { sub.onError(it) })
            if (some == null) {
                sub.onError(NullPointerException("请求失败,请检查参数是否正确"))
            } else {
                // Registering the disposable ties the request to the presenter's lifetime.
                addSubscribe(some)
            }
        } catch (e: Exception) {
            sub.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    override fun registerRefresh(refreshController: RefreshController, recycview: RecyclerView) {
        this.refreshController = refreshController
        this.recycview = recycview
        this.refreshController?.refreshEvent = { _ ->
            getSignRecordInfo(type, orderNum)
        }
    }


}
