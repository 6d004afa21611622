/*
 * Asks the server whether a learning item is signed and records a sign for it, reporting each
 * result to the view. Both methods follow the same path: show loading, build an ObserverImp that
 * hides loading and either passes the result to the view or toasts the error text, then build the
 * request from HttpManager's projectWorkHttpService with a map from makeCustomerIdMap. If the app
 * reports login as lost and the observer's shouldApiHandler is true, the observer gets an
 * ExitException and no request is made. Otherwise the observable is composed with
 * ScheduleObserverTransformer, subscribed, and its disposable passed to addSubscribe.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.BooleanBodyResp
import cn.dranerex.school.communication.response.SignSuccessResp
import cn.dranerex.school.mvp.contract.CurriculumScheduleNewContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils

class CurriculumScheduleNewPresenter:RxPresenter<CurriculumScheduleNewContract.View>(),CurriculumScheduleNewContract.Presenter{

    override fun getIsSign(learnId:String?) {
        mView?.showLoading()
        val observer = object : ObserverImp<BooleanBodyResp>() {
            override fun onErr(errCode: Int, errMsg: String){
                ToastUtils.showShort(errMsg)
                mView?.disMissLoading()
            }

            override fun doNext(model:BooleanBodyResp) {
                mView?.disMissLoading()
                // The response's data is forced non-null and handed straight to the view as the
                // signed flag.
                mView?.getIsSignFinish(model.data!!)
            }

        }
        // An exception while building the request is only printed and becomes null, which later
        // ends in onError with a fixed message.
        val observable = try {
            HttpManager.projectWorkHttpService?.getIsSign(
                makeCustomerIdMap(
                    "learnId" to (learnId?:""))
            )
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // In the else branch a null service or null observable skips subscribe and falls
            // through the elvis to onError.
            when{
                // Only when both checks hold is the request skipped; with shouldApiHandler false
                // the call goes ahead even after login is lost.
                DisposalApp.getApp()?.isLoginLose == true && observer.shouldApiHandler ->observer.onError(ExitException())
                else ->observable?.compose(ScheduleObserverTransformer.getInstance())?.subscribe({ observer.onNext(it) }, { observer.onError(it) })?.apply { addSubscribe(this) }?:observer.onError(NullPointerException ("请求失败,请检查参数是否正确"))
            }
        }catch (e:Exception){
            // Exceptions thrown while composing or subscribing end in the same onError call as a
            // missing observable.
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }

    }

    override fun setSign(learnId:String?) {
        mView?.showLoading()
        val observer = object : ObserverImp<SignSuccessResp>() {
            override fun onErr(errCode: Int, errMsg: String){
                ToastUtils.showShort(errMsg)
                mView?.disMissLoading()
            }

            override fun doNext(model:SignSuccessResp) {
                mView?.disMissLoading()
                // Unlike getIsSign, the whole response object goes to the view.
                mView?.setSignFinish(model)
            }

        }
        val observable = try {
            HttpManager.projectWorkHttpService?.setSign(
                makeCustomerIdMap(
                    "learnId" to (learnId?:"0"))
            )
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            when{
                DisposalApp.getApp()?.isLoginLose == true && observer.shouldApiHandler ->observer.onError(ExitException())
                else ->observable?.compose(ScheduleObserverTransformer.getInstance())?.subscribe({ observer.onNext(it) }, { observer.onError(it) })?.apply { addSubscribe(this) }?:observer.onError(NullPointerException ("请求失败,请检查参数是否正确"))
            }
        }catch (e:Exception){
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }

    }

}
