/*
 * Uploads a certificate image, submits a claim order and loads department names, each through the
 * same request pattern: build the service call inside a try, send an ExitException on a lost
 * login, otherwise subscribe and register the Disposable with addSubscribe. The upload wraps the
 * request in the view's loading indicator and hands the returned data to the caller's callback as
 * a string. claim and getDepartName hand their responses to view methods instead.
 */
package cn.dranerex.school.mvp.presenter

import android.util.Log

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.request.ClaimOrderInfoReq
import cn.dranerex.school.communication.response.DepartNameResp
import cn.dranerex.school.communication.response.IntBodyInfoResp
import cn.dranerex.school.communication.response.UploadImgResp
import cn.dranerex.school.mvp.contract.ClaimContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class ClaimPresenter : RxPresenter<ClaimContract.View>(), ClaimContract.Presenter {
    override fun modify(
            path: String,
            isFile: Boolean,
            response: (url: String) -> Unit
    ) {
        val listFilePath = MultipartBody.Builder().setType(MultipartBody.FORM)

        // The File constructor is guarded so that a bad path leaves file null instead of throwing.
        val file = try {
            File(path)
        } catch (e: Exception) {
            null
        }
        // When the path does not exist, the file part is left out and the request still goes out
        // with only the url and name parts.
        if (file != null && file.exists())
            listFilePath.addFormDataPart("file", file.name, file.asRequestBody("multipart/form-data".toMediaTypeOrNull()))

        // Both onErr and doNext below call disMissLoading, which pairs with this call whenever the
        // request reaches the observer.
        mView?.showLoading()

        // The folder is keyed by the current user's customerId, so each user's uploads go under
        // their own path.
        listFilePath.addFormDataPart("url", "user/img/${DisposalApp.app?.currentUser?.customerId}/")
        // The stored name is the current time in milliseconds with a .jpg suffix, whatever the
        // uploaded file's own type.
        listFilePath.addFormDataPart("name", "${System.currentTimeMillis()}.jpg")
        val observer = object : ObserverImp<UploadImgResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.disMissLoading()
                mView?.showError(errMsg)
            }

            override fun doNext(model1: UploadImgResp) {
                mView?.disMissLoading()

                Log.d("CCC", "doNext: ${model1.data}")
                // The data field is passed as a string by interpolation, so a null data arrives as
                // the text null.
                response("${model1.data}")
            }
        }

        // Only the built parts list is passed on; the FORM type set on the builder is not carried
        // with it.
        val observable = try { HttpManager.projectWorkHttpService?.uploadNewCertificate(listFilePath.build().parts) }catch (e:Exception){Debuger.print("$e");null;}

        try {
            val app = DisposalApp.app
            if (app != null && app.isLoginLose && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                val disposable = observable?.compose(ScheduleObserverTransformer.getInstance())?.subscribe({ observer.onNext(it) }, { observer.onError(it) })
                if (disposable == null)
                    observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                else
                    addSubscribe(disposable)
            }
        } catch (e: Exception) {
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    override fun claim(model: ClaimOrderInfoReq) {
        val observer = object : ObserverImp<IntBodyInfoResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }

            override fun doNext(model: IntBodyInfoResp) {
                mView?.claimFinish(model)
            }
        }


        // The whole request model is flattened by toMapJson and sent under the single key
        // orderInfo.
        val observable = try { HttpManager.projectWorkHttpService?.claimOrder(makeCustomerIdMap(
            Pair("orderInfo", model.toMapJson())
        )) }catch (e:Exception){Debuger.print("$e");null;}

        try {
            val app = DisposalApp.app
            if (app != null && app.isLoginLose && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                val disposable = observable?.compose(ScheduleObserverTransformer.getInstance())?.subscribe({ observer.onNext(it) }, { observer.onError(it) })
                if (disposable == null)
                    observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                else
                    addSubscribe(disposable)
            }
        } catch (e: Exception) {
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    override fun getDepartName(
    ) {
        val observer = object : ObserverImp<DepartNameResp>() {
            // This handler is empty, so a failed lookup leaves the view without department names
            // and without an error message.
            override fun onErr(errCode: Int, errMsg: String) {
            }

            override fun doNext(model: DepartNameResp) {
                mView?.getDepartNameFinish(model)
            }
        }

        // makeCustomerIdMap is called with no pairs, so the request carries only what that helper
        // supplies.
        val observable = try { HttpManager.projectWorkHttpService?.getDepartName(makeCustomerIdMap()) }catch (e:Exception){Debuger.print("$e");null;}

        try {
            val app = DisposalApp.app
            if (app != null && app.isLoginLose && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                val disposable = observable?.compose(ScheduleObserverTransformer.getInstance())?.subscribe({ observer.onNext(it) }, { observer.onError(it) })
                if (disposable == null)
                    observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                else
                    addSubscribe(disposable)
            }
        } catch (e: Exception) {
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }
}
