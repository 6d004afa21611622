/*
 * Presenter for a student list screen that sends five kinds of request: a fuzzy student search, a
 * filtered student list, school info, a sign-up link and an order cancellation. Every request
 * follows the same steps: build an observable from HttpManager.projectWorkHttpService with
 * makeCustomerIdMap parameters, then either fail at once with ExitException when the login is
 * flagged as lost, or compose ScheduleObserverTransformer, subscribe and register the disposable
 * with addSubscribe. The filters from the last getStudentList call are kept in fields, so
 * pull-to-refresh and a successful cancelOrder can repeat the same query. Results reach the view
 * through mView callbacks, and list pages go into a lazily created adapter.
 */
package cn.dranerex.school.mvp.presenter

import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.R
import cn.dranerex.school.adapter.MyStudentListAdapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.entity.BaseInfo
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.CreatSignUrlResp
import cn.dranerex.school.communication.response.SchoolInfoResp
import cn.dranerex.school.communication.response.StudentSearchResp
import cn.dranerex.school.mvp.contract.MyStudentContract
import cn.dranerex.school.scheduler.DisposalApp
import com.google.gson.Gson
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils

class MyStudentPresenter :RxPresenter<MyStudentContract.View>() , MyStudentContract.Presenter{

    /**
     * List type from the last getStudentList call. It stays null until that call, so refresh and
     * cancelOrder then fall back to "3".
     */
    private var type: String? = null

    /**
     * Set only by registerRefresh. Before that, getStudentList's callbacks skip the refresh
     * handling through the safe calls.
     */
    private var refreshController: RefreshController? = null

    private var adapter:MyStudentListAdapter ?= null

    /**
     * These filters mirror the arguments of the last getStudentList call and are replayed as they
     * are by refresh and cancelOrder. Before any call they are empty lists and empty strings.
     */
    private var mSelectSchoolIds = arrayListOf<String>()
    private var mTestTypeId = arrayListOf<String>()
    private var mStartTime = ""
    private var mEndTime = ""
    private var mGrade = ""
    private var mkeys = ""

    /**
     * True after searchTips and false after getStudentList. It decides which of the two requests a
     * pull-to-refresh repeats.
     */
    private var mSearchType = false

    /**
     * Used as the parent when the empty-state layout is set on the adapter.
     */
    internal var recycview: RecyclerView? = null

    /**
     * 模糊搜索
     */
    override fun searchTips(keys: String) {

        // The keys are stored so that a refresh in search mode sends the same query again.
        mkeys = keys
        mSearchType = true

        val disposableObserver = object : ObserverImp<StudentSearchResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }

            override fun doNext(model: StudentSearchResp) {
                mView?.searchTipsFinish(model)
            }
        }

        // A null service gives a null observable. An exception thrown while building the request
        // is logged and also becomes null, and is then reported below as a failed request.
        val observable = try {
            HttpManager.projectWorkHttpService
                    ?.searchStudentTips(
                            makeCustomerIdMap("content" to keys)
                    )
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // When the app is flagged as having lost its login and this observer handles API
            // errors, no request is sent. The observer gets an ExitException instead.
            if (DisposalApp.app?.isLoginLose == true && disposableObserver.shouldApiHandler) {
                disposableObserver.onError(ExitException())
            } else {
                val disposable = observable
                        ?.compose(ScheduleObserverTransformer.instance)
                        ?.subscribe({ disposableObserver.onNext(it) }, { disposableObserver.onError(it) })
                // A null disposable here can only mean the observable was null, so the failure
                // goes to the observer instead of being dropped.
                if (disposable == null) {
                    disposableObserver.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            // Any exception thrown while subscribing is turned into the same generic failure, so
            // the view still receives showError.
            disposableObserver.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }


    override fun setAdapter(adapter: MyStudentListAdapter?) {
        this.adapter = adapter
    }

    /**
     * The adapter is created on first use. After setAdapter(null), the next call builds a new one.
     */
    override fun getAdapter(): MyStudentListAdapter? {
        if (adapter == null){
            adapter = MyStudentListAdapter()
        }
        return adapter
    }

    override fun registerRefresh(refreshController: RefreshController, recycview: RecyclerView) {

        this.refreshController = refreshController
        this.recycview = recycview

        // In search mode the search is sent again and the refresh is marked successful at once,
        // without waiting for the response. In list mode, getStudentList's own callbacks finish
        // the refresh.
        refreshController.setRefreshEvent {
            refresh->
            if (!mSearchType){
                getStudentList(type?:"3",mSelectSchoolIds,mTestTypeId,mStartTime,mEndTime,mGrade)
            }else{
                searchTips(mkeys)
                refreshController.finishRefresh(true)
            }
        }
    }

    /**
     * 获取学校下所有学生信息
     */
    override fun getStudentList(type: String,
                                selectSchoolIds: MutableList<String>,
                                testTypeId: MutableList<String>,
                                startTime: String,
                                endTime: String,
                                grade: String) {
        this.type = type

        mSearchType = false
        // The casts require the caller to pass ArrayList instances; any other MutableList throws
        // ClassCastException. The stored lists are the caller's own objects, so later changes by
        // the caller also change what a refresh sends.
        mSelectSchoolIds = selectSchoolIds as java.util.ArrayList<String>
        mTestTypeId = testTypeId as java.util.ArrayList<String>
        mStartTime = startTime
        mEndTime = endTime
        mEndTime = endTime
        mGrade = grade


        mView?.showLoading()
        val studentObserverImp = object : ObserverImp<StudentSearchResp>(){
            override fun onErr(errCode: Int, errMsg: String) {

                // On failure the refresh is finished as unsuccessful, so the refresh widget does
                // not stay in its loading state.
                refreshController?.finishRefresh(false)

                mView?.showError(errMsg)

            }

            override fun doNext(model: StudentSearchResp) {

                mView?.disMissLoading()
                // finishRefresh receives gpList and calls back with a flag. When againRequest is
                // false the page is appended, as for a further page. When it is true the adapter's
                // data is replaced. For example, againRequest true with an empty list sets the
                // empty placeholder and then clears the adapter. A null list does not set the
                // placeholder, because null size is not 0.
                refreshController?.finishRefresh(true,model.gpList) { againRequest, data ->

                    mView?.disMissLoading()
                    // An appended page never triggers the empty view, even when it holds no items.
                    if (!againRequest) {
                        getAdapter()?.addData(data)
                        return@finishRefresh
                    }

                    if (data?.size == 0){
                        getAdapter()?.setEmptyView(R.layout.placeholder_empty_state, recycview)
                    }

                    getAdapter()?.setNewData(data)
                }
            }

        }

        // The two id lists are sent as JSON array strings, for example ["12","15"]. Only this
        // request also passes the refresh controller to makeCustomerIdMap.
        val observable = try {
            HttpManager.projectWorkHttpService
                    ?.getAddStudentList(makeCustomerIdMap(
                            "schoolIds" to Gson().toJson(selectSchoolIds),
                            "testTypeId" to Gson().toJson(testTypeId),
                            "startTime" to startTime,
                            "endTime" to endTime,
                            "type" to type,
                            "grade" to grade,
                            controller = refreshController))
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // Same login-lost check and subscription steps as in searchTips.
            if (DisposalApp.app?.isLoginLose == true && studentObserverImp.shouldApiHandler) {
                studentObserverImp.onError(ExitException())
            } else {
                val disposable = observable
                        ?.compose(ScheduleObserverTransformer.instance)
                        ?.subscribe({ studentObserverImp.onNext(it) }, { studentObserverImp.onError(it) })
                if (disposable == null) {
                    studentObserverImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            studentObserverImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }

    }


    /**
     * 获取学校信息
     */
    override fun getSchoolInfo() {

        // The result goes straight to the view. Nothing here touches loading or refresh state.
        val openFormsObserverImp = object : ObserverImp<SchoolInfoResp>(){
            override fun onErr(errCode: Int, errMsg: String) {

                mView?.showError(errMsg)

            }

            override fun doNext(model: SchoolInfoResp) {

                mView?.getSchoolInfoFinish(model)

            }

        }

        val observable = try {
            HttpManager.projectWorkHttpService
                    ?.getSchoolInfo(makeCustomerIdMap())
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            if (DisposalApp.app?.isLoginLose == true && openFormsObserverImp.shouldApiHandler) {
                openFormsObserverImp.onError(ExitException())
            } else {
                val disposable = observable
                        ?.compose(ScheduleObserverTransformer.instance)
                        ?.subscribe({ openFormsObserverImp.onNext(it) }, { openFormsObserverImp.onError(it) })
                if (disposable == null) {
                    openFormsObserverImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            openFormsObserverImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }

    }

    /**
     * 获取报名链接
     */
    override fun getSignUrl(orderNum: String?) {

        // The response type is nullable, so doNext may pass null on to getSignUrlFinish.
        val openFormsObserverImp = object : ObserverImp<CreatSignUrlResp?>(){
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
                // The loading indicator is dismissed on both error and success, which lets the
                // view show it before calling this method.
                mView?.disMissLoading()
            }

            override fun doNext(model: CreatSignUrlResp?) {

                mView?.disMissLoading()
                mView?.getSignUrlFinish(model)

            }

        }

        val observable = try {
            HttpManager.projectWorkHttpService
                    ?.getSignUrl(makeCustomerIdMap("orderNum" to (orderNum?:"")))
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            if (DisposalApp.app?.isLoginLose == true && openFormsObserverImp.shouldApiHandler) {
                openFormsObserverImp.onError(ExitException())
            } else {
                val disposable = observable
                        ?.compose(ScheduleObserverTransformer.instance)
                        ?.subscribe({ openFormsObserverImp.onNext(it) }, { openFormsObserverImp.onError(it) })
                if (disposable == null) {
                    openFormsObserverImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            openFormsObserverImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }


    }

    /**
     * 取消订单
     */
    override fun cancelOrder(orderNum: String?) {

        // On success a toast is shown and the list is reloaded.
        val openFormsObserverImp = object : ObserverImp<BaseInfo.BaseInfoImpl>(){
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }

            override fun doNext(model: BaseInfo.BaseInfoImpl) {


                ToastUtils.showShort("取消成功")
                // The list is reloaded with the stored filters. If getStudentList has not run yet,
                // this asks for type "3" with empty filters. The reload also sets mSearchType to
                // false, which leaves search mode.
                getStudentList(type?:"3",mSelectSchoolIds,mTestTypeId,mStartTime,mEndTime,mGrade)

            }

        }

        val observable = try {
            HttpManager.projectWorkHttpService
                    ?.cancelOrder(makeCustomerIdMap("orderNum" to (orderNum?:"")))
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            if (DisposalApp.app?.isLoginLose == true && openFormsObserverImp.shouldApiHandler) {
                openFormsObserverImp.onError(ExitException())
            } else {
                val disposable = observable
                        ?.compose(ScheduleObserverTransformer.instance)
                        ?.subscribe({ openFormsObserverImp.onNext(it) }, { openFormsObserverImp.onError(it) })
                if (disposable == null) {
                    openFormsObserverImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            openFormsObserverImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }


    }


}
