/*
 * Fetches a student's sign-in records for a given type and learnId and fills a RecyclerView
 * adapter. The adapter supports pull-to-refresh and paging. registerRefresh stores a
 * RefreshController and RecyclerView and hooks the refresh event back to getSignRecordInfo. The
 * last type and learnId are kept in fields so each refresh repeats the same query. The
 * RefreshController is also passed into the request map. Each response goes through finishRefresh,
 * whose callback either replaces the adapter's data or appends to it.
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
import cn.dranerex.school.mvp.contract.SignRecordNewContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger

import io.reactivex.disposables.Disposable

class SignRecordNewPresenter : RxPresenter<SignRecordNewContract.View>(), SignRecordNewContract.Presenter {
    /**
     * These start empty and are overwritten on every getSignRecordInfo call. A refresh that fires
     * before the first call therefore queries with empty type and learnId.
     */
    private var type = ""
    private var learnId = ""
    /**
     * This is the parent used when inflating the empty-state view, and it is set by
     * registerRefresh.
     */
    var recycview: RecyclerView? = null
    private var refreshController: RefreshController? = null

    private var adapter: SignRecordAdapter? = null

    override fun getSignRecordInfo(type: String, learnId: String) {
        this.type = type
        this.learnId = learnId
        val disposable = object : ObserverImp<SignRecordInfoResp?>() {
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.disMissLoading()
            }

            override fun doNext(model: SignRecordInfoResp?) {
                mView?.disMissLoading()
                // The body may be null, since the response type is nullable. The callback's first
                // flag picks whether the adapter's list is replaced or the new page is appended.
                refreshController?.finishRefresh(
                    true,
                    model?.body
                ) { curTask, realData ->

                    mView?.disMissLoading()
                    if (curTask) {
                        //设置emptyview
                        if (realData?.size == 0) {
                            getAdapter()?.setEmptyView(R.layout.placeholder_empty_state, recycview)
                        }
                        getAdapter()?.setNewData(realData)
                    } else {
                        getAdapter()?.addData(realData)
                    }
                }
            }

        }
        val observable = try {
            HttpManager.getProjectWorkHttpService()?.run {
                this.studentSignRecord(
                    makeCustomerIdMap(
                        Pair("type", type),//签到类型
                        Pair("learnId", learnId),//课程id
                        refreshController = this@SignRecordNewPresenter.refreshController
                    )
                )
            }
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            if (DisposalApp.app?.isLoginLose == true && disposable.shouldApiHandler) {
                disposable.onError(ExitException())
            } else {
                val subscription: Disposable? = observable?.compose(ScheduleObserverTransformer.getInstance())?.subscribe(
                    { disposable.onNext(it) },
                    { disposable.onError(it) }
                )
                if (subscription == null) {
                    disposable.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(subscription)
                }
            }
        } catch (e: Exception) {
            disposable.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    override fun setAdapter(adapter: SignRecordAdapter?) {
        this.adapter = adapter
    }

    /**
     * The adapter is created lazily, so callers always get the same instance unless setAdapter
     * replaces it.
     */
    override fun getAdapter(): SignRecordAdapter? {
        if (adapter == null)
            adapter = SignRecordAdapter()
        return adapter
    }

    override fun registerRefresh(refreshController: RefreshController, recycview: RecyclerView) {
        this.refreshController = refreshController
        this.recycview = recycview
        // The refresh handler reads the type and learnId fields when it fires, not when it is
        // registered, so it uses the most recent query values.
        refreshController.setRefreshEvent {
            getSignRecordInfo(type, learnId)
        }
    }
}
