/*
 * Requests the chapter detail for one course and hands the ChapterNewResp to the view's
 * getBrushInfoFinish, or the error message to showError. It follows the same request pattern as
 * MessagePresenter: build the observable, report ExitException when the login is lost, otherwise
 * subscribe and pass the Disposable to addSubscribe.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.ChapterNewResp
import cn.dranerex.school.mvp.contract.MyBrushContract
import cn.dranerex.school.scheduler.DisposalApp
import com.galvebex.baselibrary.utils.Debuger
import io.reactivex.disposables.Disposable

class MyBrushPresenter : RxPresenter<MyBrushContract.View>(), MyBrushContract.Presenter {

    override fun getBrushInfo(courseId: String?) {
        val observerImp:ObserverImp<ChapterNewResp> = object : ObserverImp<ChapterNewResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }
            override fun doNext(model: ChapterNewResp) {
                mView?.getBrushInfoFinish(model)
            }
        }
        val observable = try {
            // A null courseId is sent as an empty string, added to the map built by
            // makeCustomerIdMap.
            HttpManager.getProjectWorkHttpService()?.questionChapterDetailInfo(makeCustomerIdMap(Pair("courseId",courseId ?: "")))
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // An expired login is reported to the observer instead of sending the request
            if (DisposalApp.app?.isLoginLose == true && observerImp.shouldApiHandler) {
                observerImp.onError(ExitException())
            } else {
                val disposable: Disposable? = observable?.compose(ScheduleObserverTransformer.getInstance())
                    ?.subscribe({ observerImp.onNext(it) }, { observerImp.onError(it) })
                // A null disposable means the service or observable was missing, so no request was
                // sent and the view receives an error with a fixed message.
                if (disposable == null) {
                    observerImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            observerImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }
}
