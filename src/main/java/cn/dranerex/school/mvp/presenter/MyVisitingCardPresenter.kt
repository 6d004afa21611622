/*
 * Sends three card requests for the view (an image upload, a visit-card save and a teacher-card
 * fetch) and reports results through the contract's View. Each method builds an observer whose
 * doNext and onErr close the loading indicator and pass data or an error message to the view. It
 * then builds the request observable, applies ScheduleObserverTransformer.instance and registers
 * the resulting disposable with addSubscribe. All three share one guard: when the app reports a
 * lost login and the observer's shouldApiHandler is set, an ExitException goes to the observer and
 * no request is sent.
 */
package cn.dranerex.school.mvp.presenter

import android.util.Log

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.IntBodyInfoResp
import cn.dranerex.school.communication.response.TeacherInfoCardResp
import cn.dranerex.school.communication.response.UploadImgResp
import cn.dranerex.school.communication.response.VisitCardInfo
import cn.dranerex.school.mvp.contract.MyVisitingCardContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class MyVisitingCardPresenter : RxPresenter<MyVisitingCardContract.View>(),
    MyVisitingCardContract.Presenter {


    /**
     * Uploads the file at path as a multipart form and passes the returned data, converted with
     * toString, to response. Failures go to the view's showError instead, and response is not
     * called.
     */
    override fun modify(path: String, isFile: Boolean, response: (comprehensive: String) -> Unit) {


        val builder: MultipartBody.Builder = MultipartBody.Builder().setType(MultipartBody.FORM)

        var file: File?

        try {
            file = File(path)
        } catch (e: Exception) {
            file = null
        }
        // A missing file is not treated as an error: the file part is simply left out, and the url
        // and name parts are still sent.
        if (file?.exists() == true) {
            builder.addFormDataPart("file", file.name, file.asRequestBody("multipart/form-data".toMediaTypeOrNull()))
        }

        mView?.showLoading()

        // The url part places the upload under the current user's customerId, read from
        // DisposalApp at call time. The name part is the millisecond clock plus .jpg, so a call at
        // millisecond 1000 names the file 1000.jpg.
        builder.addFormDataPart("url", "user/img/${DisposalApp.getApp()?.currentUser?.customerId}/")
        builder.addFormDataPart("name", "${System.currentTimeMillis()}.jpg")

        // Despite its name, this is the response observer: the onNext and onError calls below feed
        // it, and its doNext and onErr overrides update the view.
        val scheduleObserverTransformer = object : ObserverImp<UploadImgResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.disMissLoading()
                mView?.showError(errMsg)
            }

            override fun doNext(model: UploadImgResp) {
                mView?.disMissLoading()
                Log.d("CCC", "doNext: ${model.data}")
                response(model.data.toString())
            }

        }
        // A null service and an exception while building the call both leave observable null,
        // which the null-subscriber branch below turns into an error.
        val observable =

            try {

                HttpManager.getProjectWorkHttpService()?.uploadNewCertificate(builder.build().parts)

            } catch (e: Exception) {
                Debuger.print(e.toString())
                null
            }
        try {

            if (DisposalApp.getApp()?.isLoginLose == true && scheduleObserverTransformer.shouldApiHandler) {
                scheduleObserverTransformer.onError(ExitException())
            } else {
                val subscriber = observable?.compose(ScheduleObserverTransformer.instance)?.subscribe(
                    { scheduleObserverTransformer.onNext(it) },
                    { scheduleObserverTransformer.onError(it) }
                )

                // subscriber is null exactly when observable was null, so a failed request setup
                // still ends in the observer's onError.
                if (subscriber == null) {
                    scheduleObserverTransformer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else
                    addSubscribe(subscriber)
            }

        } catch (e: Exception) {
            // Any exception thrown by the guard or the subscription is reported through the same
            // onError path with the same message.
            scheduleObserverTransformer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }


    }


    /**
     * Saves the edited card by sending model.toMapJson() under the theacherInfo key of the map
     * built by makeCustomerIdMap. On success the loading indicator closes and then the view's
     * saveFinish is called.
     */
    override fun editVisitCard(model: VisitCardInfo) {


        mView?.showLoading()

        val scheduleObserverTransformer = object : ObserverImp<IntBodyInfoResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.disMissLoading()
                mView?.showError(errMsg)
            }

            override fun doNext(model: IntBodyInfoResp) {
                mView?.disMissLoading()
                mView?.saveFinish()
            }

        }

        val observable =

            try {

                HttpManager.getProjectWorkHttpService()?.editVisitCard(
                    makeCustomerIdMap(
                        Pair("theacherInfo", model.toMapJson())
                    )
                )

            } catch (e: Exception) {
                Debuger.print(e.toString())
                null
            }
        try {

            if (DisposalApp.getApp()?.isLoginLose == true && scheduleObserverTransformer.shouldApiHandler) {
                scheduleObserverTransformer.onError(ExitException())
            } else {
                val subscriber = observable?.compose(ScheduleObserverTransformer.instance)?.subscribe(
                    { scheduleObserverTransformer.onNext(it) },
                    { scheduleObserverTransformer.onError(it) }
                )

                if (subscriber == null) {
                    scheduleObserverTransformer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else
                    addSubscribe(subscriber)
            }

        } catch (e: Exception) {
            scheduleObserverTransformer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }

    }

    /**
     * Fetches the teacher card using makeCustomerIdMap with no extra pairs and hands the response
     * object unchanged to the view's getTeacherCard. This method does not call showLoading, though
     * both callbacks call disMissLoading.
     */
    override fun getTeacherInfo() {

        val scheduleObserverTransformer = object : ObserverImp<TeacherInfoCardResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.disMissLoading()
                mView?.showError(errMsg)
            }

            override fun doNext(model: TeacherInfoCardResp) {
                mView?.disMissLoading()
                mView?.getTeacherCard(model)
            }

        }
        val observable =

            try {

                HttpManager.getProjectWorkHttpService()?.getTeacherCard(
                    makeCustomerIdMap()
                )

            } catch (e: Exception) {
                Debuger.print(e.toString())
                null
            }

        try {
            if (DisposalApp.getApp()?.isLoginLose == true && scheduleObserverTransformer.shouldApiHandler) {
                scheduleObserverTransformer.onError(ExitException())
            } else {
                val subscriber = observable?.compose(ScheduleObserverTransformer.instance)?.subscribe(
                    { scheduleObserverTransformer.onNext(it) },
                    { scheduleObserverTransformer.onError(it) }
                )

                if (subscriber == null) {
                    scheduleObserverTransformer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else
                    addSubscribe(subscriber)
            }
        } catch (e: Exception) {
            scheduleObserverTransformer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }
}
