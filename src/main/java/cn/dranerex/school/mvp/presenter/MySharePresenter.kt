/*
 * Loads the user's share list into a list view and saves share-link info, turning network
 * responses into adapter updates and view callbacks. getShareList and editShareInfo follow the
 * same flow: build an observable from HttpManager's service, report an ExitException if the app
 * has lost its login, and otherwise schedule the observable and route its results into an
 * ObserverImp whose callbacks hide the view's loading state. registerRefresh should run before
 * getShareList. It stores the RefreshController, whose state goes into the request map and whose
 * callback decides between replacing and appending. It also stores the RecyclerView used for the
 * empty placeholder and routes refresh events back to getShareList.
 */
package cn.dranerex.school.mvp.presenter

import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.adapter.MyShareAdapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.request.ShareInfoReq
import cn.dranerex.school.communication.response.MyShareListResp
import cn.dranerex.school.communication.response.MyShareListResp2
import cn.dranerex.school.mvp.contract.MyShareContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils
import com.umeng.socialize.bean.SHARE_MEDIA

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class MySharePresenter : RxPresenter<MyShareContract.View>(), MyShareContract.Presenter {

    /**
     * Set only by registerRefresh; reading it before that call, as the empty-placeholder branch
     * does, throws UninitializedPropertyAccessException.
     */
    lateinit var recycview: RecyclerView

    override fun getShareList() {
        mView?.showLoading()
        val observerImp = object : ObserverImp<MyShareListResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)
                mView?.disMissLoading()
            }

            override fun doNext(model: MyShareListResp?) {
                mView?.disMissLoading()
                // Keeps only entries whose shareType is "1"; if the response or its body is null,
                // list is null and that null is handed to the refresh controller.
                val list = model?.body?.filter { it.shareType == "1" }
                // If no refresh controller has been registered, the safe call skips this and the
                // adapter is never touched.
                refreshController?.finishRefresh(true, list) { hasMore, newDatas ->
                    mView?.disMissLoading()
                    //列表操作自由度高，此处不再使用组件提供的方法
                    if (hasMore) {
                        // Only a non-null empty list matches; a null newDatas skips the
                        // placeholder and is still passed to setNewData.
                        if (newDatas?.size == 0) {
                            //空占位显示
                            getAdapter()?.setEmptyView(R.layout.placeholder_empty_state, recycview)
                        }
                        getAdapter()?.setNewData(newDatas)//替换数据
                    } else {
                        getAdapter()?.addData(newDatas)//加载更多
                    }
                }
            }

        }
        // Any exception while building the request is logged and turned into a null observable,
        // which then reaches the null-disposable error path.
        val observable = try {
            HttpManager.projectWorkHttpService?.getShareList(makeCustomerIdMap(customRefreshController = refreshController))
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // A lost login is reported as an exit instead of sending the request
            if (DisposalApp.app?.isLoginLose == true && observerImp.shouldApiHandler) {
                observerImp.onError(ExitException())
            } else {
                val disposable: Disposable? = observable?.compose(ScheduleObserverTransformer.getInstance())
                        ?.subscribe(Consumer<MyShareListResp> { observerImp.onNext(it) }, Consumer<Throwable> { observerImp.onError(it) })
                // A null disposable means no request was subscribed (null service or failed
                // build), so the failure is reported through onError; otherwise the subscription
                // is handed to addSubscribe.
                if (disposable == null) observerImp.onError(NullPointerException("请求失败,请检查参数是否正确")) else addSubscribe(disposable)
            }
        } catch (e: Exception) {
            // Any exception thrown while subscribing is reported with the same message as a null
            // disposable.
            observerImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    /**
     * 信息存入分享地址
     */
    override fun editShareInfo(model: ShareInfoReq, type: SHARE_MEDIA) {
        val observerImp = object : ObserverImp<MyShareListResp2>() {
            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)
                mView?.disMissLoading()
            }

            // The SHARE_MEDIA passed to editShareInfo is captured here and returned with the
            // response, so the view knows which platform the save was for.
            override fun doNext(model: MyShareListResp2) {
                mView?.disMissLoading()
                mView?.editShareInfoFinish(model, type)
            }
        }
        val observable = try {
            // The request is serialized with toMapJson and passed under the "shareInfo" key to
            // makeCustomerIdMap.
            HttpManager.projectWorkHttpService?.editShareLink(makeCustomerIdMap(Pair(first = "shareInfo", second = model.toMapJson())))
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // A lost login is reported as an exit instead of sending the request
            if (DisposalApp.app?.isLoginLose == true && observerImp.shouldApiHandler) {
                observerImp.onError(ExitException())
            } else {
                val disposable: Disposable? = observable?.compose(ScheduleObserverTransformer.getInstance())
                        ?.subscribe(Consumer<MyShareListResp2> { observerImp.onNext(it) }, Consumer<Throwable> { observerImp.onError(it) })
                if (disposable == null) observerImp.onError(NullPointerException("请求失败,请检查参数是否正确")) else addSubscribe(disposable)
            }
        } catch (e: Exception) {
            observerImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    /********************************************* MVP模式 Adapter *************************************************/
    private var adapter: MyShareAdapter? = null

    override fun setAdapter(adapter: MyShareAdapter) {
        this.adapter = adapter
    }

    /**
     * Returns the injected adapter if there is one; otherwise it builds one on first use and
     * caches it, so every later call gets the same instance.
     */
    override fun getAdapter() = adapter ?: MyShareAdapter().also { adapter = it }

    /********************************************* 分页加载 *************************************************/
    private var refreshController: RefreshController? = null

    override fun registerRefresh(refreshController: RefreshController, recycview: RecyclerView) {
        this.refreshController = refreshController
        this.recycview = recycview
        // Both refresh and load-more events call getShareList again, and the controller's state
        // goes into its request map.
        refreshController.refreshEvent = { getShareList() }
    }
}
