/*
 * Presenter that loads a list of question chapters into a lazily created adapter, with paging
 * driven by a refresh controller. registController makes each refresh event run request(), and
 * loadData forces such a refresh, so the controller must be registered first. request builds the
 * call from the bundle's "type" and subscribes it through the scheduling transformer. Its observer
 * either fills the adapter or reports the failure, and every subscription that is created is added
 * to the base presenter.
 */
package cn.dranerex.school.mvp.presenter

import android.app.Activity
import cn.dranerex.school.adapter.TrainingCollectAdapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.ChooseCourseResp
import cn.dranerex.school.mvp.contract.TrainingCollectContract
import cn.dranerex.school.scheduler.DisposalApp
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.views.refresh.SmartStateRefreshLayout
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class TrainingCollectPresenter :RxPresenter<TrainingCollectContract.View>(),TrainingCollectContract.Presenter{

    /**
     * Delegates to cancelCurrent from the base presenter.
     */
    override fun shutdown() {
        cancelCurrent()
    }

    private var adapter: TrainingCollectAdapter? = null

    private var refresh: SmartStateRefreshLayout? = null


    override fun setAdapter(adapter: TrainingCollectAdapter) {
        this.adapter = adapter
    }


    /**
     * Builds the adapter only when setAdapter supplied none. The context is cast safely, so a
     * context that is not an Activity gives null, and a missing bundle gives type 0.
     */
    override fun getAdapter(): TrainingCollectAdapter? {
        if (adapter == null){
          adapter = TrainingCollectAdapter(mView?.getContext() as? Activity,bundle()?.getInt("type") ?: 0)
        }
        return adapter
    }


    private  var refreshController: RefreshController? = null
    /**
     * Until this runs, refreshController is null and loadData does nothing.
     */
    override fun registController(refreshController: RefreshController) {
        this.refreshController = refreshController
        this.refreshController?.apply {
            setRefreshEvent {
                request()
            }
        }
    }

    /**
     * Limits onErr to one error message: only the first failure shows it, and later failures just
     * end the refresh and clear the loading state.
     */
    private var first =true

    fun request(){
        val type = bundle()?.getInt("type") ?: 0
        mView?.showLoading()
        val next = object : ObserverImp<ChooseCourseResp>() {
            // Chooses the outcome by what is already shown. With 5 items in the adapter, only the
            // loading state is cleared. With 0 items, a fixed error message is shown and the view
            // completes.
            override fun unShowingError() {
                refreshController?.finishRefresh(false)
                if ((getAdapter()?.realItemCount() ?: 0) >0) mView?.disMissLoading()
                else{
                    mView?.showError("请求错误")
                    mView?.complete()
                }
            }
            override fun onErr(errCode: Int, errMsg: String) {
                refreshController?.finishRefresh(false)
                if (first){
                    mView?.showError(errMsg)
                    first = false
                } else mView?.disMissLoading()
            }

            // finishRefresh is given the chapter list, and its callback reports whether this was a
            // refresh or a load-more. A refresh replaces the adapter data, while a load-more
            // appends to it.
            override fun doNext(model: ChooseCourseResp) {
                mView?.disMissLoading()
                refreshController?.finishRefresh(true,model.questionChapterInfoList){ isRefresh,datas->
                    if (isRefresh)getAdapter()?.setNewData(datas)
                    else getAdapter()?.addData(datas)
                }
            }
        }
        // The bundle type 0 (including a missing bundle) is sent as "2", and any other value as
        // "1". If building the call throws, the error is logged and the observable becomes null.
        val observable: Observable<ChooseCourseResp>? = try {
            HttpManager.getProjectWorkHttpService()?.questionChapterInfo(
                    makeCustomerIdMap(
                            "type" to (if (type == 0) "2" else  "1")
                    )
            )
        }catch (e:Exception){
            Debuger.print(e.toString())
            null
        }
        try {
            // A lost login is reported as ExitException instead of sending the request
            if (DisposalApp.app?.isLoginLose == true && next.shouldApiHandler) {
                next.onError(ExitException())
            } else {
                val disposable: Disposable? = observable?.compose(ScheduleObserverTransformer.instance)
                        ?.subscribe({ next.onNext(it) }, { next.onError(it) })
                // The disposable is null when the service or the observable was null. This is
                // reported as a parameter failure through the same observer.
                if (disposable == null) {
                    next.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            // An exception while subscribing is reported through the observer as a
            // NullPointerException, and the stack trace is printed.
            next.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }


    /**
     * Does not call request directly. The forced refresh fires the event set in registController,
     * which then runs request.
     */
    override fun loadData() {
      refreshController?.forceRefresh()
    }
}
