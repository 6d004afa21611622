/*
 * Fetches a student's brush records for a type and learnId and shows them in a BrushRecordAdapter,
 * with refresh and load-more going through a RefreshController. getSignRecordInfo stores its
 * arguments so that the refresh event set up in registerRefresh can repeat the same query. The
 * request is built, skipped on a lost login, subscribed and registered with addSubscribe. The
 * response body goes to finishRefresh, whose callback either replaces or appends adapter data.
 * registerRefresh must run before getSignRecordInfo; without a controller, a successful response
 * never reaches the adapter.
 */
package cn.dranerex.school.mvp.presenter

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
import cn.dranerex.school.mvp.contract.BrushRecordNewContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger

import io.reactivex.ObservableTransformer
import io.reactivex.disposables.Disposable

class BrushRecordFragmentPresenter :RxPresenter<BrushRecordNewContract.View>(),BrushRecordNewContract.Presenter{

    private var adapter: BrushRecordAdapter? = null
    private var refreshController: RefreshController? = null
    /**
     * Holds the last query's type; learnId below does the same, so refresh can resend it. Both
     * keep their initial values until getSignRecordInfo is first called.
     */
    private var type: String = ""
    private var learnId :String =""
    /**
     * Target view for the adapter's empty-state layout.
     */
    var  recycview :RecyclerView? = null

    override fun setAdapter(adapter: BrushRecordAdapter?) {
        this.adapter = adapter
    }

    override fun getAdapter(): BrushRecordAdapter {
        if (adapter == null) {
            adapter = BrushRecordAdapter()
        }
        return adapter!!
    }

    override fun registerRefresh(refreshController: RefreshController,recycview: RecyclerView) {
        this.refreshController = refreshController
        this.recycview=recycview
        // The refresh event reads the stored fields at the time it fires, so it always repeats the
        // most recent query.
        refreshController.setRefreshEvent {
            getSignRecordInfo(type, learnId) }
    }

    override fun getSignRecordInfo(type: String, learnId: String) {
        this.type = type
        this.learnId = learnId
        val apiOberver = object : ObserverImp<BrushRecordResp>() {
            // On error only the loading indicator is hidden.
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.disMissLoading()
            }

            override fun doNext(model: BrushRecordResp?) {
                mView?.disMissLoading()
                // finishRefresh gets the body and calls back with a refresh flag and the list:
                // true replaces the adapter data, false appends it as a further page.
                refreshController?.finishRefresh(true, model?.body) { refresh, list ->
                    mView?.disMissLoading()
                    if (refresh) {
                        // The empty-state layout is set only when a refresh returns a list with
                        // zero items; a null list fails this check.
                        if (list?.size==0){
                            getAdapter()?.setEmptyView(R.layout.placeholder_empty_state,recycview)
                        }
                        getAdapter()?.setNewData(list)
                    } else {
                        getAdapter()?.addData(list)
                    }
                }
            }

        }

        // A failure while building the request is logged and yields a null observable, which is
        // then reported as a parameter-check error.
        val observable = try {
            HttpManager.getProjectWorkHttpService()?.studentBrushRecord(
                makeCustomerIdMap(
                    "type" to type,
                    "learnId" to learnId,
                    refreshController = refreshController
                )
            )
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // a lost login is reported to the observer instead of sending the request
            if (DisposalApp.app?.isLoginLose == true && apiOberver.shouldApiHandler) {
                apiOberver.onError(ExitException())
            } else {
                val disposable: Disposable? = observable
                    ?.compose(ScheduleObserverTransformer.instance as ObservableTransformer<BrushRecordResp, BrushRecordResp>)
                    ?.subscribe({ apiOberver.onNext(it) }, { apiOberver.onError(it) })
                if (disposable == null) {
                    apiOberver.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            apiOberver.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }
}
