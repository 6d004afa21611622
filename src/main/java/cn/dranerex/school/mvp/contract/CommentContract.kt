/*
 * Declares the comment contract: the Presenter loads comments and sends a message for a saleId,
 * and the View has getCommentListFinish and sendMessageFinish to match.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.response.CommentResp

interface CommentContract {
    interface View:BaseContract.BaseView{
        fun getCommentListFinish(model: CommentResp?)
        fun sendMessageFinish()
    }

    interface Presenter:BaseContract.BasePresenter<View>{
        fun getCommentList(saleId: String)
        fun sendMessage(msg: String, commentResp: CommentResp?, saleId: String)
    }
}
