/*
 * Drives the profile screen: it uploads a new head image and saves its address, loads counts and
 * sign-in data, handles pull-to-refresh and performs sign-in. Every network call goes through
 * requestApi. requestApi builds the observable, checks the login state, applies the shared
 * scheduling transformer and registers the subscription through addSubscribe. Results reach the
 * view through mView, and each view call uses ?. so it is skipped when no view is attached. The
 * list adapter is either supplied from outside or created lazily on first use.
 */
package cn.dranerex.school.mvp.presenter

import android.util.Log

import cn.dranerex.school.adapter.MineAdapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.entity.BaseInfo
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.AiBiCountInfo
import cn.dranerex.school.communication.response.IntBodyInfoResp
import cn.dranerex.school.communication.response.SignInfo
import cn.dranerex.school.communication.response.StudentCountResp
import cn.dranerex.school.communication.response.UploadImgResp
import cn.dranerex.school.mvp.contract.MineContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.functions.Consumer

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class MinePresenter : RxPresenter<MineContract.View>(), MineContract.Presenter {

    /**
     * Set by setAdapter or created by getAdapter on first access.
     */
    private var adapter: MineAdapter? = null
    private var refreshController: RefreshController? = null

    override fun setAdapter(adapter: MineAdapter) {
        this.adapter = adapter
    }

    override fun getAdapter(): MineAdapter {
        // A lazily created adapter starts with an empty list rather than no data, and the branch
        // guarantees the following !! has a value.
        if (this.adapter == null) {
            this.adapter = MineAdapter().apply {
                //默认设置一个空集合
                setNewData(kotlin.collections.ArrayList())
            }
        }
        return this.adapter!!
    }

    /**
     * Builds the request, schedules it and hands the result to the observer;
     * fails the observer when the login is lost or no request could be made.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> requestApi(observer: ObserverImp<T>, apiCall: () -> Observable<out T>?) {
        // Exceptions thrown while building the request are printed and turned into a null
        // observable, which is then reported to the observer below as a failed request.
        val observable: Observable<out T>? = try {
            apiCall()
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // When the login is lost and the observer opts in through shouldApiHandler, nothing is
            // sent and the observer receives ExitException instead.
            if (DisposalApp.app?.isLoginLose() == true && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                // The casts are needed because apiCall yields Observable<out T>; the shared
                // transformer is applied before subscribing, and each result or error is forwarded
                // to the observer.
                val disposable = (observable as Observable<T>?)
                    ?.compose(ScheduleObserverTransformer.instance as ObservableTransformer<T, T>)
                    ?.subscribe(Consumer<T> { observer.onNext(it) }, Consumer<Throwable> { observer.onError(it) })
                // A null disposable means apiCall produced no observable, for example because the
                // service was null, so the observer gets an error with a fixed message.
                if (disposable == null) {
                    observer.onError(NullPointerException("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e"))
                } else {
                    // Registering with RxPresenter lets the base class manage the subscription's
                    // lifetime.
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            // Errors raised while composing or subscribing are reported to the observer the same
            // way as a missing request.
            observer.onError(NullPointerException("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e"))
            e.printStackTrace()
        }
    }

    override fun modify(path: String, isFile: Boolean, response: (File) -> Unit) {

        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)

        var file: File? = null
        // If the File cannot be built, file stays null and the upload proceeds without a file
        // part.
        try {
            file = File(path)
        } catch (e: Exception) {

        }


        // The file part is attached only for an existing file; otherwise the request carries only
        // the url and name parts.
        if (file != null && file.exists()) {
            builder.addFormDataPart("file", file.name, file.asRequestBody("multipart/form-data".toMediaTypeOrNull()))

        }

        mView?.showLoading()
        builder.addFormDataPart("url", "user/img/" + DisposalApp.app?.currentUser?.customerId + "/")

        // The upload name is the current time in milliseconds followed by .jpg, so each upload
        // gets a new name.
        builder.addFormDataPart("name", System.currentTimeMillis().toString() + ".jpg")

        // This is a two-step chain: the profile update starts only inside the upload's doNext,
        // using the returned data as headImg.
        requestApi(object : ObserverImp<UploadImgResp>() {
            override fun doNext(model1: UploadImgResp) {
                Log.d("CCC", "doNext: " + model1.data)
                // The caller's callback receives the local file as soon as the upload succeeds,
                // before the profile is saved.
                file?.let {
                    if (it.exists()) {
                        response(it)
                    }
                }

                val map: MutableMap<String, String> = HashMap()
                map["headImg"] = model1.data.toString()

                requestApi(object : ObserverImp<BaseInfo.BaseInfoImpl>() {
                    override fun onErr(errCode: Int, errMsg: String) {

                        mView?.showError(errMsg)
                    }

                    override fun doNext(model: BaseInfo.BaseInfoImpl) {
                        // The cached user's headImg changes only after the profile save succeeds,
                        // and the loading indicator is dismissed only on this path.
                        DisposalApp.app?.currentUser?.headImg = model1.data.toString()

                        mView?.disMissLoading()
                    }
                }) { HttpManager.projectWorkHttpService?.modifyProfile(map) }
            }

            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }
        }) { HttpManager.projectWorkHttpService?.uploadNewCertificate(builder.build().parts) }
    }

    /**
     * 加载爱币
     */
    override fun loadAiBi() {
        requestApi(object : ObserverImp<AiBiCountInfo?>() {
            override fun onErr(errCode: Int, errMsg: String) {
                // On failure the view is shown zero for all three counts.
                mView?.unpdateAiBi(0, 0, 0)
            }

            override fun doNext(model: AiBiCountInfo?) {
                mView?.unpdateAiBi(model?.zhimiCount?.toDouble()?.toInt() ?: 0, model?.fansCount?.toDouble()?.toInt() ?: 0, model?.helpCount?.toDouble()?.toInt() ?: 0)
            }
        }) { HttpManager.projectWorkHttpService?.getUserHome(mapOf()) }

        requestApi(object : ObserverImp<SignInfo>() {
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }

            override fun doNext(model: SignInfo) {
                if (!model.userSignCount.equals("") && model.userSignCount != null)
                    mView?.setSign(model)
                else mView?.setSign(model)
            }
        }) { HttpManager.projectWorkHttpService?.getSignInfo(mapOf()) }

        // This also runs when there is no current user, because null != "0" is true.
        if (DisposalApp.app?.currentUser?.relation != "0") {
            requestApi(object : ObserverImp<IntBodyInfoResp>() {
                override fun doNext(model: IntBodyInfoResp) {
                    Debuger.print("================" + model.data)
                    model.data?.let {
                        mView?.getMessageComplete(it)
                    }
                }

                // Errors from the message count are ignored, and the view is left unchanged.
                override fun onErr(errCode: Int, errMsg: String) {
                }
            }) { HttpManager.projectWorkHttpService?.getMessageNum() }
        }
        // The student count is requested only when relation is "2" or "6".
        if (DisposalApp.app?.currentUser?.relation!!.equals("2") || DisposalApp.app?.currentUser?.relation!!.equals("6")) {
            requestApi(object : ObserverImp<StudentCountResp>() {
                override fun doNext(model: StudentCountResp) {
                    mView?.getStudentCountComplete(model)
                }

                override fun onErr(errCode: Int, errMsg: String) {
                }
            }) { HttpManager.projectWorkHttpService?.getStudentCount(makeCustomerIdMap()) }
        }
    }

    /**
     * 注册下拉刷新
     */
    override fun registerRefresh(refreshController: RefreshController) {
        this.refreshController = refreshController
        // The refresh event passes a flag. When it is true, counts reload only if the app reports
        // that the login is still valid, then the mine data is refreshed and refresh finishes as a
        // success. When it is false, refresh finishes as a failure.
        refreshController.setRefreshEvent {
            if (it) {
                if (DisposalApp.app?.isLoginLose() == false) {
                    loadAiBi()
                }

                mView?.setMineData()
                refreshController.finishRefresh(true)
            } else {
                refreshController.finishRefresh(false)
            }
        }
    }

    /**
     * 签到
     */
    override fun sign() {
        // Sends signType "0" with an empty courseId, together with the customer id map.
        requestApi(object : ObserverImp<BaseInfo<Int>>() {
            override fun onErr(errCode: Int, errMsg: String) {
                // On failure the sign-in button is re-enabled so the user can retry, and the error
                // message is shown as a toast.
                mView?.setSignEnable()
                ToastUtils.showShort(errMsg)
            }

            // On success the view adds 5 to its count and records the sign-in locally, without
            // reloading from the server.
            override fun doNext(model: BaseInfo<Int>) {
                mView?.apply {
                    addAiBi(5)
                    addSign()
                    setSignEnable()
                }
            }
        }) { HttpManager.projectWorkHttpService?.sign(makeCustomerIdMap("signType" to "0", "courseId" to "")) }
    }

}
