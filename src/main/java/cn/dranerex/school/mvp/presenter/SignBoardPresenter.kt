/*
 * Uploads a signature image as a multipart form and hands the returned data to a caller-supplied
 * callback. The form carries the image file if it exists, plus fixed "url", "name" and "isRename"
 * fields. The parts go to uploadNewCertificate. The result flows through the same scheduling
 * transformer, lost-login check and subscription registration as the other presenters. A loading
 * indicator is shown before the request and dismissed when a response arrives, and errors are
 * shown as a message.
 */
package cn.dranerex.school.mvp.presenter

import android.util.Log

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.UploadImgResp
import cn.dranerex.school.mvp.contract.SignBoardContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger

import io.reactivex.disposables.Disposable

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class SignBoardPresenter : RxPresenter<SignBoardContract.View>(), SignBoardContract.Presenter {
    override fun uploadImage(path: String, response: (String) -> Unit) {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // The File is kept in a var outside the try because doNext checks it again after the
        // upload finishes.
        var cameraImg: File?
        try {
            cameraImg = File(path)
        } catch (e: Exception) {
            cameraImg = null
        }

        // A missing file is skipped without an error, so the request then carries only the three
        // text fields.
        if (cameraImg?.exists() == true) {
            builder.addFormDataPart(
                "file", cameraImg.name,
                cameraImg.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            )
        }
        mView?.showLoading()
        builder.addFormDataPart("url", "contract/sign/")
        // The uploaded name is the current time in milliseconds plus ".jpg", so each call gets a
        // new name, for example "1234567890123.jpg".
        builder.addFormDataPart("name", "${System.currentTimeMillis()}.jpg")
        builder.addFormDataPart("isRename", "1")
        val disposable = object : ObserverImp<UploadImgResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }

            // The response callback runs only if the local file still exists when the response
            // arrives. Its value is model.data passed through toString, so a null data field
            // reaches the caller as the text "null".
            override fun doNext(model: UploadImgResp) {
                Log.d("CCC", "doNext: ${model.data}")
                if (cameraImg?.exists() == true) {
                    response(model.data.toString())
                }
                mView?.disMissLoading()
            }
        }
        val observable = try {
            HttpManager.getProjectWorkHttpService()?.run {
                // The builder already holds at least the three text parts, so build() has parts to
                // send, and only its part list is passed to the service.
                this.uploadNewCertificate(
                    builder.build().parts
                )
            }
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // When the login is lost, the request is never made, and the loading indicator shown
            // above is left to the observer's error handling.
            if (DisposalApp.app?.isLoginLose == true && disposable.shouldApiHandler) {
                disposable.onError(ExitException())
            } else {
                val subscription: Disposable? = observable?.compose(ScheduleObserverTransformer.getInstance())?.subscribe(
                    { disposable.onNext(it) },
                    { disposable.onError(it) }
                )
                if (subscription == null) {
                    disposable.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(subscription)
                }
            }
        } catch (e: Exception) {
            disposable.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

}
