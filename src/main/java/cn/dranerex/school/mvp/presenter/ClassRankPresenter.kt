/*
 * Loads class rank data from the project HTTP service and shows it through a ClassRankAdapter and
 * the view, with reloads driven by a RefreshController. registerRefresh has to run first: it
 * stores the controller and the RecyclerView, and it binds the controller's refresh event to
 * getClassRankInfo. Each request takes its parameters from makeCustomerIdMap with that controller.
 * The response goes through refreshController.finishRefresh, whose callback decides whether the
 * adapter's data is replaced or appended.
 */
package cn.dranerex.school.mvp.presenter

import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.adapter.ClassRankAdapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.ClassRankInfoResp
import cn.dranerex.school.mvp.contract.ClassRankContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils

import io.reactivex.ObservableTransformer
import io.reactivex.disposables.Disposable

class ClassRankPresenter : RxPresenter<ClassRankContract.View>(), ClassRankContract.Presenter {
    /**
     * Set by registerRefresh and used only as the parent for the empty-state placeholder.
     */
    var recycview: RecyclerView?=null
    /**
     * Either supplied through setAdapter or created on first use in getAdapter.
     */
    private var adapter: ClassRankAdapter? = null
    private var refreshController: RefreshController?=null

    override fun getClassRankInfo() {
        mView?.showLoading()
        val subscribe = object : ObserverImp<ClassRankInfoResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.disMissLoading()
                ToastUtils.showShort(errMsg)
            }

            override fun doNext(model: ClassRankInfoResp?) {
                // The body list goes through finishRefresh; the callback's success flag decides
                // the branch. When it is true, the list replaces the adapter data; when it is
                // false, the list is appended.
                refreshController?.finishRefresh(true,model?.body){success,list->
                    mView?.disMissLoading()
                    if (success) {
                        // Only a non-null empty list shows the placeholder, since a null list
                        // makes the comparison false.
                        if (list?.size==0){
                            getAdapter().setEmptyView(R.layout.placeholder_empty_state,recycview)
                        }
                        mView?.getDataFinish(model)
                        getAdapter().setNewData(list)
                    } else {
                        getAdapter().addData(list)
                    }
                }
            }
        }
        // If building the request throws, the exception is logged and the observable becomes null,
        // which leads to the null-disposable error below.
        val observable = try {
            HttpManager.projectWorkHttpService?.getClassRankInfo(
                makeCustomerIdMap(refreshController = refreshController))
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // A lost login is handed to the observer instead of sending the request
            if (DisposalApp.app?.isLoginLose == true && subscribe.shouldApiHandler) {
                subscribe.onError(ExitException())
            } else {
                val disposable: Disposable? = observable
                    ?.compose(ScheduleObserverTransformer.instance as ObservableTransformer<ClassRankInfoResp, ClassRankInfoResp>)
                    ?.subscribe({ subscribe.onNext(it) }, { subscribe.onError(it) })
                // A null disposable means no observable existed, so the observer gets an error
                // with a fixed message instead of waiting silently.
                if (disposable == null) {
                    subscribe.onError(NullPointerException("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            subscribe.onError(NullPointerException("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e"))
            e.printStackTrace()
        }
    }
    override fun setAdapter(adapter: ClassRankAdapter) {
        this.adapter = adapter
    }

    /**
     * Lazily creates a default adapter, so a later setAdapter call replaces the one already handed
     * out.
     */
    override fun getAdapter(): ClassRankAdapter {
        if (adapter == null) {
            adapter = ClassRankAdapter()
        }
        return adapter!!
    }

    override fun registerRefresh(refreshController: RefreshController,recycview: RecyclerView) {
        this.refreshController=refreshController
        this.recycview=recycview
        // Every refresh event reruns the whole request, including the loading indicator.
        refreshController.setRefreshEvent {
            getClassRankInfo()
        }
    }
}
