/*
 * Fetches the major list for the customer and passes it straight to the view. The
 * LearningAndDoExerciseAdapter is only held or created on demand here; the request does not fill
 * it. loadData shows loading, builds the query from makeCustomerIdMap with no extra pairs, and
 * subscribes through ScheduleObserverTransformer. An ObserverImp then dismisses loading and
 * delivers the list, or shows the error message.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.adapter.LearningAndDoExerciseAdapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.LearningAndDoExerciseResp
import cn.dranerex.school.mvp.contract.LeanringAndDoExerciseContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger

import io.reactivex.disposables.Disposable

class LearningAndDoExercisePresenter:RxPresenter<LeanringAndDoExerciseContract.View>()
,LeanringAndDoExerciseContract.Presenter{

    private var adapter: LearningAndDoExerciseAdapter? = null
    override fun setAdapter(adapter: LearningAndDoExerciseAdapter) {
        this.adapter = adapter
    }

    /**
     * Returns the set adapter, or creates one and keeps it for later calls.
     */
    override fun getAdapter(): LearningAndDoExerciseAdapter =adapter?:LearningAndDoExerciseAdapter().also { adapter = it }

    override fun loadData() {
        mView?.showLoading()
        //请求接口获取课程数据
        val imp = object : ObserverImp<LearningAndDoExerciseResp>() {
            /**
             * 错误异常
             */
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }

            override fun doNext(model : LearningAndDoExerciseResp) {
                mView?.disMissLoading()
                // A null majorsList becomes an empty ArrayList, so the view always receives a
                // list.
                if(model.majorsList!=null){
                    mView?.setData(model.majorsList as ArrayList)
                }else{
                    mView?.setData(arrayListOf())
                }
            }

        }
        //加载网络请求
        val observable = try {
            HttpManager.projectWorkHttpService?.getMajorList(
                    makeCustomerIdMap())
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            //登录失效时直接交给统一退出处理
            if (DisposalApp.app?.isLoginLose == true && imp.shouldApiHandler) {
                imp.onError(ExitException())
            } else {
                val disposable: Disposable? = observable?.compose(ScheduleObserverTransformer.instance)
                        ?.subscribe({ imp.onNext(it) }, { imp.onError(it) })
                // Null when the service was unavailable or building the request threw; the failure
                // is then reported as a NullPointerException.
                if (disposable == null) {
                    imp.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            imp.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }
}
