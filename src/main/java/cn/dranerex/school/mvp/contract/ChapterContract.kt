package cn.dranerex.school.mvp.contract

import cn.dranerex.school.adapter.ChapterAdapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.expandable.adapter.ExpandableAdapterModel

interface ChapterContract {

    interface View : BaseContract.BaseView {
        fun changeProgress(progressLevel: Int, questionNumber: Int, questionTotal: Int)
        fun beganTraining(model: ExpandableAdapterModel<*>)
        fun titleLabel(title : String)
        fun setEmptyViewShow(isShow: Boolean)
        fun getAllTimuCount(count: Int)
        fun cleanPool()
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun getAdapter(): ChapterAdapter?
        fun setAdapter(adapter: ChapterAdapter)
        /**
         * Only the refresh controller is registered here, without a RecyclerView, unlike the
         * class-rank and course contracts.
         */
        fun registController(refreshController: RefreshController)
        fun loadData()
        /**
         * The pfsn, course and my-course ids may be null, so callers must handle that. The learn
         * id and order number may be null too.
         */
        fun getPfsnId(): Long?
        fun getLearnId(): String?
        fun getOrderNum(): String?
        fun getCourseId(): Long?
        fun getMyCourseId(): Long?
        fun toggle(isChapter: Boolean)
        fun setIsSelectedChapter(isSelectedChapter: Boolean)

    }
}
