/*
 * Presenter for the home screen that holds three list adapters, fills the navigation grid with
 * fixed entries and sends network requests whose results go to the view. Every request goes
 * through requestApi. It builds the Observable, applies the shared scheduler transformer,
 * subscribes and registers the Disposable, unless the app reports the login as lost.
 * registerRefresh hooks a RefreshController so that a successful pull-to-refresh starts several of
 * these requests. Each response handler reads mView through a safe call, so results that arrive
 * while no view is attached are dropped.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.R
import cn.dranerex.school.adapter.HomeAdapter
import cn.dranerex.school.adapter.NavigationAdapter
import cn.dranerex.school.adapter.StudyTask1Adapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.entity.BaseInfo
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.entity.NavigationItemBean
import cn.dranerex.school.communication.response.AdvertisingListResp
import cn.dranerex.school.communication.response.BooleanBodyResp
import cn.dranerex.school.communication.response.IntBodyInfoResp
import cn.dranerex.school.communication.response.LearningAndDoExerciseResp
import cn.dranerex.school.communication.response.MajorSubjectsResp
import cn.dranerex.school.mvp.contract.HomeItemContract
import cn.dranerex.school.scheduler.DisposalApp
import com.galvebex.baselibrary.utils.Debuger
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.Disposable

class HomeItemPresenter : RxPresenter<HomeItemContract.View>(), HomeItemContract.Presenter {

    /**
     * Each adapter is created on the first get unless a setter supplied one earlier. A later
     * setter replaces the stored instance, so calls made after that, such as setNavigationData,
     * reach the new adapter only.
     */
    private var adapter: HomeAdapter? = null
    private var navigationAdapter: NavigationAdapter? = null
    private var studyTaskAdapter: StudyTask1Adapter? = null
    /**
     * Set by registerRefresh and kept so the presenter holds the controller it wired.
     */
    private var refreshController: RefreshController? = null

    override fun getRecentLearningTasks() {
    }

    override fun setAdapter(adapter: HomeAdapter) {
        this.adapter = adapter
    }

    override fun getAdapter(): HomeAdapter {
        if (adapter == null) {
            adapter = HomeAdapter()
        }
        return adapter!!
    }

    override fun setNavigationAdapter(navigationAdapter: NavigationAdapter) {
        this.navigationAdapter = navigationAdapter
    }

    override fun getNavigationAdapter(): NavigationAdapter {
        if (navigationAdapter == null) {
            navigationAdapter = NavigationAdapter()
        }
        return navigationAdapter!!
    }

    override fun setStudyTaskAdapter(studyTaskAdapter: StudyTask1Adapter) {
        this.studyTaskAdapter = studyTaskAdapter
    }

    override fun getStudyTaskAdapter(): StudyTask1Adapter {
        if (studyTaskAdapter == null) {
            studyTaskAdapter = StudyTask1Adapter()
        }
        return studyTaskAdapter!!
    }

    // Builds the request, refuses it when the login has expired, and keeps the subscription for disposal
    private fun <T> requestApi(request: () -> Observable<T>?, observer: ObserverImp<T>) {
        // Stays null when the request lambda returns null, for example when
        // getProjectWorkHttpService yields null. The null check below turns that into an error.
        var disposable: Disposable? = null
        // An exception thrown while building the request is printed and turned into a null
        // Observable, so it ends in the same onError path as a missing service.
        val observable: Observable<T>? = try {
            request()
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // The request has already been built at this point. Only observers whose
            // shouldApiHandler is true are failed with ExitException while the login is lost; the
            // others still go out.
            if (DisposalApp.app?.isLoginLose == true && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                @Suppress("UNCHECKED_CAST")
                val scheduled = observable?.compose(ScheduleObserverTransformer.instance as ObservableTransformer<T, T>)
                if (scheduled != null) {
                    disposable = scheduled.subscribe({ observer.onNext(it) }, { observer.onError(it) })
                }
                // Reports a failed build to the observer with a fixed message instead of dropping
                // the call silently.
                if (disposable == null) {
                    observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            // Anything thrown by compose or subscribe reaches the observer with the same message
            // as a null request.
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    override fun getAdvertisingList() {
        requestApi({ HttpManager.getProjectWorkHttpService()?.advertisingList(makeCustomerIdMap()) },
                object : ObserverImp<AdvertisingListResp>(){
                    override fun doNext(model: AdvertisingListResp) {
                    }

                    override fun onErr(errCode: Int, errMsg: String) {
                        mView?.showError(errMsg)
                    }
                })
    }

    override fun setNavigationData() {
        // The list order is the display order, and each call replaces the adapter's data with
        // these seven entries.
        getNavigationAdapter()?.setNewData(arrayListOf(
                NavigationItemBean(R.mipmap.icon_courses, "我的课程"),
                NavigationItemBean(R.mipmap.icon_brushproblem, "我的刷题"),
                NavigationItemBean(R.mipmap.icon_means, "我的资料"),
                NavigationItemBean(R.mipmap.icon_download, "我的下载"),
                NavigationItemBean(R.mipmap.icon_mistake, "我的错题"),
                NavigationItemBean(R.mipmap.icon_errorcollection, "我的收藏"),
                NavigationItemBean(R.mipmap.icon_studentstatus, "学籍表")
        ))
    }

    override fun compareTime(courseScheduleId: Long, function: (Boolean) -> Unit) {

        // The id is sent as a string in the request map. The callback gets true for any successful
        // response and false for any error, including a lost login.
        requestApi({ HttpManager.getProjectWorkHttpService()?.compareTime(mapOf("courseScheduleId" to courseScheduleId.toString())) },
                object : ObserverImp<BaseInfo.BaseInfoImpl>() {
                    override fun doNext(model: BaseInfo.BaseInfoImpl) {

                        function(true)

                    }

                    override fun onErr(errCode: Int, errMsg: String) {
                        function(false)
                    }

                })
    }

    override fun getTaskSpot() {
        requestApi({ HttpManager.getProjectWorkHttpService()?.getTaskNum() },
                object : ObserverImp<IntBodyInfoResp>() {
                    override fun onErr(errCode: Int, errMsg: String) {
                    }

                    override fun doNext(model: IntBodyInfoResp) {
                        // A response with null data produces no view call.
                        model.data?.let {
                            mView?.getTaskComplete(it)
                        }
                    }

                })
    }

    override fun registerRefresh(refreshController: RefreshController) {
        this.refreshController = refreshController
        // A false event only closes the refresh as failed. A true event starts the requests unless
        // the current user's relation is "0", then calls finishRefresh(true) at once without
        // waiting for the asynchronous results.
        refreshController.refreshEvent = {
            if (it) {
                if(DisposalApp.app?.currentUser?.relation != "0") {
                    selectBasicInformation()
                    getAdvertisingList()
                    getRecentLearningTasks()
                    getTaskSpot()
                }
                refreshController.finishRefresh(true)
            } else {
                refreshController.finishRefresh(false)
            }
        }
    }

    override fun loadSubjects() {
        // The loading indicator is shown before the request, and both the success and error
        // handlers dismiss it.
        mView?.showLoading()
        requestApi({ HttpManager.getProjectWorkHttpService()?.loadSubjects(makeCustomerIdMap()) },
                object : ObserverImp<MajorSubjectsResp>() {
                    override fun onErr(errCode: Int, errMsg: String) {
                        mView?.disMissLoading()
                        mView?.showError(errMsg)
                    }

                    override fun doNext(model: MajorSubjectsResp) {
                        mView?.disMissLoading()
                        mView?.jumbToMyCourse(model)
                    }

                })

    }

    override fun getMajorList(classType: Int) {
        mView?.showLoading()
        requestApi({ HttpManager.getProjectWorkHttpService()?.getMajorList(makeCustomerIdMap()) },
                object : ObserverImp<LearningAndDoExerciseResp>() {
                    override fun onErr(errCode: Int, errMsg: String) {
                        mView?.showError(errMsg)
                    }

                    override fun doNext(model: LearningAndDoExerciseResp) {
                        mView?.disMissLoading()
                        // classType is passed through unchanged, and a null majorsList becomes an
                        // empty list, so the view always gets a list.
                        mView?.jumbToLearningAndDoExercise(classType,model.majorsList?:ArrayList())
                    }
                })

    }

    override fun selectBasicInformation() {
        requestApi({ HttpManager.getProjectWorkHttpService()?.isDataCompleted(makeCustomerIdMap()) },
                object : ObserverImp<BooleanBodyResp>() {
                    override fun onErr(errCode: Int, errMsg: String) {
                        mView?.showError(errMsg)
                    }

                    override fun doNext(model: BooleanBodyResp) {
                        // A null data field is treated as false.
                        mView?.showPop(model.data ?: false)
                    }

                })
    }
}
