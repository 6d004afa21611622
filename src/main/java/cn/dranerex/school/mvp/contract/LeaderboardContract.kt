/*
 * Pairs a leaderboard View, which can be told to scroll or to show a nullable
 * MyQuestionStatistical detail, with a Presenter that holds a SortingAdapter, loads the board and
 * switches sorting or leader type.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.adapter.SortingAdapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.communication.response.MyQuestionStatistical

interface LeaderboardContract {
    interface View: BaseContract.BaseView{
        fun needScroll()
        fun showDetail(ques: MyQuestionStatistical?, mType: Int)
    }
    interface Presenter: BaseContract.BasePresenter<View>{
        fun getAdapter(): SortingAdapter
        fun setAdapter(adapter: SortingAdapter)
        fun loadBoard()
        fun switchingSorting(): Int
        /**
         * Returns Int? where switchingSorting returns Int, so callers must handle null.
         */
        fun switchingLeaderType(index: Int): Int?
        fun registeRefresh(refreshController: RefreshController)
    }
}
