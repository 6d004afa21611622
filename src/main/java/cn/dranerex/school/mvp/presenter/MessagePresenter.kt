/*
 * Loads the user's message list into a lazily created adapter and sends mark-read and delete
 * requests for its entries. The list request takes its map from makeCustomerIdMap with the
 * registered RefreshController, so registerController should run before refresh. Both the
 * controller's refresh event and an IOMessageEvent carrying MSG_LIST_REFRESH trigger refresh.
 * Every request is built the same way: create the observable, report ExitException when the login
 * is lost, otherwise subscribe and hand the Disposable to addSubscribe. Results come back through
 * ObserverImp callbacks, which update the adapter rows and the unread count held by
 * DisposalApp.app.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.adapter.NewMessageAdapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.entity.BaseInfo
import cn.dranerex.school.base.event.IOMessageEvent
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.MessageBody
import cn.dranerex.school.communication.response.MessageResp
import cn.dranerex.school.mvp.contract.MessageContract
import cn.dranerex.school.scheduler.DisposalApp
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils
import io.reactivex.disposables.Disposable

class MessagePresenter : RxPresenter<MessageContract.View>(),
    MessageContract.Presenter {

    companion object{
        /**
         * Compared against IOMessageEvent.i in doIOEvent, so posting an event with this code from
         * elsewhere reloads the list.
         */
        const val MSG_LIST_REFRESH = 10089
    }

    /**
     * Stays null until registerController runs. In that case refresh still sends a request with a
     * null controller, and every finishRefresh call is skipped by the safe call.
     */
    private var refreshController:RefreshController? = null

    override fun registerController(refreshController: RefreshController) {
        this.refreshController = refreshController
        // The controller's refresh event goes through the same refresh() that doIOEvent and
        // refreshMessage use.
        refreshController.setRefreshEvent {
            refresh()
        }
    }

    private var adapter: NewMessageAdapter?=null
    override fun setAdapter(adapter: NewMessageAdapter?) {
        this.adapter = adapter
    }

    /**
     * Every method reads the adapter through here, so after setAdapter(null) the next call creates
     * a fresh, empty adapter.
     */
    override fun getAdapter(): NewMessageAdapter? {
        if (adapter == null)
            adapter = NewMessageAdapter()
        return adapter
    }

    override fun doIOEvent(event: IOMessageEvent) {
        super.doIOEvent(event)
        // super runs first so base event handling is kept, and only the MSG_LIST_REFRESH code
        // reloads the list.
        if (event.i != null && event.i == MSG_LIST_REFRESH) refresh()
    }

    fun refresh(){
        val observerImp: ObserverImp<MessageResp>
                = object : ObserverImp<MessageResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                refreshController?.finishRefresh(false)
                mView?.showError(errMsg)
            }

            override fun doNext(model: MessageResp) {
                // The response total is stored as the app's unread count before the list is
                // applied.
                DisposalApp.app?.unreadCount = model.total
                // The controller passes isRefresh to this lambda: true replaces the adapter data
                // with the page, and false appends it.
                refreshController?.finishRefresh(true, model.messageList) { isRefresh, list ->
                    if (isRefresh){
                        getAdapter()?.setNewData(list)
                    }else{
                        getAdapter()?.addData(list)
                    }
                }
            }
        }
        // A null service and a thrown exception both leave the observable null. That then yields a
        // null disposable and the error path below.
        val observable = try {
            HttpManager.getProjectWorkHttpService()?.queryMsgList(makeCustomerIdMap(refreshController = refreshController))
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
                // A null disposable means no request was sent, so the observer receives an error
                // with a fixed message.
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

    /**
     * The case is chosen by the arguments. Position -1 marks every listed message read. A non-null
     * fun1 deletes the message at position. Otherwise an unread body is marked read, and an
     * already-read body sends nothing.
     */
    override fun earseMessageDot(body: MessageBody?, position:Int, fun1: (()->Unit)?) {
        if (position == -1){
            // An empty list shows a toast and sends no request.
            if (getAdapter()?.itemCount == 0) {
                ToastUtils.showShort("消息列表为空")
                return
            }
            // Joins the customerMsgId of every adapter item with commas. For example, ids 3, 7 and
            // 9 become "3,7,9".
            val stringBuffer = StringBuffer()
            for (i in 0 until getAdapter()!!.itemCount){
                if (i!=0) stringBuffer.append(",")
                stringBuffer.append(getAdapter()?.getItem(i)?.customerMsgId.toString())
            }
            val observerImp: ObserverImp<BaseInfo.BaseInfoImpl>
                    = object : ObserverImp<BaseInfo.BaseInfoImpl>() {
                override fun onErr(errCode: Int, errMsg: String) {
                    mView?.showError(errMsg)
                }

                // On success, every local item is set to status 1 and all rows are redrawn before
                // the app-wide count is cleared through readAll.
                override fun doNext(model: BaseInfo.BaseInfoImpl) {
                    getAdapter()?.data?.forEach {
                        it.customerMsgStatus = 1
                    }
                    getAdapter()?.notifyDataSetChanged()
                    DisposalApp.app?.readAll()
                }
            }
            val observable = try {
                HttpManager.getProjectWorkHttpService()?.modifyMsg(mapOf(Pair("cuMsgIds",stringBuffer.toString())))
            } catch (e: Exception) {
                Debuger.print(e.toString())
                null
            }
            try {
                if (DisposalApp.app?.isLoginLose == true && observerImp.shouldApiHandler) {
                    observerImp.onError(ExitException())
                } else {
                    val disposable: Disposable? = observable?.compose(ScheduleObserverTransformer.getInstance())
                        ?.subscribe({ observerImp.onNext(it) }, { observerImp.onError(it) })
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
        }else if (fun1!=null){
            val observerImp: ObserverImp<BaseInfo.BaseInfoImpl>
                    = object : ObserverImp<BaseInfo.BaseInfoImpl>() {
                override fun onErr(errCode: Int, errMsg: String) {
                    mView?.showError(errMsg)
                    fun1()
                }

                override fun doNext(model: BaseInfo.BaseInfoImpl) {
                    fun1()
                    // The row at position is removed only after the server confirms the delete.
                    getAdapter()?.remove(position)
                }
            }
            val observable = try {
                // A null body or id is sent as the text "null", because toString is called on the
                // nullable result.
                HttpManager.getProjectWorkHttpService()?.deleteMsg(mapOf(Pair("cuMsgId", body?.customerMsgId.toString())))
            } catch (e: Exception) {
                Debuger.print(e.toString())
                null
            }
            try {
                if (DisposalApp.app?.isLoginLose == true && observerImp.shouldApiHandler) {
                    observerImp.onError(ExitException())
                } else {
                    val disposable: Disposable? = observable?.compose(ScheduleObserverTransformer.getInstance())
                        ?.subscribe({ observerImp.onNext(it) }, { observerImp.onError(it) })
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
        else if (body?.customerMsgStatus != 1){
            val observerImp: ObserverImp<BaseInfo.BaseInfoImpl>
                    = object : ObserverImp<BaseInfo.BaseInfoImpl>() {
                override fun onErr(errCode: Int, errMsg: String) {
                    mView?.showError(errMsg)
                }

                override fun doNext(model: BaseInfo.BaseInfoImpl) {
                    // Only this body and its row are updated, and the app's unread count drops by
                    // one message.
                    body?.customerMsgStatus = 1
                    getAdapter()?.notifyItemChanged(position)
                    DisposalApp.app?.readOneMsg()
                }
            }
            val observable = try {
                HttpManager.getProjectWorkHttpService()?.modifyMsg(mapOf(Pair("cuMsgIds",body?.customerMsgId.toString())))
            } catch (e: Exception) {
                Debuger.print(e.toString())
                null
            }
            try {
                if (DisposalApp.app?.isLoginLose == true && observerImp.shouldApiHandler) {
                    observerImp.onError(ExitException())
                } else {
                    val disposable: Disposable? = observable?.compose(ScheduleObserverTransformer.getInstance())
                        ?.subscribe({ observerImp.onNext(it) }, { observerImp.onError(it) })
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

    /**
     * Exposes refresh through the contract for callers outside this presenter.
     */
    override fun refreshMessage() {
        refresh()
    }
}
