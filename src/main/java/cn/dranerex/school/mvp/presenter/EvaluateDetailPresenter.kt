/*
 * Loads the evaluation detail list for one id into a lazily created adapter, with refresh handled
 * by a `RefreshController`. `registerRefresh` must run first to supply the controller and
 * `RecyclerView`. Until then, results never reach the adapter, because `finishRefresh` is only
 * called through the controller. The controller is also passed into the request map. Its callback
 * decides whether a page replaces the list or is appended to it.
 */
package cn.dranerex.school.mvp.presenter

import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.R
import cn.dranerex.school.adapter.EvaluateDetailAdapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.MyEvaluateDetailResp
import cn.dranerex.school.mvp.contract.EvaluateDetailContract
import cn.dranerex.school.scheduler.DisposalApp
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils
import io.reactivex.disposables.Disposable

class EvaluateDetailPresenter : RxPresenter<EvaluateDetailContract.View>(), EvaluateDetailContract.Presenter {


    /**
     * The adapter is created on first read and the same instance is returned afterwards.
     */
    override var adapter: EvaluateDetailAdapter? = null
        get() {
            if (field == null) {
                field = EvaluateDetailAdapter()
            }
            return field
        }

    private var refreshController: RefreshController? = null
    var recycview: RecyclerView? = null
    /**
     * The last requested id is kept so that refresh events can repeat the same query. It stays
     * empty until `getEvaluateDetail` first runs.
     */
    private var id: String = ""

    override fun getEvaluateDetail(id: String) {
        this.id = id
        mView?.showLoading()

        val observer = object : ObserverImp<MyEvaluateDetailResp>() {
            override fun onErr(errCode: Int, errMsg: String) {

                ToastUtils.showShort(errMsg)
                mView?.disMissLoading()
            }

            // The body is passed through the controller, which calls back with the refresh flag
            // and list.
            override fun doNext(model: MyEvaluateDetailResp?) {
                mView?.disMissLoading()
                refreshController?.finishRefresh(true, model?.body) { isRefresh, list ->
                    mView?.disMissLoading()
                    if (isRefresh) {
                        // The empty view is set only when a refresh returns zero items. A null
                        // list makes the comparison false, so no empty view is set.
                        if (list?.size == 0) {
                            adapter?.setEmptyView(R.layout.placeholder_empty_state, recycview)
                        }
                        adapter?.setNewData(list)
                    } else {
                        // A call with `isRefresh` false appends the page to the existing data.
                        adapter?.addData(list)
                    }
                }

            }

        }
        var disposable: Disposable? = null
        val observable = try {
            // The id and the refresh controller are both given to `makeCustomerIdMap` to build the
            // parameters.
            HttpManager.projectWorkHttpService?.getEvaluateDetailList(makeCustomerIdMap(Pair("id", id), refreshController = refreshController))
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // When login is lost and the observer handles API errors, no request is sent and
            // `ExitException` is passed to the observer.
            if (DisposalApp.app?.isLoginLose == true && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                disposable = observable?.compose(ScheduleObserverTransformer.instance)
                    ?.subscribe({ observer.onNext(it) }, { observer.onError(it) })
                // A null disposable means the service or observable was null, and this is reported
                // as a fixed error message.
                if (disposable == null) {
                    observer.onError(NullPointerException("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            observer.onError(NullPointerException("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e"))
            e.printStackTrace()
        }
    }

    override fun registerRefresh(refreshController: RefreshController, recycview: RecyclerView) {
        this@EvaluateDetailPresenter.refreshController = refreshController
        this@EvaluateDetailPresenter.recycview = recycview
        // The lambda reads the `id` field when the event fires, so a refresh repeats the most
        // recent query.
        refreshController.refreshEvent = {
            getEvaluateDetail(id)
        }
    }

}
