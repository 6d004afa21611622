/*
 * Loads the customer's fan list into a MyFanAdapter, either unfiltered through the
 * RefreshController or filtered by a search text. getFanList stores the text. registerRefresh
 * makes each refresh event call getFanList again with the stored text, so a refresh repeats the
 * last search. An empty text builds the request from the controller. A non-empty text builds it
 * from "content" alone, and after the adapter update it also passes the response to the view's
 * getDataFinish. Both branches share the same login check, transformer, error fallback and
 * addSubscribe handling.
 */
package cn.dranerex.school.mvp.presenter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.adapter.MyFanAdapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.MyFanListResp
import cn.dranerex.school.mvp.contract.MyFansContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.Disposable

class MyFansPresenter : RxPresenter<MyFansContract.View>(), MyFansContract.Presenter {
    private var refreshController: RefreshController? = null
    private var adapter: MyFanAdapter? = null
    internal var recycview: RecyclerView? = null

    //上次过滤条件
    private var content: String? = null
    override fun setAdapter(adapter: MyFanAdapter) {
        this.adapter = adapter
    }

    /**
     * Created lazily, so an adapter exists even if setAdapter was never called.
     */
    override fun getAdapter(): MyFanAdapter {
        if (adapter == null) {
            adapter = MyFanAdapter()
        }
        return adapter!!
    }


    /**
     * Before any getFanList call the stored text is null, so the first refresh sends an empty text
     * and takes the unfiltered branch.
     */
    override fun registerRefresh(refreshController: RefreshController, recycview: RecyclerView) {
        this.refreshController = refreshController
        this.recycview = recycview
        refreshController.setRefreshEvent {
            getFanList(content ?: "")
        }
    }

    /**
     * The text is saved before the request, so later refresh events reuse it even if this request
     * fails.
     */
    override fun getFanList(content: String) {
        this.content = content
        if (null != getMView()) {
            getMView()!!.showLoading()
        }
        // The text length picks the request. For example, getFanList("") takes branch 0 with a
        // controller-built map, while getFanList("li") has length 2 and takes the else branch with
        // a "content" map.
        when (content.length) {
            0 -> {
                val observer = object : ObserverImp<MyFanListResp>() {
                    override fun onErr(errCode: Int, errMsg: String) {
                        ToastUtils.showShort(errMsg)
                        if (null != getMView()) {
                            getMView()!!.disMissLoading()
                        }
                    }

                    override fun doNext(model: MyFanListResp?) {
                        if (null != getMView()) {
                            getMView()!!.disMissLoading()
                        }
                        // The loading state is cleared before the controller runs the callback. A
                        // true totalPage replaces the adapter data, and an empty list shows the
                        // placeholder; false appends the list.
                        refreshController?.finishRefresh(true, model?.body) { totalPage, list ->
                            if (null != getMView()) {
                                getMView()!!.disMissLoading()
                            }
                            if (totalPage) {
                                // A null list compares as null, not 0, so only an actually empty
                                // list shows the empty state.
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
                // A failure while building the request is logged and becomes null. That null leads
                // to the null-disposable branch and then to the observer's error path.
                val observable: Observable<MyFanListResp>? = try {
                    HttpManager.projectWorkHttpService?.searchFanList(makeCustomerIdMap(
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
                        // The disposable is null when the service or observable is null, and that
                        // case is turned into an error with a fixed message.
                        val disposable: Disposable? = observable
                                ?.compose(ScheduleObserverTransformer.instance as ObservableTransformer<MyFanListResp, MyFanListResp>)
                                ?.subscribe({ observer.onNext(it) }, { observer.onError(it) })
                        if (disposable == null) {
                            observer.onError(NullPointerException("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e"))
                        } else {
                            addSubscribe(disposable)
                        }
                    }
                } catch (e: Exception) {
                    // Exceptions thrown while composing or subscribing go to the observer too, so
                    // loading is dismissed and the message is shown.
                    observer.onError(NullPointerException("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e"))
                    e.printStackTrace()
                }
            }
            else -> {
                val observer = object : ObserverImp<MyFanListResp>() {
                    override fun onErr(errCode: Int, errMsg: String) {
                        ToastUtils.showShort(errMsg)
                        if (null != getMView()) {
                            getMView()!!.disMissLoading()
                        }
                    }

                    override fun doNext(model: MyFanListResp?) {
                        if (null != getMView()) {
                            getMView()!!.disMissLoading()
                        }
                        // Same replace-or-append rule as the unfiltered branch, with one extra
                        // step: the view is notified after the adapter changes.
                        refreshController?.finishRefresh(true, model?.body) { totalPage, list ->
                            if (null != getMView()) {
                                getMView()!!.disMissLoading()
                            }
                            if (totalPage) {
                                if (list?.size == 0) {
                                    getAdapter().setEmptyView(R.layout.placeholder_empty_state,
                                            recycview as ViewGroup)
                                }
                                getAdapter().setNewData(list)
                            } else {
                                getAdapter().addData(list)
                            }
                            if (null != getMView()) {
                                // Only the filtered search reports the full response to the view.
                                // It does so inside the callback, so it runs only when
                                // finishRefresh invokes it and a view is attached.
                                getMView()!!.getDataFinish(model!!)
                            }
                        }
                    }
                }
                val observable: Observable<MyFanListResp>? = try {
                    // The filtered request carries only the search text, not the refresh
                    // controller, unlike the unfiltered branch.
                    HttpManager.projectWorkHttpService?.searchFanList(makeCustomerIdMap(
                            "content" to content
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
                        // This uses the same scheduling transformer and subscription path as the
                        // unfiltered branch.
                        val disposable: Disposable? = observable
                                ?.compose(ScheduleObserverTransformer.instance as ObservableTransformer<MyFanListResp, MyFanListResp>)
                                ?.subscribe({ observer.onNext(it) }, { observer.onError(it) })
                        if (disposable == null) {
                            observer.onError(NullPointerException("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e"))
                        } else {
                            addSubscribe(disposable)
                        }
                    }
                } catch (e: Exception) {
                    // Any exception during subscription is reported through the observer with the
                    // fixed message, and the stack trace is printed.
                    observer.onError(NullPointerException("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e"))
                    e.printStackTrace()
                }
            }
        }
    }

}
