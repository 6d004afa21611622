/*
 * Fetches a study statistics ranking and hands it to the view, wrapping the call in a loading
 * indicator. getStudyStatisticRank shows loading, then builds an observer whose callbacks hide the
 * indicator and deliver the response. It then asks HttpManager's service for an observable. On a
 * lost login the request is skipped in favor of an ExitException. Otherwise the observable is
 * composed with ScheduleObserverTransformer and subscribed, and its disposable is kept through
 * addSubscribe. Each failure path shown, from building the observable to subscribing, ends in
 * observer.onError.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.StudyStatisticRankResp
import cn.dranerex.school.mvp.contract.StudyRankContract
import cn.dranerex.school.scheduler.DisposalApp
import com.galvebex.baselibrary.utils.Debuger
import io.reactivex.disposables.Disposable

class StudyRankPresenter : RxPresenter<StudyRankContract.View>(), StudyRankContract.Presenter {

    private var orderNum:String?=null

    /**
     * The learnId argument is sent under the key orderNum, next to a fixed type of 4, and the map
     * is built through makeCustomerIdMap.
     */
    override fun getStudyStatisticRank(learnId: String) {
        orderNum = orderNum
        mView?.showLoading()
        val observer = object : ObserverImp<StudyStatisticRankResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.disMissLoading()
            }

            override fun doNext(model: StudyStatisticRankResp?) {
                mView?.disMissLoading()
                mView?.getDataFinish(model!!)
            }
        }
        // Building the observable can throw or yield null when the service is absent. Both cases
        // leave observable null, so the request code below can report one uniform error.
        val observable = try {
            HttpManager.projectWorkHttpService?.getStudyStatisticRank(
                makeCustomerIdMap("type" to "4",
                    "orderNum" to learnId
                )
            )
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // A lost login aborts the request when the observer handles API errors itself
            if (DisposalApp.app?.isLoginLose == true && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                val disposable: Disposable? = observable?.compose(ScheduleObserverTransformer.instance)
                    ?.subscribe({ observer.onNext(it) }, { observer.onError(it) })
                if (disposable == null) {
                    observer.onError(NullPointerException("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            // Any exception from the login check, compose or subscribe is reported through the
            // same fixed message wrapped in a NullPointerException.
            observer.onError(NullPointerException("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e"))
            e.printStackTrace()
        }
    }
}
