/*
 * Loads a teacher's profile and course list by employee id, and toggles a collected mark on a
 * training item. getTeacherInfo stores the id, sends the request, pushes the course page into a
 * lazily created PBRoomTeacherCourseAdapter through the refresh controller, then hands the whole
 * response to the view. registerRefresh makes the controller's refresh event repeat getTeacherInfo
 * with the stored id, so getTeacherInfo should run before a refresh to set that id.
 * collectTraining shares the login check and error path but not the adapter.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.adapter.PBRoomTeacherCourseAdapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.entity.BaseInfo
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.PBRoomTeacherResp
import cn.dranerex.school.mvp.contract.PBRoomTeacherContract
import cn.dranerex.school.scheduler.DisposalApp
import com.galvebex.baselibrary.utils.Debuger
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class PBRoomTeacherPresenter : RxPresenter<PBRoomTeacherContract.View>(), PBRoomTeacherContract.Presenter {
    private var adapter: PBRoomTeacherCourseAdapter? = null
    private var refreshController: RefreshController? = null
    /**
     * Teacher id from the last getTeacherInfo call; a refresh fired before that call sends this
     * initial value.
     */
    private var mTeachId: String = ""

    override fun setAdapter(adapter: PBRoomTeacherCourseAdapter?) {
        this.adapter = adapter
    }

    /**
     * Creates a default adapter on first access when none was injected, so callers always get a
     * non-null instance.
     */
    override fun getAdapter(): PBRoomTeacherCourseAdapter {
        if (this.adapter == null) {
            this.adapter = PBRoomTeacherCourseAdapter()
        }
        return adapter!!
    }

    override fun registerRefresh(refreshController: RefreshController) {
        this.refreshController = refreshController
        refreshController.setRefreshEvent {
            getTeacherInfo(mTeachId)
        }
    }

    override fun getTeacherInfo(teachId: String) {
        mTeachId = teachId
        val observer = object : ObserverImp<PBRoomTeacherResp>() {
            // A failed request ends any pending refresh as failed; showError dismisses the loading.
            override fun onErr(errCode: Int, errMsg: String) {
                refreshController?.run { finishRefresh(false) }
                mView?.showError(errMsg)
            }

            override fun doNext(model: PBRoomTeacherResp) {
                // cpInfo supplies the page list; the controller reports whether it replaces the
                // adapter's data or is appended to it.
                refreshController?.finishRefresh(true, model.cpInfo) { isRefresh, list ->
                    mView?.disMissLoading()
                    if (isRefresh) {
                        getAdapter().setNewData(list)
                    } else {
                        getAdapter().addData(list)
                    }
                }
                // Runs after the adapter update, and whether or not a refresh controller is
                // registered.
                mView?.getTeacherInfoFinish(model)
            }
        }
        val observable: Observable<PBRoomTeacherResp>? = try {
            // The request carries the stored id under the empId key, along with the refresh
            // controller for the map builder.
            HttpManager.projectWorkHttpService?.getTeacherInfo(makeCustomerIdMap("empId" to mTeachId, refreshController = refreshController))
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            if (DisposalApp.app?.isLoginLose == true && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                val disposable: Disposable? = observable?.compose(ScheduleObserverTransformer.instance)
                    ?.subscribe({ observer.onNext(it) }, { observer.onError(it) })
                if (disposable == null) {
                    observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    override fun collectTraining(teachId: String, isMark: Int, learnId: String) {
        // isMark is the item's current state, and 1 means collected, so the request sends the
        // opposite: isMark 1 gives isCollect true and mark 0, and any other value gives mark 1.
        val isCollect = isMark == 1
        val mark = if (isMark == 1) 0 else 1
        val observer = object : ObserverImp<BaseInfo.BaseInfoImpl>() {
            override fun onErr(errCode: Int, errMsg: String) {
                refreshController?.run { finishRefresh(false) }
                mView?.showError(errMsg)
            }
            override fun doNext(model: BaseInfo.BaseInfoImpl) {
                // The success message depends on isCollect, that is, on the state before the
                // toggle; both messages go through showError.
                mView?.showError(if(!isCollect) "收藏成功" else  "取消收藏")
            }
        }
        val observable: Observable<BaseInfo.BaseInfoImpl>? = try {
            // The collectId key takes the teachId argument, and type is sent as a fixed string.
            HttpManager.projectWorkHttpService?.collectTraining(makeCustomerIdMap("collectId" to teachId,"type" to "3", "learnId" to learnId, "isMark" to "$mark"))
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            if (DisposalApp.app?.isLoginLose == true && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                val disposable: Disposable? = observable?.compose(ScheduleObserverTransformer.instance)
                    ?.subscribe({ observer.onNext(it) }, { observer.onError(it) })
                if (disposable == null) {
                    observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }
}
