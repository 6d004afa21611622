/*
 * Loads a sale item's detail, its exchange records and its comment list from the project HTTP
 * service, and posts new comments, handing each result to the attached view. All four methods
 * follow one shape: an anonymous ObserverImp whose onErr shows a toast and whose doNext forwards
 * the model to a view callback, then a guarded build of the call, then a guarded dispatch. The
 * dispatch skips the network entirely when the app reports a lost login. Every view call goes
 * through the nullable mView, so it is skipped while no view is attached.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.request.AddCommentReq
import cn.dranerex.school.communication.response.CommentResp
import cn.dranerex.school.communication.response.ExchangeRecordResp
import cn.dranerex.school.communication.response.GoodsDetailResp
import cn.dranerex.school.communication.response.IntBodyInfoResp
import cn.dranerex.school.mvp.contract.GoodsDetailContract
import cn.dranerex.school.scheduler.DisposalApp
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils

class GoodsDetailPresenter : RxPresenter<GoodsDetailContract.View>(), GoodsDetailContract.Presenter {

    /**
     * Posts msg as a comment on saleId. When commentResp is given, the request quotes that
     * comment; otherwise the quote fields fall back to 0 and empty strings. The request is
     * serialized with toMapJson and sent under the commentInfo key. This method shows no loading
     * view itself, but both outcomes dismiss one.
     */
    override fun sendMessage(msg: String, commentResp: CommentResp?, saleId: String) {
        val observer = object:ObserverImp<IntBodyInfoResp>(){
            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)
                mView?.disMissLoading()
            }

            override fun doNext(model: IntBodyInfoResp) {
                mView?.disMissLoading()
                mView?.sendMessageFinish()
            }
        }

        // If building the call throws, the exception is only printed and call becomes null, which
        // the dispatch below reports as a failed request instead of crashing.
        val call = try {
            HttpManager.projectWorkHttpService?.addComment(
                    makeCustomerIdMap(
                            "commentInfo" to AddCommentReq(
                                    commentContent = msg,
                                    commentId = 0,
                                    commentType = 2,
                                    mappingId = saleId,
                                    quoteId = commentResp?.commentId?:0,
                                    quoteNickName = commentResp?.nickName?:"",
                                    quoteUserId = commentResp?.quoteUserId?:""
                            ).toMapJson()
                    )
            )
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }

        try {

            // With a lost login and an observer whose shouldApiHandler is set, no request is sent
            // and ExitException goes straight to onError. Otherwise a null call falls through the
            // elvis chain to a NullPointerException error, and a real call is scheduled,
            // subscribed and its Disposable handed to addSubscribe.
            if (DisposalApp.app?.isLoginLose == true && observer.shouldApiHandler)
                observer.onError(ExitException())
            else
                call?.compose(ScheduleObserverTransformer.getInstance())
                        ?.subscribe({ observer.onNext(it) }, { observer.onError(it) })
                        ?.run { addSubscribe(this) }
                        ?: observer.onError(NullPointerException("请求失败,请检查参数是否正确"))

        } catch (e: Exception) {
            // Catches synchronous failures from compose or subscribe and reports them with the
            // same message as a missing call, so these failures reach the observer the same way.
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    /**
     * Fetches the exchange records for saleId and passes them to getExchangeListFinish, using the
     * same build-then-dispatch steps as sendMessage.
     */
    override fun getExchangeList(saleId: String) {
        val observer = object:ObserverImp<ExchangeRecordResp>(){
            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)
                mView?.disMissLoading()
            }

            override fun doNext(model: ExchangeRecordResp) {
                mView?.disMissLoading()
                mView?.getExchangeListFinish(model)
            }
        }

        val call = try {
            HttpManager.projectWorkHttpService?.getExchangeList(
                    makeCustomerIdMap("saleId" to saleId)
            )
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }

        try {

            if (DisposalApp.app?.isLoginLose == true && observer.shouldApiHandler)
                observer.onError(ExitException())
            else
                call?.compose(ScheduleObserverTransformer.getInstance())
                        ?.subscribe({ observer.onNext(it) }, { observer.onError(it) })
                        ?.run { addSubscribe(this) }
                        ?: observer.onError(NullPointerException("请求失败,请检查参数是否正确"))

        } catch (e: Exception) {
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    /**
     * Fetches the comments for saleId and passes them to getCommentListFinish. The id is sent
     * under the key id rather than saleId.
     */
    override fun getCommentList(saleId: String) {
        val observer = object:ObserverImp<CommentResp>(){
            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)
                mView?.disMissLoading()
            }

            override fun doNext(model: CommentResp) {
                mView?.disMissLoading()
                mView?.getCommentListFinish(model)
            }
        }

        val call = try {
            HttpManager.projectWorkHttpService?.getCommentList(
                    makeCustomerIdMap("id" to saleId)
            )
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }

        try {

            if (DisposalApp.app?.isLoginLose == true && observer.shouldApiHandler)
                observer.onError(ExitException())
            else
                call?.compose(ScheduleObserverTransformer.getInstance())
                        ?.subscribe({ observer.onNext(it) }, { observer.onError(it) })
                        ?.run { addSubscribe(this) }
                        ?: observer.onError(NullPointerException("请求失败,请检查参数是否正确"))

        } catch (e: Exception) {
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    /**
     * This is the only method here that shows the loading view before the request. salesId and
     * salesType are both sent as strings, and the full model is also logged on success.
     */
    override fun getGoodsDetail(salesId:String, salesType:String) {
        mView?.showLoading()

        val observer = object:ObserverImp<GoodsDetailResp>(){
            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)
                mView?.disMissLoading()
            }

            override fun doNext(model: GoodsDetailResp) {
                mView?.disMissLoading()
                mView?.getGoodsDetailFinish(model)
                Debuger.print("==========$model============")

            }
        }

        val call = try {
            HttpManager.projectWorkHttpService?.getGoodsDetail(
                            makeCustomerIdMap("salesId" to salesId, "salesType" to salesType)
            )
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }

        try {

            // onErr dismisses the loading view shown at the start of this method, so a lost login
            // or a failed build does not leave it on screen.
            if (DisposalApp.app?.isLoginLose == true && observer.shouldApiHandler)
                observer.onError(ExitException())
            else
                call?.compose(ScheduleObserverTransformer.getInstance())
                    ?.subscribe({ observer.onNext(it) }, { observer.onError(it) })
                    ?.run { addSubscribe(this) }
                    ?: observer.onError(NullPointerException("请求失败,请检查参数是否正确"))

        } catch (e: Exception) {
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }
}
