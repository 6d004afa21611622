/*
 * Records how long a playback room was watched: onCreate stamps the start time and reads
 * scheduleId and majorId from the launching intent, and onStop stamps the end time and posts a
 * statistics record. requestApi sends that record by checking login state, running the service's
 * observable through ScheduleObserverTransformer and passing the result or error to an
 * ObserverImp. startTime is set only in onCreate, so every onStop of one instance reports the same
 * start with a later end.
 */
package cn.dranerex.school.mvp.controller.activity.live

import android.os.Bundle
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.entity.BaseInfo
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.HttpService
import cn.dranerex.school.scheduler.DisposalApp
import com.baijiayun.videoplayer.ui.activity.PBRoomActivity
import com.galvebex.baselibrary.utils.TimeUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.Locale

class MyPBRoomActivity : PBRoomActivity() {
    /**
     * Start and end times are formatted as "yyyy-MM-dd HH:mm:ss" with the CHINA locale, for
     * example "2000-01-01 08:30:00".
     */
    private var startTime = ""
    private var endTime = ""
    private var myCurrentTime = 0
    private var subscribe: Disposable? = null
    private var majorId: Long = 0
    private var scheduleId = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startTime =
            TimeUtils.millis2String(System.currentTimeMillis(), SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA))
        val stringExtra = intent.getStringExtra("scheduleId")
        // The intent must carry scheduleId, because `!!` throws NullPointerException here when the
        // extra is absent.
        scheduleId = stringExtra!!

        // A missing majorId extra gives 0, which is sent as "0".
        majorId = intent.getLongExtra("majorId", 0)

    }


    override fun onStop() {
        super.onStop()
        endTime =
            TimeUtils.millis2String(System.currentTimeMillis(), SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA))

        // Both observer callbacks are empty, so success and failure of the statistics call show
        // nothing to the user.
        requestApi({
            it?.makeStatisticsSchedule(makeCustomerIdMap("startTime" to startTime, "startTime" to startTime, "endTime" to endTime, "point" to myCurrentTime.toString(), "scheduleId" to scheduleId, "majorId" to majorId.toString()))
        }, object : ObserverImp<BaseInfo.BaseInfoImpl>() {
            override fun doNext(model1: BaseInfo.BaseInfoImpl) {
            }

            override fun onErr(errCode: Int, errMsg: String) {
            }

        })


    }


    /**
     * Returns the subscription, or null when the request was refused, could not be built or threw;
     * in each null case observerImp.onError is called first.
     */
    private fun <A> requestApi(
        fun0: (HttpService?) -> Observable<A>?,
        observerImp: ObserverImp<in A>
    ): Disposable? {
        try {
            val app = DisposalApp.getApp()
            // The request is skipped only when login has expired and the observer asks for API
            // error handling; if shouldApiHandler is false, the call goes ahead anyway.
            if (app != null && app.isLoginLose()) {//登陆失效了
                if (observerImp.shouldApiHandler) {//判断是否需要看api接口调用失败
                    observerImp.onError(ExitException())
                    return null
                }
            }
            // fun0 may return null, for example when the service is null, so the safe calls yield
            // a null subscription that the check below reports.
            val subscribe = fun0(HttpManager.projectWorkHttpService)
                ?.compose(ScheduleObserverTransformer.getInstance())
                ?.subscribe({
                    // A null item is reported as a connection error instead of being passed to
                    // onNext.
                    if (it == null) {
                        observerImp.onError(Throwable("连接错误"))
                    } else {
                        observerImp.onNext(it)
                    }
                }, {
                    observerImp.onError(it)
                })


            if (subscribe == null) {
                observerImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
                return null
            }

            return subscribe
        } catch (e: Exception) {
            // Any exception thrown while building or subscribing is reported as the same parameter
            // error, and the method then returns null.
            observerImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
        return null
    }

    override fun onDestroy() {
        super.onDestroy()

        // Disposes the stored subscription only when one is set and not already disposed.
        if (subscribe != null && !subscribe!!.isDisposed) {
            subscribe!!.dispose()
        }

    }

}
