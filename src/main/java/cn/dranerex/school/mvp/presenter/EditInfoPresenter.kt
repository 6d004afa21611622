/*
 * Uploads a profile image and saves the returned value as the user's head image, and updates a
 * single profile field by name. `modify` chains two requests: a multipart upload, then inside its
 * success handler a `modifyProfile` call that stores the returned value on the current user.
 * `editInfo` sends one field and, for name or sex, mirrors the new value onto
 * `DisposalApp.app?.currentUser`. Every request uses the same steps: build the observable (a build
 * error gives null), stop with `ExitException` when login is lost, otherwise subscribe through
 * `ScheduleObserverTransformer` and register the disposable with `addSubscribe`.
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
import cn.dranerex.school.communication.response.UploadImgResp
import cn.dranerex.school.mvp.contract.EditInfoContract
import cn.dranerex.school.scheduler.DisposalApp
import com.galvebex.baselibrary.utils.Debuger
import io.reactivex.disposables.Disposable
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class EditInfoPresenter : RxPresenter<EditInfoContract.View>(), EditInfoContract.Presenter {
    /**
     * Loading is shown before the upload and dismissed only when the profile update succeeds.
     * `response` receives the local file after the upload succeeds.
     */
    override fun modify(path: String, isFile: Boolean, response: (File) -> Unit) {
        var file: File? = null
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        try {
            file = File(path)
        } catch (e: Exception) {
        }
        // If the path does not name an existing file, no file part is added, and the request still
        // goes out with only the url and name parts.
        if (file != null && file.exists()) {
            builder.addFormDataPart(
                "file",
                file.name,
                file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            )
        }
        mView?.showLoading()
        // A null app, user or customerId makes the string template write the literal text null
        // into this path.
        builder.addFormDataPart("url", "user/img/${DisposalApp.app?.currentUser?.customerId}/")
        // The file name is the current time in milliseconds, for example 1234567890123.jpg, so
        // every call gets a new name.
        builder.addFormDataPart("name", "${System.currentTimeMillis()}.jpg")
        //开启RxJava上传策略
        val observer = object : ObserverImp<UploadImgResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }


            // `model1.data` is the value returned by the upload, and it is sent on as the head
            // image.
            override fun doNext(model1: UploadImgResp) {
                Log.d("CCC", "doNext: ${model1.data}")
                // The callback runs before the profile update is sent, so the caller gets the file
                // even if that second request later fails.
                if (file != null && file.exists()) {
                    response(file)
                }
                val map = hashMapOf<String, String>()
                // The template turns a null `data` into the text null rather than leaving the
                // entry out.
                map["headImg"] = "${model1.data}"
                val observer = object : ObserverImp<BaseInfo.BaseInfoImpl>() {

                    override fun onErr(errCode: Int, errMsg: String) {
                        mView?.showError(errMsg)
                    }


                    override fun doNext(model: BaseInfo.BaseInfoImpl) {
                        // The cached head image changes only after the server accepts the profile
                        // update.
                        DisposalApp.app?.currentUser?.headImg = "${model1.data}"
                        mView?.disMissLoading()
                    }
                }
                var disposable: Disposable? = null
                // An exception while building the request turns into a null observable, which
                // leads to the fixed error message below instead of a crash.
                val observable = try {
                    HttpManager.projectWorkHttpService?.modifyProfile(map)
                } catch (e: Exception) {
                    Debuger.print(e.toString())
                    null
                }
                try {
                    // When login is lost and the observer handles API errors, no request is sent
                    // and `ExitException` goes to the observer instead.
                    if (DisposalApp.app?.isLoginLose == true && observer.shouldApiHandler) {
                        observer.onError(ExitException())
                    } else {
                        disposable = observable?.compose(ScheduleObserverTransformer.instance)
                            ?.subscribe({ observer.onNext(it) }, { observer.onError(it) })
                        // A null disposable means the service or observable was null, and this is
                        // reported through the observer as a `NullPointerException` with a fixed
                        // message.
                        if (disposable == null) {
                            observer.onError(NullPointerException("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e"))
                        } else {
                            // The subscription is registered with the base presenter through
                            // `addSubscribe`.
                            addSubscribe(disposable!!)
                        }
                    }
                } catch (e: Exception) {
                    observer.onError(NullPointerException("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e"))
                    e.printStackTrace()
                }
            }
        }
        var disposable: Disposable? = null
        val observable = try {
            // The form's parts go out in the order they were added: file if present, then url,
            // then name.
            HttpManager.projectWorkHttpService?.uploadNewCertificate(builder.build().parts)
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            if (DisposalApp.app?.isLoginLose == true && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                disposable = observable?.compose(ScheduleObserverTransformer.instance)
                    ?.subscribe({ observer.onNext(it) }, { observer.onError(it) })
                if (disposable == null) {
                    observer.onError(NullPointerException("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e"))
                } else {
                    addSubscribe(disposable!!)
                }
            }
        } catch (e: Exception) {
            // Exceptions thrown while composing or subscribing are also sent down the observer's
            // error path.
            observer.onError(NullPointerException("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e"))
            e.printStackTrace()
        }


    }

    /**
     * 修改个人信息
     */
    override fun editInfo(fieldName: String, fieldDesc: String, fieldValue: String) {
        // On success, only the field names "name" and "sex" are copied into the cached user. Other
        // fields are sent to the server but not stored locally, and the view gets no success
        // callback.
        val observer = object : ObserverImp<BaseInfo.BaseInfoImpl>() {
            override fun doNext(model: BaseInfo.BaseInfoImpl) {
                if (fieldName == "name") {
                    DisposalApp.app?.currentUser?.nickname = fieldValue
                } else if (fieldName == "sex") {
                    DisposalApp.app?.currentUser?.sex = fieldValue
                }
            }

            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }
        }
        var disposable: Disposable? = null
        val observable = try {
            // The three field pairs are passed to `makeCustomerIdMap` to build the request
            // parameters.
            HttpManager.projectWorkHttpService?.editInfo(
                makeCustomerIdMap(
                    Pair("fieldName", fieldName),
                    Pair("fieldDesc", fieldDesc),
                    Pair("fieldValue", fieldValue)
                )
            )
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            if (DisposalApp.app?.isLoginLose == true && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                disposable = observable?.compose(ScheduleObserverTransformer.instance)
                    ?.subscribe({ observer.onNext(it) }, { observer.onError(it) })
                if (disposable == null) {
                    observer.onError(NullPointerException("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            observer.onError(NullPointerException("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e"))
            e.printStackTrace()
        }
    }
}
