/*
 * Uploads a face image as a multipart form and, once that upload succeeds, sends a sign-up request
 * carrying the uploaded image reference. The upload observer's success handler gives the local
 * file to the caller's callback, reads cpId and learnId from the presenter's bundle, and builds
 * the second request from them plus model.data. Both requests go through the same schedule
 * transformer and are registered with addSubscribe, so they share the presenter's subscription
 * lifecycle. The sign-up call is only made from inside the upload's success path, so it always
 * follows the upload.
 */
package cn.dranerex.school.mvp.presenter

import android.util.Log

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.StringInfoResp
import cn.dranerex.school.communication.response.UploadImgResp
import cn.dranerex.school.mvp.contract.MapSignContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger

import io.reactivex.disposables.Disposable

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class MapSignPresenter :RxPresenter<MapSignContract.View>(),MapSignContract.Presenter{
    /**
     * The callback receives the File built from path, and only after the upload succeeds and the
     * file still exists.
     */
    override fun modify(path: String, cpId: String, response: (File) -> Unit) {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // If building the File throws, file is null and the form goes out without a file part.
        val file: File? = try {
            File(path)
        } catch (e: Exception) {
            null
        }
        // When the file is missing, the request still carries the url and name fields.
        if (file != null && file.exists()) {
            builder.addFormDataPart("file", file.getName(),
                    file.asRequestBody("multipart/form-data".toMediaTypeOrNull()))
        }
        // The loading state is dismissed only in the sign-up success handler, after both calls
        // have succeeded.
        mView?.showLoading()
        builder.addFormDataPart("url", "student/faceImage/")
        // The name is the current epoch milliseconds followed by .jpg, so each upload gets a
        // time-based file name.
        builder.addFormDataPart("name", System.currentTimeMillis().toString() + ".jpg")
        val imp = object : ObserverImp<UploadImgResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }
            override fun doNext(model: UploadImgResp) {
                Log.d("CCC", "doNext: "+model.data)
                if (file != null && file.exists()) {
                    response(file)
                }
                // A missing bundle or key gives null, and toString() turns it into the text
                // "null", which is then sent as the value.
                val signCpId = bundle()?.getString("cpId").toString()
                val learnId = bundle()?.getString("learnId").toString()
                val imp = object : ObserverImp<StringInfoResp>() {
                    override fun onErr(errCode: Int, errMsg: String) {
                        mView?.showError(errMsg)
                    }
                    override fun doNext(model: StringInfoResp) {
                        mView?.completeSignUp();
                        mView?.disMissLoading()
                    }
                }
                // A missing service or a failure while building the call becomes a null
                // observable, which is reported as an error below.
                val observable = try {
                    HttpManager.projectWorkHttpService
                            ?.signUpFromFace(makeCustomerIdMap("cpId" to signCpId,
                            "learnId" to learnId,
                            "ifaceImage" to model.data.toString()))
                } catch (e: Exception) {
                    Debuger.print(e.toString())
                    null
                }
                try {
                    // If the app reports a lost login and the observer opts into API handling, it
                    // fails with ExitException and sends nothing.
                    if (DisposalApp.app != null && DisposalApp.app!!.isLoginLose() && imp.shouldApiHandler) {
                        imp.onError(ExitException())
                    } else {
                        val dispo: Disposable? = observable?.compose(ScheduleObserverTransformer.getInstance())?.subscribe({ imp.onNext(it) }, { imp.onError(it) })
                        // A null observable gives a null disposable, which is reported through the
                        // observer's error path.
                        if (dispo == null) {
                            imp.onError(NullPointerException("请求失败,请检查参数是否正确"))
                        } else {
                            addSubscribe(dispo)
                        }
                    }
                } catch (e: Exception) {
                    imp.onError(NullPointerException("请求失败,请检查参数是否正确"))
                    e.printStackTrace()
                }

            }
        }
        // The upload sends the parts of the built multipart body: url, name and, when present,
        // file.
        val observable = try {
            HttpManager.projectWorkHttpService
                    ?.uploadNewCertificate(builder.build().parts)
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // This is the same lost-login guard used for the sign-up call, applied before the
            // upload is sent.
            if (DisposalApp.app != null && DisposalApp.app!!.isLoginLose() && imp.shouldApiHandler) {
                imp.onError(ExitException());
            } else {
                val dispo: Disposable? = observable?.compose(ScheduleObserverTransformer.getInstance())?.subscribe({ imp.onNext(it) }, { imp.onError(it) })
                if (dispo == null) {
                    imp.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(dispo);
                }
            }

        } catch (e: Exception) {
            imp.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }
}
