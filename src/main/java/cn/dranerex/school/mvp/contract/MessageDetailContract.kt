/*
 * Declares a message detail view that shows a MessageBody and resizes itself. The presenter loads
 * the content, takes two height updates and subscribes.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.response.MessageBody

interface MessageDetailContract {
    interface View:BaseContract.BaseView{
        fun setWebContent(body:MessageBody)
        /**
         * Receives both the old and the new height, so the view can compare them.
         */
        fun resizeView(old:Int, height:Int)
    }

    interface Presenter:BaseContract.BasePresenter<View>{
        fun loadWebContent()
        fun subFirst(height:Int)
        fun subSecond(height:Int)
        fun doSubscribe()
    }
}
