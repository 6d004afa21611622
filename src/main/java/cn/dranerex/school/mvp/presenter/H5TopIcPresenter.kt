/*
 * Sends four server requests (an image upload, a reward lookup, a share-link edit and a collect
 * toggle) and reports each result to the view. Every request takes the same steps. It builds the
 * service Observable inside a try that leaves it null on failure. It stops early with
 * ExitException when the login has lapsed. Otherwise it subscribes through
 * ScheduleObserverTransformer and forwards the results to an ObserverImp whose onErr and doNext
 * update the view. A missing Observable, or any exception while subscribing, reaches that observer
 * as a NullPointerException carrying a fixed request-failed message.
 */
package cn.dranerex.school.mvp.presenter

import android.util.Log

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.entity.BaseInfo
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.request.ShareInfoReq3
import cn.dranerex.school.communication.response.IntBodyInfoResp
import cn.dranerex.school.communication.response.MyShareListResp2
import cn.dranerex.school.communication.response.UploadImgResp
import cn.dranerex.school.mvp.contract.H5TopIcContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger

import io.reactivex.Observable

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class H5TopIcPresenter : RxPresenter<H5TopIcContract.View>(), H5TopIcContract.Presenter {

    override fun modify(
        path: String,
        isFile: Boolean,
        response: (String) -> Unit

    ) {
        // Uploads the file at path as multipart form data, along with a target folder built from
        // the current user's customerId and a file name made of the current time in milliseconds
        // plus ".jpg".
        var httpObservable: Observable<UploadImgResp>? = null
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val file = try {
            File(path)
        } catch (e: Exception) {
            null
        }
        // When path does not point to an existing file, the form is still sent, just without a
        // file part.
        if (file != null && file.exists()) {
            builder.addFormDataPart(
                "file", file.name,
                file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            )
        }
        // The loading indicator shown here is hidden on both the error path and the success path.
        mView?.showLoading()
        builder.addFormDataPart("url", "user/img/${DisposalApp.app?.currentUser?.customerId}/")
        builder.addFormDataPart("name", System.currentTimeMillis().toString() + ".jpg")
        val p = object : ObserverImp<UploadImgResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
                mView?.disMissLoading()
            }

            override fun doNext(model1: UploadImgResp) {
                Log.d("CCC","doNext: "+model1.data)
                // response gets the returned data only when its string form is not empty.
                if (model1.data.toString().isNotEmpty()) {
                    response(model1.data.toString())
                }
                mView?.disMissLoading()
            }

        }
        try {
            httpObservable = HttpManager.getProjectWorkHttpService()
                ?.uploadNewCertificate(builder.build().parts)
        } catch (e: Exception) {
            Debuger.print(e.toString())
        }
        try {
            // When the login has lapsed and the observer asks for API handling, nothing is sent
            // and ExitException goes straight to the observer's error path.
            if (DisposalApp.app?.isLoginLose() == true && p.shouldApiHandler) {
                p.onError(ExitException())
            } else {
                val disposable = httpObservable?.compose(ScheduleObserverTransformer.instance)
                    ?.subscribe(
                        { p.onNext(it) },
                        { p.onError(it) }
                    )
                // A null disposable means the service or Observable could not be obtained above,
                // so the failure is reported instead of being dropped. Otherwise the subscription
                // is passed to addSubscribe.
                if (disposable == null) {
                    p.onError(
                        NullPointerException(
                            "请求失败,请检查参数是否正确"
                        )
                    )
                } else
                    addSubscribe(disposable)
            }
        } catch (e: Exception) {
            // Exceptions thrown while composing or subscribing go to the same observer with the
            // same message, and their stack trace is printed.
            p.onError(
                NullPointerException(
                    "请求失败,请检查参数是否正确"
                )
            )
            e.printStackTrace()
        }
    }


    /**
     * 获取奖励金额
     */
    override fun getWatchMoney(
        scheduleId: String,
        time: String
    ) {
        // Only scheduleId is sent in the request. time is passed back unchanged to
        // getWatchMoneyFinish, and a null amount is reported as 0. This request shows no loading
        // indicator.
        var httpObservable: Observable<IntBodyInfoResp>? = null
        val p = object : ObserverImp<IntBodyInfoResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }


            override fun doNext(model: IntBodyInfoResp) {
                mView?.getWatchMoneyFinish(model.data ?: 0, time)
            }
        }
        try {
            httpObservable = HttpManager.getProjectWorkHttpService()?.getWatchMoney(
                makeCustomerIdMap(
                    "scheduleId" to scheduleId
                )
            )
        } catch (e: Exception) {
            Debuger.print(e.toString())
        }
        try {
            if (DisposalApp.app?.isLoginLose() == true && p.shouldApiHandler) {
                p.onError(ExitException())
            } else {
                val disposable = httpObservable?.compose(ScheduleObserverTransformer.instance)
                    ?.subscribe(
                        { p.onNext(it) },
                        { p.onError(it) }
                    )
                if (disposable == null) {
                    p.onError(
                        NullPointerException(
                            "请求失败,请检查参数是否正确"
                        )
                    )
                } else
                    addSubscribe(disposable)
            }
        } catch (e: Exception) {
            p.onError(
                NullPointerException(
                    "请求失败,请检查参数是否正确"
                )
            )
            e.printStackTrace()
        }

    }


    /**
     * 修改分享链接
     */
    override fun editShareInfo(model: ShareInfoReq3) {

        var httpObservable: Observable<MyShareListResp2>? = null
        val p = object : ObserverImp<MyShareListResp2>() {

            // An error only dismisses the loading indicator and shows the view no message.
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.disMissLoading()
            }

            override fun doNext(model: MyShareListResp2) {
                mView?.disMissLoading()
                mView?.editShareInfoFinish(model)
            }
        }
        try {
            // The request carries model.toMapJson() under the shareInfo key, in the map built by
            // makeCustomerIdMap.
            httpObservable = HttpManager.getProjectWorkHttpService()?.editShareLink(
                makeCustomerIdMap(
                    "shareInfo" to
                            model.toMapJson()
                )
            )
        } catch (e: Exception) {
            Debuger.print(e.toString())
        }
        try {
            if (DisposalApp.app?.isLoginLose() == true && p.shouldApiHandler) {
                p.onError(ExitException())
            } else {
                val disposable = httpObservable?.compose(ScheduleObserverTransformer.instance)
                    ?.subscribe(
                        { p.onNext(it) },
                        { p.onError(it) }
                    )
                if (disposable == null) {
                    p.onError(
                        NullPointerException(
                            "请求失败,请检查参数是否正确"
                        )
                    )
                } else
                    addSubscribe(disposable)
            }
        } catch (e: Exception) {
            p.onError(
                NullPointerException(
                    "请求失败,请检查参数是否正确"
                )
            )
            e.printStackTrace()
        }

    }


    /**
     * 收藏或者取消收藏培训
     */
    override fun collectTraining(isMark: Int, type: Int, id: Int) {
        // An isMark of 1 means the training is currently collected, so the request sends the
        // opposite value. isMark 1 sends "0", and any other value, such as 0 or 2, sends "1". The
        // success text follows the same flag: isMark 0 shows the collected message, and isMark 1
        // shows the uncollected one.
        val isCollect = isMark == 1
        val markValue = if (isMark == 1) 0 else 1
        val p = object : ObserverImp<BaseInfo.BaseInfoImpl>() {
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }

            override fun doNext(model: BaseInfo.BaseInfoImpl) {
                mView?.showError(if (!isCollect) "收藏成功" else "取消收藏")

            }
        }
        var httpObservable: Observable<BaseInfo.BaseInfoImpl>? = null
        try {
            // collectId and type are sent as given, and only isMark is converted to a string.
            httpObservable = HttpManager.getProjectWorkHttpService()?.collectTraining(
                makeCustomerIdMap(
                    "collectId" to id,
                    "type" to type, "isMark" to markValue.toString()
                )
            )
        } catch (e: Exception) {
            Debuger.print(e.toString())
        }
        try {
            if (DisposalApp.app?.isLoginLose() == true && p.shouldApiHandler) {
                p.onError(ExitException())
            } else {
                val disposable = httpObservable?.compose(ScheduleObserverTransformer.instance)?.subscribe(
                    { p.onNext(it) },
                    { p.onError(it) }
                )
                if (disposable == null) {
                    p.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else
                    addSubscribe(disposable)
            }
        } catch (e: Exception) {
            p.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    fun loadUrl(url: String, appendToken: Boolean) {
    }

    fun updateTitle(title: String) {

    }


}
