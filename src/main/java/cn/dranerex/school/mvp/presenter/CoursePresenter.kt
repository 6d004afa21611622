/*
 * Pages through a course's learning records into a lazily created adapter and fetches watch
 * details for single rows on demand. getCourseList stores learnId and courseId so the refresh
 * event installed by registerRefresh can repeat the same query, and the refresh controller decides
 * whether a page replaces or extends the adapter's data. registerRefresh has to run before results
 * arrive, because with a null controller a loaded page is never applied. getItemCourseDetail is
 * separate and returns its result to the view with the position it was given.
 */
package cn.dranerex.school.mvp.presenter

import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.R
import cn.dranerex.school.adapter.StudyStatisticCourseAdapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.StudyStatisticCourseResp2
import cn.dranerex.school.communication.response.WatchRecord2
import cn.dranerex.school.mvp.contract.CourseContract
import cn.dranerex.school.scheduler.DisposalApp
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.Disposable

class CoursePresenter : RxPresenter<CourseContract.View>(), CourseContract.Presenter {

    /**
     * Set only by registerRefresh; it is passed into the request map and used to apply each loaded
     * page.
     */
    private var refreshController: RefreshController? = null
    /**
     * Last query ids, repeated by the refresh event; empty strings are used if a refresh fires
     * before any getCourseList.
     */
    private var courseId: String? = null
    private var learnId: String? = null
    private var adapter: StudyStatisticCourseAdapter? = null
    /**
     * Used as the host of the empty-state placeholder.
     */
    var recycview: RecyclerView? = null
    override fun getCourseList(learnId: String, courseId: String) {
        this.learnId = learnId
        this.courseId = courseId
        mView?.showLoading()
        object : ObserverImp<StudyStatisticCourseResp2?>() {
            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)
                mView?.disMissLoading()
            }

            override fun doNext(model: StudyStatisticCourseResp2?) {
                mView?.disMissLoading()
                // finishRefresh gets the response body and calls back with isRefresh and the page
                // data; both branches go through getAdapter, so an adapter exists even if none was
                // set.
                refreshController?.finishRefresh(true, model?.body) { isRefresh, data ->
                    mView?.disMissLoading()
                    if (isRefresh) {
                        // Only a non-null empty page shows the placeholder; a null body skips it
                        // and setNewData then gets null.
                        if (data?.size == 0) getAdapter().setEmptyView(
                                R.layout.placeholder_empty_state,
                                recycview)
                        getAdapter().setNewData(data)
                    } else {
                        // Later pages are appended, keeping the rows already shown.
                        getAdapter().addData(data)
                    }

                }

            }

        }.run {
            var httpObservable: Observable<StudyStatisticCourseResp2>? = null
            try {
                // type is fixed to "1", and the controller is passed as refresh so the map can
                // include values from it.
                httpObservable = HttpManager.getProjectWorkHttpService()?.getCourseLearningRecord(makeCustomerIdMap("type" to "1", "learnId" to learnId, "courseId" to courseId, refresh = refreshController))
            } catch (e: Exception) {
                Debuger.print(e.toString())
            }
            try {
                // A lost login is reported as an exit instead of sending the request
                if (DisposalApp.app?.isLoginLose == true && shouldApiHandler) {
                    onError(ExitException())
                } else {
                    val disposable: Disposable? = httpObservable
                            ?.compose(ScheduleObserverTransformer.instance as ObservableTransformer<StudyStatisticCourseResp2, StudyStatisticCourseResp2>)
                            ?.subscribe({ onNext(it) }, { onError(it) })
                    if (disposable == null) {
                        onError(NullPointerException("请求失败,请检查参数是否正确"))
                    } else {
                        addSubscribe(disposable)
                    }
                }
            } catch (e: Exception) {
                onError(NullPointerException("请求失败,请检查参数是否正确"))
                e.printStackTrace()
            }
        }
    }

    /**
     * pos is not sent; it only travels through the observer so the view can match the detail to
     * the row that asked for it, and no loading state is shown or dismissed here.
     */
    override fun getItemCourseDetail(pos:Int,courseId: String, learnId: String) {
        object : ObserverImp<WatchRecord2?>() {
            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)
            }

            override fun doNext(model: WatchRecord2?) {
                mView?.getItemCourseDetailFinish(pos,model!!)
            }
        }.run {
            var httpObservable: Observable<WatchRecord2>? = null
            try {
                httpObservable = HttpManager.getProjectWorkHttpService()?.studyStatisticCourseDetail(makeCustomerIdMap("courseId" to courseId, "learnId" to learnId))
            } catch (e: Exception) {
                Debuger.print(e.toString())
            }
            try {
                // A lost login is reported as an exit instead of sending the request
                if (DisposalApp.app?.isLoginLose == true && shouldApiHandler) {
                    onError(ExitException())
                } else {
                    val disposable: Disposable? = httpObservable
                            ?.compose(ScheduleObserverTransformer.instance as ObservableTransformer<WatchRecord2, WatchRecord2>)
                            ?.subscribe({ onNext(it) }, { onError(it) })
                    if (disposable == null) {
                        onError(NullPointerException("请求失败,请检查参数是否正确"))
                    } else {
                        addSubscribe(disposable)
                    }
                }
            } catch (e: Exception) {
                onError(NullPointerException("请求失败,请检查参数是否正确"))
                e.printStackTrace()
            }
        }
    }



    override fun setAdapter(adapter: StudyStatisticCourseAdapter?) {
        this.adapter = adapter
    }

    /**
     * Creates an adapter on first use, so after setAdapter(null) the next call builds a fresh one.
     */
    override fun getAdapter() : StudyStatisticCourseAdapter{
        if (adapter == null) {
            adapter = StudyStatisticCourseAdapter()
        }
        return adapter!!
    }

    override fun registerRefresh(refreshController: RefreshController, recycview: RecyclerView) {
        this.refreshController = refreshController
        this.recycview = recycview
        // The lambda reads the fields when the refresh fires, so it uses the ids from the latest
        // getCourseList call.
        refreshController.setRefreshEvent { getCourseList(learnId ?: "", courseId ?: "") }
    }
}
