/*
 * Backs a feedback screen: it loads problem types and service persons, uploads images as multipart
 * forms and submits work orders, passing each result to the attached view. Every network call goes
 * through the private request helper. That helper builds the Observable from a lambda and, when
 * the login has expired, sends ExitException to the observer instead of subscribing. Otherwise it
 * applies the shared scheduler transformer and registers the subscription through addSubscribe.
 * Submitting needs a problem type marked isSelect and non-empty content, and the first selected
 * type supplies dictName and orderNum for the order.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.IntBodyInfoResp
import cn.dranerex.school.communication.response.ProblemTypeResp
import cn.dranerex.school.communication.response.ServicePersonResp
import cn.dranerex.school.communication.response.UploadImgResp
import cn.dranerex.school.communication.response.WorkOrderInfo
import cn.dranerex.school.mvp.contract.FeedbackContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class FeedbackPresenter : RxPresenter<FeedbackContract.View>(), FeedbackContract.Presenter {
    /**
     * Looks up types under the WORK_TYPE key; success hands the response to the view, while
     * failure only shows a toast and leaves the view untouched.
     */
    override fun getProblemType() {
        request(object : ObserverImp<ProblemTypeResp>() {
            override fun doNext(model: ProblemTypeResp) {
                mView?.getTypeComplete(model)
            }

            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)
            }
        }) {
            HttpManager.getProjectWorkHttpService()?.getWorkOrderType(makeCustomerIdMap("pId" to WORK_TYPE))
        }
    }

    /**
     * A null learnId is sent as an empty string. Both outcomes dismiss the loading indicator,
     * which this method does not show itself.
     */
    override fun getServicePersonlList(learnId:String?) {
        request(object : ObserverImp<ServicePersonResp>() {
            override fun doNext(model: ServicePersonResp) {
                mView?.disMissLoading()
                mView?.getServiceFinish(model)
            }

            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)
                mView?.disMissLoading()
            }
        }) {
            HttpManager.getProjectWorkHttpService()?.getServicePersonlList(makeCustomerIdMap("learnId" to (learnId ?: "")))
        }
    }

    /**
     * Uploads one image and passes the response data, turned into a string, to the response
     * callback. If the path cannot become a File or the file does not exist, the file part is
     * skipped but the url and name parts are still sent.
     */
    override fun modify(path: String, isFile: Boolean, index: Int, response: (String) -> Unit) {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val file = try {
            File(path)
        } catch (e: Exception) {
            null
        }
        file?.let {
            if (it.exists()) {
                val requestBody = it.asRequestBody("multipart/form-data".toMediaTypeOrNull())
                builder.addFormDataPart("file", it.name, requestBody)
            }
        }
        // The upload folder is keyed by the current user's customerId; if the app or user is null,
        // that segment becomes the text null.
        builder.addFormDataPart("url", "user/img/" + DisposalApp.getApp()?.currentUser?.customerId + "/")
        // Adding index to the timestamp keeps names apart within one millisecond, e.g. time 1000
        // with index 0 and 1 gives 1000.jpg and 1001.jpg.
        builder.addFormDataPart("name", (System.currentTimeMillis() + index).toString() + ".jpg")


        request(object : ObserverImp<UploadImgResp>() {
            override fun doNext(model: UploadImgResp) {
                response.invoke(model.data.toString())
            }

            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }
        }) {
            HttpManager.getProjectWorkHttpService()?.uploadNewCertificate(builder.build().parts)
        }
    }


    /**
     * Checks run in order, type first and then content, and each failure shows a toast and returns
     * before any request is built.
     */
    override fun submit(problem: MutableList<ProblemTypeResp>, problemContent: String, fileList: MutableList<String>) {
        if (getSelectIndex(problem) == -1) {
            ToastUtils.showShort("请选择问题类型")
            return
        }
        if (problemContent.isEmpty()) {
            ToastUtils.showShort("请输入正确内容")
            return
        }
        // The order is serialized to JSON and sent under the workOrder key alongside the customer
        // id map.
        val creatFeedbackInfo = WorkOrderInfo(problemContent, problem[getSelectIndex(problem)].dictName,
                problem[getSelectIndex(problem)].orderNum, fileList)
        Debuger.print(creatFeedbackInfo.toJson())
        request(object : ObserverImp<IntBodyInfoResp>() {
            override fun doNext(model: IntBodyInfoResp) {
                mView?.submitSuccess()
            }

            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }
        }) {
            HttpManager.getProjectWorkHttpService()?.creatWorkOrder(makeCustomerIdMap("workOrder" to creatFeedbackInfo.toJson()))
        }
    }

    /**
     * Same checks and order as submit, but this variant shows loading around the call and also
     * sends the service person and majorsId; a null model sends empty userName and dingtalkUserId.
     */
    override fun submitForNew(problem: MutableList<ProblemTypeResp>, problemContent: String, fileList: MutableList<String>, model: ServicePersonResp?,majorsId: String ) {
        if (getSelectIndex(problem) == -1) {
            ToastUtils.showShort("请选择问题类型")
            return
        }
        if (problemContent.isEmpty()) {
            ToastUtils.showShort("请输入正确内容")
            return
        }
        val creatFeedbackInfo = WorkOrderInfo(problemContent, problem[getSelectIndex(problem)].dictName,
                problem[getSelectIndex(problem)].orderNum, fileList)

        Debuger.print(creatFeedbackInfo.toJson())
        mView?.showLoading()
        request(object : ObserverImp<IntBodyInfoResp>() {
            override fun doNext(data: IntBodyInfoResp) {
                mView?.disMissLoading()
                mView?.submitSuccess()
            }

            override fun onErr(errCode: Int, errMsg: String) {
                mView?.disMissLoading()
                mView?.showError(errMsg)
            }
        }) {
            HttpManager.getProjectWorkHttpService()?.creatWorkOrder(makeCustomerIdMap("workOrder" to creatFeedbackInfo.toJson(),"userName" to (model?.userName ?: ""),"majorsId" to majorsId,
            "dingtalkUserId" to (model?.dingtalkUserId ?: "")))
        }

    }

    /**
     * Returns the first selected index, or -1 for an empty list or no selection; e.g. flags false,
     * true, true give 1.
     */
    fun getSelectIndex(problem: MutableList<ProblemTypeResp>): Int {
        for (i in problem.indices) {
            if (problem[i].isSelect) {
                return i
            }
        }
        return -1
    }

    // Builds the request, rejects it when the login has expired, and otherwise subscribes on the shared schedulers
    private inline fun <T> request(observer: ObserverImp<T>, block: () -> Observable<T>?) {
        // An exception while building the Observable is logged and treated like a null Observable.
        val observable = try {
            block()
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // Only observers with shouldApiHandler set are cut off on lost login; others still
            // subscribe.
            if (DisposalApp.getApp()?.isLoginLose == true && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                val disposable = observable?.compose(ScheduleObserverTransformer.instance)
                        ?.subscribe(Consumer { observer.onNext(it) }, Consumer { observer.onError(it) })
                // A null here means block produced no Observable, for example because the service
                // was null, and the observer gets a NullPointerException on its error path.
                if (disposable == null) {
                    observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    // Registering the disposable ties the subscription to this presenter so it can
                    // be disposed with it.
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            // Any exception while composing or subscribing reaches the observer as the same
            // NullPointerException message.
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    companion object {
        const val WORK_TYPE = "workType"
    }
}
