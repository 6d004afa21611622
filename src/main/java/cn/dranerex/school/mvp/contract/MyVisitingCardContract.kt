/*
 * Declares the visiting-card screen contract: load the teacher card, edit it, and learn through
 * saveFinish when saving ends.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.response.TeacherInfoCardResp
import cn.dranerex.school.communication.response.VisitCardInfo

interface MyVisitingCardContract {

    interface Presenter : BaseContract.BasePresenter<View>{
        fun getTeacherInfo()
        /**
         * isFile defaults to false. The resulting image path comes back through the response
         * lambda, not through a view method.
         */
        fun modify(path :String,isFile:Boolean = false,response:(imgPath:String)->Unit)
        fun editVisitCard(model: VisitCardInfo)
    }
    interface View : BaseContract.BaseView{
        fun getTeacherCard(model:TeacherInfoCardResp)
        fun saveFinish()
    }

}
