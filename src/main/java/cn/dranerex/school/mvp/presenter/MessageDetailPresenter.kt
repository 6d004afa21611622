/*
 * Loads a message's detail for the view and passes pairs of heights to it. loadWebContent reads a
 * MessageBody from the bundle, queries the message list, and shows the first entry or an error.
 * subFirst and subSecond store heights in a shared TransferSubscribe. It sends a pair to
 * resizeView once both heights are set and doSubscribe has attached its emitter.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.request.MessageListReq
import cn.dranerex.school.communication.response.MessageBody
import cn.dranerex.school.communication.response.MessageResp
import cn.dranerex.school.mvp.contract.MessageDetailContract
import cn.dranerex.school.scheduler.DisposalApp
import com.galvebex.baselibrary.utils.Debuger
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class MessageDetailPresenter : RxPresenter<MessageDetailContract.View>(), MessageDetailContract.Presenter {
    private val transefer = TransferSubscribe()

    override fun loadWebContent() {
        val bd = bundle() ?: return
        val body = bd.getSerializable("data") as? MessageBody
        if (body == null) return
        val apiCall = try {
            // Type id 4 sends "4" as the third request argument; any other type sends null. If
            // building the call throws, apiCall stays null and a request failure is reported
            // later.
            HttpManager.projectWorkHttpService?.queryMsgList(MessageListReq(body.customerId,
                    body.messageId, if (body.messageTypeId == 4) "4" else null).toMap())
        } catch (e: Exception) { Debuger.print(e.toString()); null }
        val observer = object : ObserverImp<MessageResp>() {
            override fun doNext(model: MessageResp) {
                if (model.messageList.isEmpty()) {
                    mView?.showError("无详情信息")
                } else {
                    mView?.setWebContent(model.messageList[0])
                }
            }

            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }

        }
        try {
            // With a lost login and an observer that handles API errors, the request is skipped
            // and the observer receives an ExitException.
            if (DisposalApp.app?.isLoginLose == true && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                val subscription = (apiCall?.compose(ScheduleObserverTransformer.instance))
                        ?.subscribe({ observer.onNext(it) }, { observer.onError(it) })
                // A null subscription means apiCall was null (no service, or the call failed to
                // build), so the failure goes through the observer instead of passing silently.
                if (subscription == null) {
                    observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(subscription)
                }
            }
        } catch (e: Exception) {
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    override fun doSubscribe() {
        // Each subscribe replaces the stored emitter, so only the latest subscriber receives later
        // pairs.
        Observable.create(transefer.getSubscribe()).subscribe {
            (i, i2) -> run {
                Debuger.print("old==>$i" + "  new=>$i2")
                mView?.resizeView(i , i2)
            }
        }.toString()
    }

    private class TransferSubscribe {
        private var mFirst: Int? = null
        private var mSecond: Int? = null
        private var mEmitter : ObservableEmitter<DoubleInt>? = null
        fun getSubscribe(): ObservableOnSubscribe<DoubleInt> {

            return ObservableOnSubscribe {

                mEmitter = it
                val f = mFirst
                val s = mSecond
                // Replays a pair that was already complete before subscribing. For example,
                // setFirst(100) then setSecond(200) deliver DoubleInt(100, 200) at once.
                if (f != null && s != null && it != null){
                    it.onNext(DoubleInt(f , s))
                }
            }
        }

        fun setFirst(it: Int) {
            mFirst = it
            emit()
        }

        fun setSecond(it: Int) {
            mSecond = it
            emit()
        }

        /**
         * Sends nothing until both heights are set and an emitter exists. After that, each setter
         * call sends the current pair, so setSecond(300) after (100, 200) sends (100, 300).
         */
        fun emit() {
            val f = mFirst
            val s = mSecond
            if (f != null && s != null){
                mEmitter ?: return
                mEmitter!!.onNext(DoubleInt(f , s))
            }
        }

    }
    private data class DoubleInt(val i: Int , val i2 : Int)

    /**
     * This height becomes the first value of the pair passed to resizeView.
     */
    override fun subFirst(height : Int) {
       transefer.setFirst(height)
    }

    override fun subSecond(height : Int) {
        transefer.setSecond(height)
    }
}
