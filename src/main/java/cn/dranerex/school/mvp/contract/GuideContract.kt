/*
 * Drives a guide pager: the presenter builds the PagerAdapter from a FragmentManager and takes
 * scroll offsets and page selections, then updates the view's text index and transform progress.
 */
package cn.dranerex.school.mvp.contract

import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import cn.dranerex.school.base.BaseContract

interface GuideContract {

    interface View : BaseContract.BaseView {
        fun changeTextIndex(index: Int)
        fun transformText(progress: Float)
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        /**
         * The returned adapter may be null.
         */
        fun initAdapter(supportFragmentManager: FragmentManager):PagerAdapter?
        fun notifyMoveAnimation(offset: Float, percent: Float, position: Int)
        fun selectGuide(pos: Int)
    }
}
