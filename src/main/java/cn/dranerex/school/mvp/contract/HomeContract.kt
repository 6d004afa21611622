/*
 * Contract for the home screen. The Presenter, typed to a View that only shows an updater for a
 * VersionInfo, swaps BaseFragment instances, exposes bottom-navigation items and builds a
 * BaseFrameAdapter from a FragmentManager that the caller supplies.
 */
package cn.dranerex.school.mvp.contract

import androidx.fragment.app.FragmentManager
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.base.context.BaseFragment
import cn.dranerex.school.communication.response.VersionInfo
import com.galvebex.baselibrary.views.BaseFrameAdapter
import com.galvebex.baselibrary.views.bottomnavigation.BottomNavigationItem
import org.threeten.bp.LocalDate

interface HomeContract {
    interface View : BaseContract.BaseView {
        fun showUpdater(versionData: VersionInfo)
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        /**
         * localDate defaults to null, so callers may leave it out, and the star projections let
         * any BaseFragment be passed.
         */
        fun replaceFragment(fragment: BaseFragment<*, *>, localDate: LocalDate? = null)
        fun replaceRoullete()
        /**
         * Returns a read-only list; callers can still change its items in place.
         */
        fun navigation(): List<BottomNavigationItem>
        fun notifyDataSetChange()
        fun notifySelection(currentPosition: Int)
        fun loadAdapter(supportFragmentManager: FragmentManager): BaseFrameAdapter?
        fun loadInformation()
    }
}
