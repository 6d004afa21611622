/*
 * Loads product lists for an order-creation screen into a lazily built list adapter, and passes
 * school and campus lists straight to the view. The last product query is cached in fields: its
 * type, selectId and search filters. The refresh event registered in registerRefresh uses that
 * cache to rerun whichever query ran last. Product results reach the adapter only through the
 * refresh controller's finishRefresh callback, so registerRefresh must run before loads. Every
 * request goes through makeSubscribe, which guards building and subscribing.
 */
package cn.dranerex.school.mvp.presenter

import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.adapter.CreatOrderListAdapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.request.ErpProductFromReq
import cn.dranerex.school.communication.request.ErpProductFromReq3
import cn.dranerex.school.communication.response.OrderSchoolListResp
import cn.dranerex.school.communication.response.ProductInfoVoResp
import cn.dranerex.school.communication.response.SchoolDataListResp
import cn.dranerex.school.mvp.contract.CreatOrderContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.Disposable

class CreatOrderPresenter : RxPresenter<CreatOrderContract.View>(), CreatOrderContract.Presenter {
    private var adapter: CreatOrderListAdapter?=null
    private var refreshController: RefreshController?=null
    var recycview: RecyclerView?=null
    /**
     * Model id sent as the first request field by getOrderList and by the search; getSchoolList
     * also overwrites it, so a later search uses that id.
     */
    private var selectId="";
    /**
     * Refresh replays getOrderList only when this is "1"; any other value, including null before
     * any load, replays the search.
     */
    private var type:String?=null;
    /**
     * These filter fields cache the last search arguments so a refresh can repeat the search
     * unchanged.
     */
    private var selectSchoolIds:String?=null
    private var selectMarjorsId:String?=null;
    private  var isSupportLoan:String?=null;
    private var productTypeId:String?=null
    private var productName:String?=null
    private var productNum:String?=null




    /**
     * Stores type and model before requesting, so the refresh event can repeat this exact load.
     */
    override fun getOrderList(type:String,model: String) {
        this.type=type
        selectId=model
        mView?.showLoading()
        val req = ErpProductFromReq(selectId,"2")
        val apiService = object : ObserverImp<ProductInfoVoResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)

                mView?.disMissLoading()
            }

            override fun doNext(model: ProductInfoVoResp?) {
                mView?.disMissLoading()

                // The callback's success flag chooses between replacing the list and appending a
                // page. The empty placeholder is attached when the new list has zero items, and
                // list!! throws when an append gets null.
                this@CreatOrderPresenter.refreshController?.finishRefresh(true,model?.productInfoVO) { success, list ->
                    mView?.disMissLoading()
                    if (success) {
                        if (list != null && list.size == 0) {
                            getAdapter().setEmptyView(R.layout.placeholder_empty_state , recycview);
                        }
                        getAdapter().setNewData(list)
                    } else {
                        getAdapter().addData(list!!)
                    }
                }
            }
        }

        makeSubscribe(
            { HttpManager.projectWorkHttpService?.getProductListByParams( bean = makeCustomerIdMap("ErpProductFrom" to req.toMapJson(),refreshController = this.refreshController)) }
            , productCallback =apiService)
    }


    /**
     * The id stored here also becomes the first field of later search requests; no loading
     * indicator is shown or dismissed.
     */
    override fun getSchoolList(id:String) {
        this.selectId=id
        val req = ErpProductFromReq(id,"2")
        val apiService = object : ObserverImp<OrderSchoolListResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)

            }

            override fun doNext(model: OrderSchoolListResp?) {
                mView?.getOrderSchoolListFinish(model)

            }
        }

        makeSubscribe(
            { HttpManager.projectWorkHttpService?.getOrderSchoolList( bean = makeCustomerIdMap("ErpProductFrom" to req.toMapJson(),refreshController = this.refreshController)) }
            , productCallback =apiService)
    }

    /**
     * Campus list request carries only the customer id map, with no filter body; the result goes
     * to the view as is.
     */
    override fun getSchoolInfoList() {
        val apiService = object : ObserverImp<SchoolDataListResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)

            }

            override fun doNext(model: SchoolDataListResp?) {
                mView?.getSchoolInfoListFinish(model)
            }
        }

        makeSubscribe(
            { HttpManager.projectWorkHttpService?.getCampusList( bean = makeCustomerIdMap()) }
            , productCallback =apiService)
    }



    override fun setAdapter(adapter: CreatOrderListAdapter?) {
        this.adapter=adapter;

    }

    /**
     * Builds an adapter on first use; after setAdapter(null) the next call creates a fresh one.
     */
    override fun getAdapter(): CreatOrderListAdapter {
        if(adapter==null){
            adapter=CreatOrderListAdapter();
        }
        return adapter!!;
    }

    override fun registerRefresh(refreshController: RefreshController, recycview: RecyclerView) {
        this.refreshController=refreshController;
        this.recycview=recycview;
        // Example: after getSearchSchoolInfoList has run, type is "2", so pulling to refresh calls
        // the search again with the cached filters.
        refreshController.setRefreshEvent {

            if(type=="1"){
                getOrderList(type?:"1",selectId)
            }else{
                getSearchSchoolInfoList(selectSchoolIds,selectMarjorsId,isSupportLoan,productTypeId,productName,productNum)

            }
        }
    }

    /**
     * Caches every filter and sets type to "2" so refreshes repeat this search; null filters
     * become empty strings in the request.
     */
    override fun getSearchSchoolInfoList(selectSchoolIds: String?,selectMarjorsId:String?, isSupportLoan:String?, productTypeId: String?, productName:String?, productNum: String?) {
        this.selectSchoolIds=selectSchoolIds;
        this.selectMarjorsId=selectMarjorsId;
        this.isSupportLoan=isSupportLoan;
        this.productTypeId=productTypeId;
        this.productName=productName;
        this.productNum=productNum;
        type="2"
        val req = ErpProductFromReq3(selectId,productName?:"",productNum?:"",selectSchoolIds?:"",selectMarjorsId?:"",
            isSupportLoan?:"",productTypeId?:"")
        val apiService = object : ObserverImp<ProductInfoVoResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)

            }

            override fun doNext(model: ProductInfoVoResp?) {
                // Unlike getOrderList, loading is dismissed only inside this callback, so it stays
                // visible when refreshController is null.
                this@CreatOrderPresenter.refreshController?.finishRefresh(true,model?.productInfoVO) { success, list ->
                    mView?.disMissLoading()
                    if (success) {
                        if (list != null && list.size == 0) {
                            getAdapter().setEmptyView(R.layout.placeholder_empty_state , recycview);
                        }
                        getAdapter().setNewData(list)
                    } else {
                        getAdapter().addData(list!!)
                    }
                }
            }
        }

        makeSubscribe(
            { HttpManager.projectWorkHttpService?.getProductListByParams( bean = makeCustomerIdMap("ErpProductFrom" to req.toMapJson(),refreshController = this.refreshController)) }
            , productCallback =apiService)
    }

    // Builds the request, skips it when the login has expired, and reports a failed subscription as an error
    @Suppress("UNCHECKED_CAST")
    private fun <T> makeSubscribe(request: () -> Observable<T>?, productCallback: ObserverImp<T>) {
        // Exceptions thrown while building the request are logged and leave the observable null
        // instead of propagating.
        val observable: Observable<T>? = try {
            request()
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // When the login has expired and the callback opts into API handling, it receives
            // ExitException and no request is subscribed.
            if (DisposalApp.app?.isLoginLose == true && productCallback.shouldApiHandler) {
                productCallback.onError(ExitException())
            } else {
                // The shared transformer is cast unchecked to this element type before the
                // callback's onNext and onError are wired in.
                val disposable: Disposable? = observable
                    ?.compose(ScheduleObserverTransformer.instance as ObservableTransformer<T, T>)
                    ?.subscribe({ productCallback.onNext(it) }, { productCallback.onError(it) })
                // A null disposable means the observable was null, from a missing service or a
                // failed build, and this is reported through onError.
                if (disposable == null) {
                    productCallback.onError(NullPointerException("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e"))
                } else {
                    // Registered through RxPresenter's addSubscribe so the subscription is tracked
                    // with the presenter.
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            // Any exception while subscribing is reported with the same error as a null
            // observable, and its stack trace is printed.
            productCallback.onError(NullPointerException("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e"))
            e.printStackTrace()
        }
    }


}
