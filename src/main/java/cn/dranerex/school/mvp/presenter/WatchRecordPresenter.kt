/*
 * Loads a paged watch record list for one learnId and pushes each page into the adapter through a
 * RefreshController. registerRefresh stores the controller and binds its refresh event to
 * getRecordList with the last stored learnId, so a refresh reloads whatever id was requested most
 * recently. The controller is also sent as the page argument of the request map. Its finishRefresh
 * callback decides whether results replace or extend the adapter data. When login is lost and the
 * observer opts into shared handling, no request is made; otherwise the subscription is registered
 * with addSubscribe.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.adapter.WatchRecordAdapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.WatchRecordResp
import cn.dranerex.school.mvp.contract.WatchRecordContract
import cn.dranerex.school.scheduler.DisposalApp
import com.galvebex.baselibrary.utils.Debuger
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class WatchRecordPresenter : RxPresenter<WatchRecordContract.View>(),
        WatchRecordContract.Presenter {

    // One adapter instance is kept; an assignment replaces it
    override var adapter: WatchRecordAdapter? = WatchRecordAdapter()

    /**
     * Kept so refresh events re-query the same id; while null, the request sends "0" as learnId.
     */
    private var learnId: String? = null

    private var mRefreshController: RefreshController? = null

    /**
     * Stores learnId before anything else, so a refresh triggered later repeats this request even
     * if it fails.
     */
    override fun getRecordList(learnId: String?) {
        this.learnId = learnId
        mView?.showLoading()
        val repeatExerciseEntityObserver = object : ObserverImp<WatchRecordResp>() {
            // finishRefresh(false) tells the controller the load failed, and the loading view
            // shown at the start is dismissed.
            override fun onErr(errCode: Int, errMsg: String) {
                mRefreshController?.finishRefresh(false)

                mView?.disMissLoading()
            }

            override fun doNext(model: WatchRecordResp) {
                Debuger.print("=========aaaa=============")
                // The controller calls back with isRefresh; true replaces the adapter data with
                // the list, false appends the list as a further page.
                mRefreshController?.finishRefresh(true, model?.body) { isRefresh, list ->
                    mView?.disMissLoading()
                    if (isRefresh) adapter?.setNewData(list)
                    else adapter?.addData(list)
                }
                mView?.getRecordListFinish(model?.body!!)
                mView?.disMissLoading()
            }

        }

        // Stays null if building the request throws; the exception is only logged, and the null
        // later yields a null disposable, which is reported as an error.
        var observable: Observable<WatchRecordResp>? = null
        try {
            observable = HttpManager.projectWorkHttpService?.getRecordList(
                    makeCustomerIdMap("learnId" to (learnId ?: "0"), page = mRefreshController))
        } catch (e: Exception) {
            Debuger.print(e.toString())
        }

        try {
            // Login lost plus shouldApiHandler routes an ExitException to the observer instead of
            // sending the request.
            if (DisposalApp.getApp()?.isLoginLose() == true && repeatExerciseEntityObserver.shouldApiHandler) {
                //接口统一流程处理
                repeatExerciseEntityObserver.onError(ExitException())
            } else {
                var disposable: Disposable? = null
                disposable = observable
                        ?.compose(ScheduleObserverTransformer.instance)
                        ?.subscribe({ repeatExerciseEntityObserver.onNext(it) }, { repeatExerciseEntityObserver.onError(it) })

                // Null whenever the service or the observable was null, since the safe calls skip
                // compose and subscribe.
                if (disposable == null) {
                    repeatExerciseEntityObserver.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else
                    addSubscribe(disposable)
            }
        } catch (e: Exception) {
            repeatExerciseEntityObserver.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    /**
     * The refresh event reads learnId when it fires, not when it is registered.
     */
    override fun registerRefresh(refreshController: RefreshController) {
        this.mRefreshController = refreshController
        refreshController.setRefreshEvent {
            getRecordList(learnId)
        }
    }
}
