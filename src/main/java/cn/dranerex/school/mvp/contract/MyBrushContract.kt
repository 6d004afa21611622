/*
 * Declares a view that receives nullable chapter data and a presenter that requests it for a
 * course.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.response.ChapterNewResp

interface MyBrushContract{
    interface View: BaseContract.BaseView {
        fun getBrushInfoFinish(model: ChapterNewResp?)
    }

    interface Presenter :BaseContract.BasePresenter<View>{
        /**
         * courseId is nullable.
         */
        fun getBrushInfo(courseId: String?)
    }
}
