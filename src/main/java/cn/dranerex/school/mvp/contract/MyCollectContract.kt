/*
 * Declares a view that receives nullable collection data and a presenter that requests the
 * collection list by a nullable learnId.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.response.MyCollectDataResp

/**
 * Des : 我的收藏契约
 **/
interface MyCollectContract {
    interface View:BaseContract.BaseView{
        fun getDataFinish(model: MyCollectDataResp?)

    }

    interface Presenter:BaseContract.BasePresenter<View>{
        fun getMyCollectList(learnId: String?)
    }
}
