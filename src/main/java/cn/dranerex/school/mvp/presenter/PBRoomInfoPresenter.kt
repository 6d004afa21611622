/*
 * Presenter for a course room screen that sends requests through
 * HttpManager.projectWorkHttpService and passes results to the attached view. Every method follows
 * the same path. It builds an ObserverImp whose doNext and onErr decide what the view sees, then
 * builds the request Observable from a parameter map made by makeCustomerIdMap. It subscribes
 * through ScheduleObserverTransformer and hands the Disposable to addSubscribe, so the RxPresenter
 * base holds it. A failure while building the request is only logged, which leaves the Observable
 * null and later sends an error to the observer instead of subscribing.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.entity.BaseInfo
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.request.ShareInfoReq
import cn.dranerex.school.communication.response.CallTeacherInfoResp
import cn.dranerex.school.communication.response.CourseClassDetailResp2
import cn.dranerex.school.communication.response.IntBodyInfoResp
import cn.dranerex.school.communication.response.MyShareListResp2
import cn.dranerex.school.communication.response.TeachInfo3
import cn.dranerex.school.mvp.contract.PBRoomInfoContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.StringUtils
import com.galvebex.baselibrary.utils.TimeUtils
import com.galvebex.baselibrary.utils.ToastUtils
import com.umeng.socialize.bean.SHARE_MEDIA

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Each public method is independent and can be called in any order; all of them read the view
 * through mView?, so calls made while no view is attached send their results nowhere.
 */
class PBRoomInfoPresenter : RxPresenter<PBRoomInfoContract.View>(), PBRoomInfoContract.Presenter {


    /**
     * Loads the course detail for cpId and learnId, then renumbers its course list before handing
     * the model to the view.
     */
    override fun getCourseInfo(cpId: String,learnId:String){
        // An empty learnId returns silently: no loading indicator, no error and no callback reach
        // the view.
        if(learnId.isEmpty())return
        // Continues only when isLoginLose() returns false; a null app gives null, which is not
        // false, so the method returns without a request.
        if(DisposalApp.app?.isLoginLose() == false){
            if(DisposalApp.app?.currentUser == null) return
            // A user whose auth_token is null or empty gets no request and no feedback.
            if(!StringUtils.isEmpty(DisposalApp.app?.currentUser?.auth_token)){
                   // The loading indicator shown here is dismissed in both doNext and onErr, so
                   // every completed request hides it again.
                   mView?.showLoading()
                   var bgCourseId = bundle()?.getString("bgCourseId")
                   var bgType = bundle()?.getString("bgType")
                   var cstId = bundle()?.getString("cstId")
                   var  rspObserver:ObserverImp<CourseClassDetailResp2?> = object : ObserverImp<CourseClassDetailResp2?>(){
                        override fun onErr(errCode: Int, errMsg: String) {
                            mView?.disMissLoading()
                            mView?.showError(errMsg)

                        }

                        override fun doNext(model: CourseClassDetailResp2?) {
                           mView?.disMissLoading()
                           var sorted = model?.courseList
                            // newest course first
                            sorted = sorted?.sortedBy {
                                it.startTime
                            }?.reversed()
                               // Numbering starts at 1 after reversal; for start times 3, 1, 2 the
                               // sort gives 1, 2, 3, reversal gives 3, 2, 1, and the course
                               // starting at 3 gets index 1. Equal start times keep their input
                               // order through sortedBy, so reversal puts them in opposite order.
                               sorted?.let {
                                   var i = 1 ;
                                   it.forEach lit@{
                                         it.index = i
                                         i++
                                   }
                               }
                            // sortedBy and reversed build new lists, so the model's courseList
                            // must be replaced for the view to see the new order; the index values
                            // are set on the shared element objects themselves.
                            sorted?.let { model?.courseList = it }
                           mView?.getCourseInfoFinish(model)
                        }
                    }
                   var observable: Observable<CourseClassDetailResp2>? = null
                   try {
                      // If projectWorkHttpService is null, the safe call leaves observable null,
                      // and the disposable check below reports the failure.
                      observable = HttpManager.projectWorkHttpService?.loadCourseClassDetail(
                            makeCustomerIdMap(
                                    "cpId" to cpId,
                                "learnId" to learnId
                            )
                    )
                   }catch (e: java.lang.Exception){
                       Debuger.print(e.toString())
                   }
                   var disposable: Disposable? = null
                   try{
                       // The request is sent unless isLoginLose() returns true while the
                       // observer's shouldApiHandler is also true; that case goes to the observer
                       // as an ExitException.
                       if(!(DisposalApp.app?.isLoginLose()?:false) || !(rspObserver.shouldApiHandler)){
                           disposable = observable?.compose(ScheduleObserverTransformer.instance)
                                   ?.subscribe(
                                           { rspObserver.onNext(it) },
                                           { rspObserver.onError(it) }
                                   )

                           // A null disposable means the Observable was never built, so the
                           // observer gets an error instead of silence.
                           if (disposable == null) {
                               rspObserver.onError(NullPointerException("请求失败,请检查参数是否正确"))
                           }else{
                               addSubscribe(disposable)
                           }
                       }else{
                           rspObserver.onError(ExitException())
                       }
                   }catch (e: java.lang.Exception){
                       // Any exception thrown while subscribing is reported to the observer as the
                       // same parameter error and its stack trace is printed.
                       rspObserver.onError(NullPointerException("请求失败,请检查参数是否正确"))
                       e.printStackTrace()
                   }
            }
        }
    }

    /**
     * Toggles the collected state of a course, where isMark is the current state as seen by the
     * caller.
     */
    override fun collectTraining(cpId: String,isMark:Int,courseId:String,learnId:String) {
        // Only isMark 1 counts as collected; any other value, such as 0 or 2, is treated as not
        // collected.
        var  isCollect:Boolean = if(isMark == 1) true else false
        // newMark is the state being requested: 1 becomes 0 and every other value becomes 1.
        var  newMark:Int = if(isMark == 1) 0 else 1
        Debuger.print("===========${courseId}===========")
        var  rspObserver:ObserverImp<BaseInfo.BaseInfoImpl> = object : ObserverImp<BaseInfo.BaseInfoImpl>(){
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }
            override fun doNext(model: BaseInfo.BaseInfoImpl) {
                // The message uses the state before the toggle: a course that was not collected
                // shows the success text for collecting, a collected one shows the text for
                // removal. Both go through showError.
                mView?.showError(if(!isCollect) "收藏成功" else "取消收藏")
            }
        }
        var observable: Observable<BaseInfo.BaseInfoImpl>? = null
        try {
            // collectId carries cpId and type is always "2"; learnId and newMark are sent as
            // strings.
            observable = HttpManager.projectWorkHttpService?.collectTraining(
                    makeCustomerIdMap(
                            "collectId" to cpId,
                            "type" to "2",
                            "courseId" to courseId,
                            "learnId" to "${learnId}",
                            "isMark" to "${newMark}"
                          )
                    )
        }catch (e: java.lang.Exception){
            Debuger.print(e.toString())
        }
        var disposable: Disposable? = null
        try{
            if(!(DisposalApp.app?.isLoginLose()?:false) || !(rspObserver.shouldApiHandler)){
                disposable = observable?.compose(ScheduleObserverTransformer.instance)
                        ?.subscribe(
                                { rspObserver.onNext(it) },
                                { rspObserver.onError(it) }
                        )
                if (disposable == null) {
                    rspObserver.onError(NullPointerException("请求失败,请检查参数是否正确"))
                }else{
                    addSubscribe(disposable)
                }
            }else{
                rspObserver.onError(ExitException())
            }
        }catch (e: java.lang.Exception){
            rspObserver.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }



    /**
     * Fetches the contact details for a teacher and passes the first two entries to the view as a
     * TeachInfo3.
     */
    override fun getCallTeacherInfo() {
        var  rspObserver:ObserverImp<CallTeacherInfoResp> = object : ObserverImp<CallTeacherInfoResp>(){
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }
            override fun doNext(model: CallTeacherInfoResp) {
                // A null or empty body, and a body with a single entry, ends here without calling
                // the view or showing an error.
                if(model.body?.isNotEmpty() == true){
                    // The view is called only when the list has at least two entries. Only the
                    // first two dictValue entries are used, and a null value becomes an empty
                    // string.
                    if((model.body?.size ?: 0) >= 2){
                        mView?.run {
                            getCallTeacherInfo(
                                   TeachInfo3(
                                          model.body?.get(0)?.dictValue?:"",
                                       model.body?.get(1)?.dictValue?:""
                                  )
                            )
                        }

                    }
                }
            }
        }
        var observable: Observable<CallTeacherInfoResp>? = null
        try {
            // The only parameter is the fixed key contactTeach, so the result does not depend on
            // the current course.
            observable = HttpManager.projectWorkHttpService?.getCallTeacherInfo(
                    makeCustomerIdMap(
                            "pId" to "contactTeach"))
        }catch (e: java.lang.Exception){
            Debuger.print(e.toString())
        }
        var disposable: Disposable? = null
        try{
            if(!(DisposalApp.app?.isLoginLose()?:false) || !(rspObserver.shouldApiHandler)){
                disposable = observable?.compose(ScheduleObserverTransformer.instance)
                        ?.subscribe(
                                { rspObserver.onNext(it) },
                                { rspObserver.onError(it) }
                        )
                if (disposable == null) {
                    rspObserver.onError(NullPointerException("请求失败,请检查参数是否正确"))
                }else{
                    addSubscribe(disposable)
                }
            }else{
                rspObserver.onError(ExitException())
            }
        }catch (e: java.lang.Exception){
            rspObserver.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    //埋点(记录观看课程时长)
    override fun setWatchRecord(startTime:Long ,endTime:Long, point:Int, courseId: String, majorId:String) {
        // Both callbacks are empty, so a failed or rejected watch record never reaches the user or
        // the view.
        var  rspObserver:ObserverImp<BaseInfo.BaseInfoImpl> = object : ObserverImp<BaseInfo.BaseInfoImpl>(){
            override fun onErr(errCode: Int, errMsg: String) {
            }
            override fun doNext(model1: BaseInfo.BaseInfoImpl) {
            }
        }
        var observable: Observable<BaseInfo.BaseInfoImpl>? = null
        try {
            // Both timestamps are formatted as year-month-day hour:minute:second in the device's
            // default time zone. Formatting runs inside the try, so an exception here leaves
            // observable null and sends the request down the error path.
            var startTimeM = TimeUtils.millis2String(startTime,SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA))
            var endTimeM =  TimeUtils.millis2String(endTime,SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA))
            // The server keys cpId and learnId receive the courseId and majorId arguments; point
            // is sent as a decimal string.
            observable = HttpManager.projectWorkHttpService?.makeStatisticsSchedule(
                    makeCustomerIdMap(
                            "startTime" to startTimeM,
                            "endTime" to endTimeM,
                            "point" to "${point}",
                            "cpId" to courseId,
                            "learnId" to majorId
                    )
            )
        }catch (e: java.lang.Exception){
            Debuger.print(e.toString())
        }
        var disposable: Disposable? = null
        try{
            if(!(DisposalApp.app?.isLoginLose()?:false) || !(rspObserver.shouldApiHandler)){
                disposable = observable?.compose(ScheduleObserverTransformer.instance)
                        ?.subscribe(
                                { rspObserver.onNext(it) },
                                { rspObserver.onError(it) }
                        )
                if (disposable == null) {
                    rspObserver.onError(NullPointerException("请求失败,请检查参数是否正确"))
                }else{
                    addSubscribe(disposable)
                }
            }else{
                rspObserver.onError(ExitException())
            }
        }catch (e: java.lang.Exception){
            rspObserver.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    /**
     * Asks for the amount earned for watching the given schedule and reports it together with the
     * caller's time value.
     */
    override fun getWatchMoney(scheduleId: String,time:String){
        Debuger.print("======CCC==开始请求==============")
        var  rspObserver:ObserverImp<IntBodyInfoResp> = object : ObserverImp<IntBodyInfoResp>(){
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }
            override fun doNext(model: IntBodyInfoResp) {
                   // A null data field is reported as 0. time is passed back unchanged so the view
                   // can tell which call the result belongs to.
                   mView?.getWatchMoneyFinish(model.data?:0,time)
            }
        }
        var observable: Observable<IntBodyInfoResp>? = null
        try {
            observable = HttpManager.projectWorkHttpService?.getWatchMoney(
                    makeCustomerIdMap(
                            "scheduleId" to scheduleId
                    )
            )
        }catch (e: java.lang.Exception){
            Debuger.print(e.toString())
        }
        var disposable: Disposable? = null
        try{
            if(!(DisposalApp.app?.isLoginLose()?:false) || !(rspObserver.shouldApiHandler)){
                disposable = observable?.compose(ScheduleObserverTransformer.instance)
                        ?.subscribe(
                                { rspObserver.onNext(it) },
                                { rspObserver.onError(it) }
                        )
                if (disposable == null) {
                    rspObserver.onError(NullPointerException("请求失败,请检查参数是否正确"))
                }else{
                    addSubscribe(disposable)
                }
            }else{
                rspObserver.onError(ExitException())
            }
        }catch (e: java.lang.Exception){
            rspObserver.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    /**
     * Sends edited share information and returns the server's share list to the view together with
     * the chosen share target.
     */
    override fun editShareInfo(model: ShareInfoReq, type: SHARE_MEDIA?) {
        var  rspObserver:ObserverImp<MyShareListResp2> = object : ObserverImp<MyShareListResp2>(){
            // Errors are shown as a toast instead of through the view's showError. Loading is
            // dismissed here even though this method never shows it, so the caller is the one that
            // shows it.
            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)
                mView?.disMissLoading()
            }
            // This model parameter is the server response and shadows the request model of the
            // enclosing method.
            override fun doNext(model: MyShareListResp2) {
                mView?.disMissLoading()
                // type may be null; it is passed through as given so the view can pick the share
                // target after the edit completes.
                mView?.editShareInfoFinish(model,type)
            }
        }
        var observable: Observable<MyShareListResp2>? = null
        try {
            // The whole request object is sent as one shareInfo value, serialized by its toMapJson
            // method.
            observable = HttpManager.projectWorkHttpService?.editShareLink(
                    makeCustomerIdMap(
                            "shareInfo" to model.toMapJson()
                    )
            )
        }catch (e: java.lang.Exception){
            Debuger.print(e.toString())
        }
        var disposable: Disposable? = null
        try{
            if(!(DisposalApp.app?.isLoginLose()?:false) || !(rspObserver.shouldApiHandler)){
                disposable = observable?.compose(ScheduleObserverTransformer.instance)
                        ?.subscribe(
                                { rspObserver.onNext(it) },
                                { rspObserver.onError(it) }
                        )
                if (disposable == null) {
                    rspObserver.onError(NullPointerException("请求失败,请检查参数是否正确"))
                }else{
                    addSubscribe(disposable)
                }
            }else{
                rspObserver.onError(ExitException())
            }
        }catch (e: java.lang.Exception){
            rspObserver.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }
}
