/*
 * Pairs a View that receives a nullable RankInfoResp or an Int position with a Presenter, typed to
 * that View through BasePresenter<View>, which loads rank data, sends a message for a list item
 * and keeps a non-null HelpRankInfoAdapter.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.adapter.HelpRankInfoAdapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.communication.response.HelpRankInfoListResp
import cn.dranerex.school.communication.response.RankInfoResp

interface HelpRankContract {
    interface View: BaseContract.BaseView{
        /**
         * model is nullable, so the View must also handle a call that carries no rank data.
         */
        fun getRankInfoFinish(model: RankInfoResp?)
        fun getSendMessageFinish(postion: Int)
    }
    interface Presenter: BaseContract.BasePresenter<View>{
        fun getRankInfo()
        fun sendMessage(data:HelpRankInfoListResp,postion: Int)
        fun getAdapter(): HelpRankInfoAdapter
        fun setAdapter(adapter: HelpRankInfoAdapter)
        fun getRankInfoList()
        fun registerRefresh(refreshController: RefreshController)
    }
}
