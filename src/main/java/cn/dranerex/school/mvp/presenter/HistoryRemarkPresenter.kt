/*
 * Loads a user's remark history into a list, first fetching a dictionary that is attached to every
 * remark entry. getErpInfo is the entry point: it shows loading, requests the dictionary and,
 * whether that succeeds or fails, calls getRemark, which requests the remarks and passes them
 * through the RefreshController to the adapter. registerRefresh should run before loading so the
 * refresh controller and RecyclerView are set. The userId, type and modelDic fields are the state
 * shared between the two requests and later refresh events.
 */
package cn.dranerex.school.mvp.presenter

import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.adapter.HistoryRemarkAdapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.DicInfo
import cn.dranerex.school.communication.response.HistoryRemarkResp
import cn.dranerex.school.mvp.contract.HistoryRemarkContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class HistoryRemarkPresenter : RxPresenter<HistoryRemarkContract.View>(), HistoryRemarkContract.Presenter {


    private var adapter: HistoryRemarkAdapter? = null

    private var refreshController: RefreshController? = null

    /**
     * Set only by a successful dictionary request; stays null if that request fails, and entries
     * then carry a null dictionary.
     */
    private var modelDic: DicInfo?= null

    private var userId :String = ""
    /**
     * Only getErpInfo writes this field; getRemark uses its parameter instead.
     */
    private var type :String =""

    /**
     * The type parameter must parse as an Int, because doNext calls toInt on it for every entry.
     */
    fun getRemark(userId:String,type:String){
        this.userId = userId
        val observer = object : ObserverImp<HistoryRemarkResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)
            }

            override fun doNext(model: HistoryRemarkResp?) {
                // every entry carries the requested data type and the dictionary loaded before
                model?.body?.forEach {
                    it.mDataType = type.toInt()
                    it.mDicInfo = modelDic
                }
                // The callback's isRefresh flag selects between replacing the list and appending a
                // further page.
                refreshController?.finishRefresh(true, model?.body) { isRefresh, data ->
                    mView?.disMissLoading()
                    if (isRefresh) {
                        // An empty first result shows the placeholder inside recycview, which is
                        // null until registerRefresh runs.
                        if (data?.size == 0)
                            getAdapter()?.setEmptyView(cn.dranerex.school.R.layout.placeholder_empty_state, recycview)
                        getAdapter()?.setNewData(data)
                    } else {
                        getAdapter()?.addData(data)
                    }
                }
            }
        }

        var observable: Observable<HistoryRemarkResp>? = null
        var disposable : Disposable?=null
        try {
            // The refresh controller is passed to makeCustomerIdMap along with the fansUserId
            // entry; any exception while building the request leaves observable null.
            observable = HttpManager.projectWorkHttpService?.getFanRemark(
                    makeCustomerIdMap(Pair("fansUserId", userId),
                            refreshController = refreshController)
            )
        }catch (ex:Exception){
            Debuger.print(ex.toString())
        }
        try {
            // If the login is lost and the observer handles API errors, no request is sent and the
            // observer gets an ExitException.
            if (DisposalApp.getApp()?.isLoginLose() == true && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                disposable = observable?.compose(ScheduleObserverTransformer.getInstance())?.subscribe({ observer.onNext(it) }, { observer.onError(it) })
                // A null disposable means the service or observable was null, so the failure is
                // reported to the observer instead of being dropped.
                if (disposable==null) observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                else addSubscribe(disposable)
            }
        } catch (e: Exception) {
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    override fun getErpInfo(type: String, userId: String) {
        this.userId = userId
        this.type = type
        // Loading stays visible until either dictionary callback hides it; getRemark does not show
        // it again.
        mView?.showLoading()
        val observer = object : ObserverImp<DicInfo>() {
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.disMissLoading()
                // A failed dictionary request still loads the remarks, only without a dictionary.
                getRemark(userId,type)
            }

            override fun doNext(model: DicInfo?) {
                modelDic = model
                mView?.disMissLoading()
                getRemark(userId,type)
            }

        }

        var observable: Observable<DicInfo>?=null
        var disposable :Disposable ?=null
        try {
            // The request always sends type "1", whatever type was passed in.
            observable = HttpManager.projectWorkHttpService?.getErpInfo(
                    makeCustomerIdMap(Pair("type", "1"))
            )
        }catch (ex:Exception){
            Debuger.print(ex.toString())
        }

        try {
            if (DisposalApp.getApp()?.isLoginLose() == true && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                disposable = observable?.compose(ScheduleObserverTransformer.getInstance())?.subscribe({ observer.onNext(it) }, { observer.onError(it) })
                if (disposable==null) observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                else addSubscribe(disposable)
            }
        } catch (e: Exception) {
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    override fun setAdapter(adapter: HistoryRemarkAdapter?) {
        this.adapter = adapter
    }

    /**
     * Lazily creates the adapter on first use when none was set, so callers always get the same
     * instance.
     */
    override fun getAdapter(): HistoryRemarkAdapter? {
        if (adapter == null) {
            adapter = HistoryRemarkAdapter()
        }
        return adapter
    }
    var recycview: RecyclerView? = null

    override fun registerRefresh(refreshController: RefreshController, recycview: RecyclerView) {
        this.refreshController = refreshController
        this.recycview = recycview
        // Each refresh event reloads with the userId and type from the last load; before any load
        // these are empty strings.
        refreshController.setRefreshEvent{
            getRemark(userId,type)
        }
    }

}
