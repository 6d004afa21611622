/*
 * Loads a student's exam records page by page into a lazily created MyScoreAdapter. A caller first
 * wires a RefreshController and RecyclerView through registerRefresh, then calls
 * getSignRecordInfo. The query values are kept in fields, so each refresh event re-sends the same
 * query. The response passes through the controller's finishRefresh, which decides whether the
 * list is replaced or appended to. Failures from building the request, subscribing or the login
 * check all go to the observer's error path.
 */
package cn.dranerex.school.mvp.presenter

import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.R
import cn.dranerex.school.adapter.MyScoreAdapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.Info1
import cn.dranerex.school.mvp.contract.ExamRecordContract
import cn.dranerex.school.scheduler.DisposalApp
import com.galvebex.baselibrary.utils.Debuger
import io.reactivex.disposables.Disposable

class ExamRecordPresenter : RxPresenter<ExamRecordContract.View>(), ExamRecordContract.Presenter {

    /**
     * These hold the last query values. The refresh event reads them, so they only carry a real
     * query after getSignRecordInfo has run once.
     */
    private var type: String = ""
    private var orderNum: String = ""

    override fun getSignRecordInfo(type: String, orderNum: String) {
        this.type = type
        this.orderNum = orderNum

        mView?.showLoading()

        val imp = object : ObserverImp<Info1>() {
            override fun doNext(model: Info1?) {

                mView?.disMissLoading()

                // If registerRefresh was never called, this call is skipped and the records never
                // reach the adapter. The callback's flag picks the path: true replaces the adapter
                // data, false appends the page.
                refreshController?.finishRefresh(true, model?.body) { isRefresh, model ->
                    mView?.disMissLoading()
                    if (isRefresh) {
                        // 刷新时列表为空则显示空页面
                        if (model != null && model.size == 0) {
                            // The empty view is set only on a refresh that returns a non-null list
                            // of size 0. A null list skips it.
                            getAdapter()?.setEmptyView(R.layout.placeholder_empty_state, recycview)
                        }
                        getAdapter()?.setNewData(model)
                    } else {
                        getAdapter()?.addData(model)
                    }
                }
            }

            override fun onErr(errCode: Int, errMsg: String) {
                mView?.disMissLoading()
            }
        }
        var disposable: Disposable? = null
        // Any exception while building the parameters or the call yields a null observable. The
        // null-disposable check below turns that into an error.
        val observable = try {
            // refreshController is handed to the parameter builder together with type and
            // orderNum.
            HttpManager.projectWorkHttpService?.studentExamRecord(makeCustomerIdMap("type" to type, "orderNum" to orderNum, refreshController = refreshController))
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // 登录已失效时直接交给退出处理
            if (DisposalApp.app?.isLoginLose == true && imp.shouldApiHandler) {
                imp.onError(ExitException())
            } else {
                disposable = observable?.compose(ScheduleObserverTransformer.instance)
                    ?.subscribe({ imp.onNext(it) }, { imp.onError(it) })
                if (disposable == null) {
                    imp.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            imp.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    private var adapter: MyScoreAdapter? = null

    override fun setAdapter(adapter: MyScoreAdapter?) {
        this.adapter = adapter
    }

    /**
     * The adapter is built on first access. After setAdapter(null), the next call builds a fresh
     * one.
     */
    override fun getAdapter(): MyScoreAdapter? {
        if (adapter == null) {
            adapter = MyScoreAdapter()
        }
        return adapter
    }


    private var refreshController: RefreshController? = null
    var recycview: RecyclerView? = null
    override fun registerRefresh(refreshController: RefreshController, recycview: RecyclerView) {
        this.refreshController = refreshController
        this.recycview = recycview
        // Each refresh event repeats the last query with the stored type and orderNum.
        refreshController.setRefreshEvent {
            getSignRecordInfo(type, orderNum)
        }
    }
}
