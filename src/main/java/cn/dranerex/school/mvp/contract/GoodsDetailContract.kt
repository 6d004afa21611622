/*
 * Backs a goods detail screen: the presenter loads the goods, its comments and its exchange
 * records by sale id, and it posts messages, and each load has a matching view callback whose
 * model may be null.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.response.CommentResp
import cn.dranerex.school.communication.response.ExchangeRecordResp
import cn.dranerex.school.communication.response.GoodsDetailResp

interface GoodsDetailContract {

    interface View : BaseContract.BaseView {
        fun getGoodsDetailFinish(model: GoodsDetailResp?)
        fun getCommentListFinish(model: CommentResp?)
        fun getExchangeListFinish(model: ExchangeRecordResp?)
        fun sendMessageFinish()
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun getGoodsDetail(salesId:String,salesType:String)
        fun getCommentList(saleId:String)
        fun getExchangeList(saleId:String)
        /**
         * commentResp is nullable, so a message may be sent with no comment attached.
         */
        fun sendMessage(msg: String, commentResp: CommentResp?, saleId: String)
    }
}
