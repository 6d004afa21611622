/*
 * Runs a three-page guide pager by building one FragmentPagerAdapter of GuideItem pages, tracking
 * the selected page and passing scroll progress to the pages as transform percentages. The view
 * calls initAdapter first. Until then, selectGuide and notifyMoveAnimation find no pages to work
 * on. selectGuide and guideShowing share the index in current, so a page is only told it is
 * showing when the selection really changes.
 */
package cn.dranerex.school.mvp.presenter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter

import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.mvp.contract.GuideContract
import cn.dranerex.school.mvp.controller.fragment.GuideItem

import com.galvebex.baselibrary.utils.Debuger

import org.jetbrains.anko.bundleOf

class GuidePresenter : RxPresenter<GuideContract.View>(), GuideContract.Presenter {


    /**
     * Index of the page last reported as showing. The value -1 means none yet, so the first
     * selection of any page, page 0 included, counts as a change.
     */
    private var current: Int = -1

    /**
     * Returns early when the same page is chosen again, so showing() runs only once per change.
     * The new index is stored before the page is told.
     */
    fun guideShowing(position: Int) {
        val last = current
        if (position == last)
            return
        current = position
        (adapter?.getItem(position) as? GuideItem)?.showing()
        if (last >= 0)
            adapter?.getItem(last)?.let {
                if (it is GuideItem)
                    it
            }
    }

    private var adapter: GuideViewPagerAdapter? = null

    /**
     * Builds the adapter only on the first call and returns that same instance afterwards, so the
     * three pages are never added twice. Each page gets its position through the "index" argument,
     * and only the last page gets a function that supplies the current view.
     */
    override fun initAdapter(supportFragmentManager: FragmentManager): PagerAdapter? {
        if (adapter == null) {
            adapter = GuideViewPagerAdapter(supportFragmentManager)
            adapter?.addFragment(GuideItem().apply { arguments = bundleOf("index" to 0) })
            adapter?.addFragment(GuideItem().apply { arguments = bundleOf("index" to 1) })
            adapter?.addFragment(GuideItem({ mView }).apply { arguments = bundleOf("index" to 2) })
        }
        return adapter
    }

    fun firstEnter() {
        repeat(adapter?.count ?: return) {
            (adapter!!.getItem(it) as? GuideItem)?.let { item ->
            }
        }
    }

    /**
     * Binds function1 to the chosen page and clears the binding on every other page, then marks
     * the chosen page as showing.
     */
    override fun selectGuide(pos: Int) {
        repeat(adapter?.count ?: 0) {
            (adapter!!.getItem(it) as? GuideItem)?.apply {
                if (it == pos) {
                    bindFunction(function1)
                } else
                    bindFunction(null)
            }
        }
        guideShowing(pos)
    }

    fun transformFragment(item: GuideItem, percent: Float) {
        item.transform(percent)
    }

    private val function1: (Float) -> Unit = {
    }

    /**
     * Splits scroll progress between the two pages on either side of the gap. For position 0 with
     * percent 0.25, page 0 gets 0.75 and page 1 gets 0.25. Position 2 reverses the pair, so page 1
     * gets percent and page 2 gets 1 - percent. return@repeat skips only the current iteration.
     */
    override fun notifyMoveAnimation(offset: Float, percent: Float, position: Int) {
        repeat(adapter?.count ?: return) {
            val item = adapter!!.getItem(it) as? GuideItem
            if (item == null)
                return@repeat
            when (position) {
                0 -> {
                    when (it) {
                        0 -> transformFragment(item, 1F - percent)
                        1 -> transformFragment(item, percent)
                    }
                }
                1 -> {
                    when (it) {
                        1 -> transformFragment(item, 1F - percent)
                        2 -> transformFragment(item, percent)
                    }
                }
                2 -> {
                    when (it) {
                        1 -> transformFragment(item, percent)
                        2 -> transformFragment(item, 1F - percent)
                    }
                }
            }
            Debuger.print("offset: $offset, percent: $percent, position: $position")
        }
    }


    class GuideViewPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {


        private val fragments = arrayListOf<Fragment>()


        override fun getItem(position: Int): Fragment {
            return fragments.get(position)
        }

        /**
         * Appends the page and notifies the pager, so the count grows by one with each call.
         */
        fun addFragment(fragment: Fragment) {
            fragments.add(fragment)
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return fragments.size
        }

    }
}
