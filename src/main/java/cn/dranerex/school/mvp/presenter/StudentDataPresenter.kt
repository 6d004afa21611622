/*
 * Loads, saves and uploads a student's customer data for a StudentDataContract view. Each public
 * method shows loading, wraps a service call in a lambda and hands it with an ObserverImp callback
 * to the private request helper. That helper subscribes through the shared
 * ScheduleObserverTransformer and passes the Disposable to addSubscribe. Results go back to the
 * view through refreshData, requestSuccess or updateModel, and errors go to showError; mView is
 * nullable, so every view call is a safe call.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.entity.BaseInfo
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.CustomerInfoResp
import cn.dranerex.school.communication.response.CustomerInfoSaveResp
import cn.dranerex.school.communication.response.CustomerInfoVO
import cn.dranerex.school.communication.response.UploadImgResp
import cn.dranerex.school.mvp.contract.StudentDataContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.Disposable

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class StudentDataPresenter : RxPresenter<StudentDataContract.View>(), StudentDataContract.Presenter {


    override fun selectCustomerBasicInformation() {

        mView?.showLoading()
        // The service getter runs inside the lambda, so request can catch exceptions thrown while
        // building the call and treat a null service as a failed request.
        request({ HttpManager.getProjectWorkHttpService()?.selectCustomerBasicInformation() }, object : ObserverImp<CustomerInfoResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }

            override fun doNext(model: CustomerInfoResp) {
                mView?.disMissLoading()
                mView?.refreshData(model)
            }

        })
    }


    override fun submit(reqData: CustomerInfoVO) {

        mView?.showLoading()
        // The whole VO is serialized with toJson and sent as the single map entry
        // customerBasicInfor.
        request({ HttpManager.getProjectWorkHttpService()?.editSaveCustomer(hashMapOf(Pair("customerBasicInfor", reqData.toJson()))) }, object : ObserverImp<BaseInfo<CustomerInfoSaveResp>>() {
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }

            override fun doNext(model: BaseInfo<CustomerInfoSaveResp>) {
                mView?.disMissLoading()
                mView?.requestSuccess()

            }

        })
    }


    /**
     * 上传图片
     * @param type
     * @param path
     * @param response
     */
    override fun uploadImg(type: Int, path: String, isFile: Boolean, response: (File) -> Unit) {

        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)

        // This is nullable so that a failing File constructor leaves it null and the form-data
        // parts below are skipped.
        var file: File? = null
        try {
            file = File(path)
        } catch (e: Exception) {
        }

        if (file != null && file.exists()) {

            builder.addFormDataPart("file", file!!.name, file.asRequestBody("multipart/form-data".toMediaTypeOrNull()))
            // The upload folder is built from the current user's customerId; if app or user is
            // null, the string contains "null".
            builder.addFormDataPart("url", "user/img/${DisposalApp.app?.currentUser?.customerId}/")
            // The server-side name is the current time in milliseconds plus .jpg, for example
            // 1700000000000.jpg, whatever the real extension is.
            builder.addFormDataPart("name", "${System.currentTimeMillis()}" + ".jpg")
        }

        mView?.showLoading()
        request({
            HttpManager.getProjectWorkHttpService()
                    ?.uploadNewCertificate(builder.build().parts)
        }, object : ObserverImp<UploadImgResp>() {

                    override fun onErr(errCode: Int, errMsg: String) {
                        mView?.showError(errMsg)
                    }

                    override fun doNext(model: UploadImgResp) {
                        // The local file is checked again before it is handed to the caller's
                        // callback.
                        if (file != null && file.exists()) {
                            response(file)
                        }

                        Debuger.print("model===" + model.data)
                        mView?.run {
                            disMissLoading()
                            // Concatenating with an empty string turns a null data into the text
                            // "null" instead of passing null.
                            updateModel(type, "" + model.data)
                        }
                    }
                })

    }

    /**
     * 发起请求：登录失效时交给 [ObserverImp] 处理，否则订阅并加入订阅管理；
     * 无法创建请求或订阅失败时回调错误
     */
    private fun <T> request(source: () -> Observable<T>?, imp: ObserverImp<T>) {
        val observable: Observable<T>? = try {
            source()
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // When the login has expired and the observer opts in, nothing is subscribed; the
            // observer gets an ExitException directly.
            if (DisposalApp.app?.isLoginLose == true && imp.shouldApiHandler) {
                imp.onError(ExitException())
            } else {
                @Suppress("UNCHECKED_CAST")
                val disposable: Disposable? = observable
                        ?.compose(ScheduleObserverTransformer.instance as ObservableTransformer<T, T>)
                        ?.subscribe({ imp.onNext(it) }, { imp.onError(it) })
                // A null disposable means the observable was null, either because source threw or
                // because the service getter returned null.
                if (disposable == null) {
                    imp.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            // Any exception while composing or subscribing is reported as the same generic
            // failure.
            imp.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

}
