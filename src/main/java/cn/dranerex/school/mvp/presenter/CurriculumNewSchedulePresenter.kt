/*
 * Loads the classes of one course, a class's detail and its resources, and starts their download
 * for the course video screen. loadSchedule reads the course ("data") and the learnId from
 * bundle(), sorts and numbers the classes, puts them in the adapter and tells the view;
 * compareTime later reads the same adapter data. learnId is shared state: loadSchedule and
 * loadResource set it, and getToken sends whichever value was set last. Every call goes through
 * request, which registers the subscription with addSubscribe and reports errors to the view.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.adapter.ScheduleAdapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.AppRequest
import cn.dranerex.school.communication.HttpService
import cn.dranerex.school.communication.response.CourseClassDetailResp2
import cn.dranerex.school.communication.response.CourseFilesResp2
import cn.dranerex.school.communication.response.CourseListResp
import cn.dranerex.school.communication.response.ScheduleBodyNew
import cn.dranerex.school.mvp.contract.CurriculumScheduleContract

import io.reactivex.Observable

/**
 * 课程视频: the classes of one course (loadCourseClassByCourse), a class's resources and their
 * download. The course ("data") and the learnId come with the fragment's arguments.
 */
class CurriculumNewSchedulePresenter : RxPresenter<CurriculumScheduleContract.View>(), CurriculumScheduleContract.Presenter {

    /**
     * Null until setAdapter or the first getAdapter call.
     */
    private var adapter: ScheduleAdapter? = null
    private var refreshController: RefreshController? = null
    private var learnId = ""

    override fun setAdapter(adapter: ScheduleAdapter) {
        this.adapter = adapter
    }

    /**
     * Created on first use and kept, so later calls return the same adapter.
     */
    override fun getAdapter(): ScheduleAdapter = adapter ?: ScheduleAdapter().also { adapter = it }

    private fun <T> request(call: (HttpService?) -> Observable<T>?, observer: ObserverImp<T>) {
        AppRequest.requestApi(call, observer)?.let { addSubscribe(it) }
    }

    /**
     * A refresh event with true reloads the classes; otherwise the refresh finishes as failed.
     */
    override fun registController(refreshController: RefreshController) {
        this.refreshController = refreshController
        refreshController.setRefreshEvent {
            if (it) loadSchedule() else refreshController.finishRefresh(false)
        }
    }

    /** The classes in start order, numbered from 1 for the list's sort. */
    override fun loadSchedule() {
        // With no course in the arguments, courseId is sent as "".
        val course = bundle()?.getSerializable("data") as? CourseListResp
        // Keeps the previous learnId when the arguments have none.
        learnId = bundle()?.getString("learnId") ?: learnId
        request({
            it?.course(makeCustomerIdMap("courseId" to "${course?.courseId ?: ""}", "learnId" to learnId))
        }, object : ObserverImp<ScheduleBodyNew>() {
            override fun doNext(model: ScheduleBodyNew) {
                refreshController?.finishRefresh(true)
                // A null body gives an empty list; classes are sorted by startTime, earliest
                // first.
                val list = (model.body ?: emptyList()).sortedBy { it.startTime }
                // Numbers follow the sorted order, e.g. three classes get 1, 2 and 3.
                list.forEachIndexed { i, item -> item.index = i + 1 }
                getAdapter().setNewData(list)
                // The adapter and the view get the same sorted list.
                mView?.scheduleStatusRefresh(list)
            }

            override fun onErr(errCode: Int, errMsg: String) {
                refreshController?.finishRefresh(false)
                mView?.showError(errMsg)
            }
        })
    }

    override fun loadResource(item: ScheduleBodyNew, learnId: String) {
        // Stored for getToken.
        this.learnId = learnId
        mView?.showLoading()
        request({
            it?.loadResource(makeCustomerIdMap("cpId" to "${item.cpId}", "learnId" to learnId))
        }, object : ObserverImp<CourseFilesResp2>() {
            override fun doNext(model: CourseFilesResp2) {
                mView?.disMissLoading()
                // A null body opens the panel with an empty list.
                mView?.popupResourcePanel(ArrayList(model.body ?: emptyList()))
            }

            override fun onErr(errCode: Int, errMsg: String) {
                mView?.disMissLoading()
                mView?.showError(errMsg)
            }
        })
    }

    /**
     * Uses the learnId passed in without storing it, unlike loadResource.
     */
    override fun loadCourseClassDetail(cpId: String, learnId: String) {
        request({
            it?.loadCourseClassDetail(makeCustomerIdMap("cpId" to cpId, "learnId" to learnId))
        }, object : ObserverImp<CourseClassDetailResp2>() {
            override fun doNext(model: CourseClassDetailResp2) {
                mView?.loadCourseClassDetailFinish((model.body ?: model).courseInfo)
            }

            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }
        })
    }

    /** A video needs the class's player token first; a file downloads at once. */
    override fun registCache(data: CourseFilesResp2, position: Int) {
        // isCourseVideo "1" marks a video; anything else downloads as a file.
        if (data.isCourseVideo == "1") getToken(data) else mView?.cacheFile(data, position)
    }

    /** The token comes with the detail of the class the video belongs to. */
    override fun getToken(data: CourseFilesResp2) {
        request({
            // cpId is the file's scheduleId; learnId is the one last set by loadSchedule or
            // loadResource.
            it?.loadCourseClassDetail(makeCustomerIdMap("cpId" to "${data.scheduleId}", "learnId" to learnId))
        }, object : ObserverImp<CourseClassDetailResp2>() {
            override fun doNext(model: CourseClassDetailResp2) {
                mView?.videoCache(data, (model.body ?: model).courseInfo.token)
            }

            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }
        })
    }

    /** True once the class has started (its start time has passed). */
    override fun compareTime(courseScheduleId: Long, function: (flag: Boolean) -> Unit) {
        // A class not in the adapter gives false. e.g. startTime 1000 and now 1500 gives true, and
        // now 900 gives false.
        val item = getAdapter().data.firstOrNull { it.cpId == courseScheduleId }
        function(item != null && System.currentTimeMillis() >= item.startTime)
    }
}
