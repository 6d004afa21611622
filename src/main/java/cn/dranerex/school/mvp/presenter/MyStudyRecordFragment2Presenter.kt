/*
 * Requests the exercise log for the current customer and delivers it to the view, alongside a
 * lazily created list adapter. getDoExerciseLog wires an anonymous ObserverImp to a request built
 * from makeCustomerIdMap; doNext goes to packageData and onErr goes to showError. A lost login, a
 * missing request and any thrown exception all end in that observer's onError.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.adapter.MyStudyRecordClassAdapter2
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.DoExerciseLogResp
import cn.dranerex.school.mvp.contract.MyStudyRecordFragment2Contract
import cn.dranerex.school.scheduler.DisposalApp
import com.galvebex.baselibrary.utils.Debuger
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.Disposable

class MyStudyRecordFragment2Presenter : RxPresenter<MyStudyRecordFragment2Contract.View>(), MyStudyRecordFragment2Contract.Presenter {
    /**
     * Created on first access, and created again whenever the field has been set to null.
     */
    override var myStudyRecordClassAdapter: MyStudyRecordClassAdapter2? = null
        get() {
            if (field == null) field = MyStudyRecordClassAdapter2()
            return field
        }

    @Suppress("UNCHECKED_CAST")
    override fun getDoExerciseLog() {
        var observer = object : ObserverImp<DoExerciseLogResp>() {

            override fun doNext(model: DoExerciseLogResp) {
                mView?.packageData(model)
            }

            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }
        }

        // If the service call or the map building throws, the error is printed and observable
        // becomes null, which later produces the fixed error at the null-disposable check.
        var observable = try {
            HttpManager.projectWorkHttpService?.getDoExerciseLog(makeCustomerIdMap())
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // A lost login ends the request with ExitException when the observer handles API state
            if (DisposalApp.app?.isLoginLose == true && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                // The unchecked cast of the shared transformer is what the Suppress annotation
                // covers.
                var scheduled = observable?.compose(ScheduleObserverTransformer.instance as ObservableTransformer<DoExerciseLogResp, DoExerciseLogResp>)
                var disposable: Disposable? = null
                if (scheduled != null) {
                    disposable = scheduled.subscribe({ observer.onNext(it) }, { observer.onError(it) })
                }
                if (disposable == null) {
                    observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            // Catches failures in the login check, compose or subscribe and reports them with the
            // same fixed message used for a missing subscription.
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }
}
