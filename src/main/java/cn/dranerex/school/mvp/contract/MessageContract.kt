/*
 * Declares a message list view with no callbacks of its own, and a presenter that owns the list
 * adapter. The presenter refreshes messages, registers a RefreshController and clears message
 * dots.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.adapter.NewMessageAdapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.communication.response.MessageBody

/**
 * Des :  消息
 **/
interface MessageContract {
    interface View:BaseContract.BaseView

    interface Presenter:BaseContract.BasePresenter<View>{

        fun getAdapter(): NewMessageAdapter?

        fun setAdapter(adapter: NewMessageAdapter?)
        fun refreshMessage()
        fun registerController(refreshController: RefreshController)
        /**
         * All three parameters have defaults (null body, position -1, null callback), so callers
         * may pass any subset of them or none.
         */
        fun earseMessageDot(body: MessageBody?=null,position:Int=-1, fun1: (() -> Unit)?=null)
    }
}
