/*
 * Presenter for a ranking screen that loads a paged rank list into an adapter, fetches a single
 * rank record and sends a one-tap interaction message to another user. All three requests run the
 * same pipeline: build an observable from the HTTP service with a customer-id parameter map,
 * short-circuit with ExitException when the app reports a lost login, otherwise apply the shared
 * scheduling transformer, subscribe, and register the Disposable with the presenter. Every result
 * or error goes through an ObserverImp, whose doNext and onErr overrides forward to mView. Paging
 * depends on registerRefresh having supplied a RefreshController before getRankInfoList runs.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.adapter.HelpRankInfoAdapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.entity.BaseInfo
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.HelpRankInfoListResp
import cn.dranerex.school.communication.response.RankInfoResp
import cn.dranerex.school.mvp.contract.HelpRankContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils

import io.reactivex.disposables.Disposable

class HelpRankPresenter : RxPresenter<HelpRankContract.View>(), HelpRankContract.Presenter{

    /**
     * Replaced by setAdapter; if that was never called, getAdapter creates a default instance on
     * first use.
     */
    private var adapter: HelpRankInfoAdapter? = null
    /**
     * Set only by registerRefresh. While it is null, list responses never reach the adapter
     * because the finishRefresh call below is skipped.
     */
    private var refreshController: RefreshController? = null

    override fun setAdapter(adapter: HelpRankInfoAdapter) {
        this.adapter = adapter
    }

    override fun getAdapter(): HelpRankInfoAdapter {
        if(adapter == null) adapter = HelpRankInfoAdapter()
        return adapter!!
    }

    override fun registerRefresh(refreshController: RefreshController) {
        this.refreshController = refreshController
        // Each refresh or load-more event from the controller issues a fresh list request.
        this.refreshController?.setRefreshEvent {
            getRankInfoList()
        }
    }

    override fun getRankInfoList() {
        mView?.showLoading()
        val onSubscribe = object : ObserverImp<HelpRankInfoListResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.disMissLoading()
                mView?.showError(errMsg)
            }

            override fun doNext(model: HelpRankInfoListResp) {
                mView?.disMissLoading()
                // The controller decides whether the page is the first one and passes back the
                // list: the first page replaces the adapter data, and later pages are appended.
                refreshController?.finishRefresh(true,model.body){ isFirstPage, list ->
                    mView?.disMissLoading()
                    if(isFirstPage){
                        Debuger.print("======================")
                        getAdapter()?.setNewData(list)
                    }else{
                        Debuger.print("======================")
                        getAdapter()?.addData(list)
                    }
                }
            }
        }
        // An exception while building the request is logged and turned into a null api, which then
        // takes the null-Disposable error path below.
        val api = try {
            HttpManager.projectWorkHttpService?.getRankInfoList(makeCustomerIdMap(refreshController = refreshController))
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // A lost login, when the observer opts in through shouldApiHandler, sends no request
            // and delivers ExitException to the observer's error handling instead.
            if (DisposalApp.app?.isLoginLose() == true && onSubscribe.shouldApiHandler) {
                onSubscribe.onError( ExitException())
            } else {
                val addSubscribeNullable = api?.compose(ScheduleObserverTransformer.getInstance())
                val addSubscribe: Disposable?
                addSubscribe = addSubscribeNullable?.subscribe( { onSubscribe.onNext(it) } , { onSubscribe.onError(it) })
                // A null here means the service or the api was null, so no request was made.
                if(addSubscribe == null){
                    onSubscribe.onError(NullPointerException("请求失败,请检查参数是否正确"))
                }else {
                    // Registering the Disposable ties the request to the presenter's lifetime.
                    addSubscribe(addSubscribe)
                }
            }
        } catch (e: Exception) {
            onSubscribe.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    /**
     * Uses the same pipeline as the list request but shows no loading indicator and sends no
     * paging state. The response is handed to the view whole.
     */
    override fun getRankInfo() {
        val onSubscribe = object : ObserverImp<RankInfoResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }

            override fun doNext(model: RankInfoResp) {
                mView?.getRankInfoFinish(model)
            }
        }
        val api = try {
            HttpManager.projectWorkHttpService?.getRankInfo(makeCustomerIdMap())
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            if (DisposalApp.app?.isLoginLose() == true && onSubscribe.shouldApiHandler) {
                onSubscribe.onError( ExitException())
            } else {
                val addSubscribeNullable = api?.compose(ScheduleObserverTransformer.getInstance())
                val addSubscribe: Disposable?
                addSubscribe = addSubscribeNullable?.subscribe( { onSubscribe.onNext(it) } , { onSubscribe.onError(it) })
                if(addSubscribe == null){
                    onSubscribe.onError(NullPointerException("请求失败,请检查参数是否正确"))
                }else {
                    addSubscribe(addSubscribe)
                }
            }
        } catch (e: Exception) {
            onSubscribe.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    /**
     * The position is not sent to the server. It is echoed back to the view on success, so the
     * view can update the matching row.
     */
    override fun sendMessage(data:HelpRankInfoListResp,position:Int) {
        val onSubscribe = object : ObserverImp<BaseInfo<String>>() {
            override fun doNext(model: BaseInfo<String>) {
                Debuger.print("======================")
                ToastUtils.showShort("助力成功")
                mView?.getSendMessageFinish(position)
            }
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }
        }
        val api = try {
            val customerId = data.customerId
            val userId = data.userId
            val nickName = DisposalApp.app?.getCurrentUser()?.nickname?:""
            // The target's customer and user ids come from the list item. The nickname is the
            // current user's, or an empty string when there is no current user. productId and
            // content are sent empty.
            HttpManager.projectWorkHttpService?.sendStudyPlaygroundMessage(makeCustomerIdMap(
                "productId" to "",
                "toCustomerId" to customerId,
                "toUserId" to userId,
                "nickName" to nickName,
                "interactionType" to "3",
                "content" to ""))
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            if (DisposalApp.app?.isLoginLose() == true && onSubscribe.shouldApiHandler) {
                onSubscribe.onError( ExitException())
            } else {
                val addSubscribeNullable = api?.compose(ScheduleObserverTransformer.getInstance())
                val addSubscribe: Disposable?
                addSubscribe = addSubscribeNullable?.subscribe( { onSubscribe.onNext(it) } , { onSubscribe.onError(it) })
                if(addSubscribe == null){
                    onSubscribe.onError(NullPointerException("请求失败,请检查参数是否正确"))
                }else {
                    addSubscribe(addSubscribe)
                }
            }
        } catch (e: Exception) {
            onSubscribe.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }
}
