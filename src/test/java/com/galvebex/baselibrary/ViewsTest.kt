/*
 * Checks two views of the library. BottomNavigationBar lets its listener veto a tab change in
 * onTabPreSelected before any selection event fires. FrameContainer shows one fragment from its
 * BaseFrameAdapter at a time, and swaps in a page the adapter replaced once notifyDataSetChanged
 * is called.
 */
package com.galvebex.baselibrary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.galvebex.baselibrary.views.BaseFrameAdapter
import com.galvebex.baselibrary.views.FrameContainer
import com.galvebex.baselibrary.views.bottomnavigation.BottomNavigationBar
import com.galvebex.baselibrary.views.bottomnavigation.BottomNavigationItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A plain Application: these rules belong to the library, not to the app's start-up.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ViewsTest {

    /**
     * FragmentActivity supplies the supportFragmentManager that the frame adapter needs.
     */
    class HostActivity : FragmentActivity()

    @Test
    fun tabBarMovesOnlyWhenPreSelectAllowsIt() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val events = mutableListOf<String>()
        val bar = BottomNavigationBar(activity)
        bar.addItems(List(4) { BottomNavigationItem(android.R.drawable.star_on, "tab$it") })
            .setTabSelectedListener(object : BottomNavigationBar.OnTabSelectedListener {
                // Returning false for position 2 vetoes that tab; every other tab is allowed.
                override fun onTabPreSelected(oldPosition: Int, newPosition: Int) = newPosition != 2
                override fun onTabSelected(position: Int) { events += "selected $position" }
                override fun onTabUnselected(position: Int) { events += "unselected $position" }
                override fun onTabReselected(position: Int) { events += "reselected $position" }
            }).initialise()

        bar.getChildAt(2).performClick()
        /**
         * The vetoed click changes nothing and fires no events.
         */
        assertEquals(0, bar.currentSelectedPosition)
        bar.getChildAt(1).performClick()
        bar.getChildAt(1).performClick()
        /**
         * The old tab's unselect comes before the new tab's select, and the repeated click on tab
         * 1 reports only a reselect.
         */
        assertEquals(listOf("unselected 0", "selected 1", "reselected 1"), events)
        assertTrue(bar.getChildAt(1).isSelected)
        assertFalse(bar.getChildAt(0).isSelected)
    }

    class Page : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = View(inflater.context)
    }

    /**
     * Records each selectFrame call so the order of shown pages can be checked.
     */
    private class Pages(fm: FragmentManager, val pages: MutableList<Fragment>) : BaseFrameAdapter(fm) {
        val selected = mutableListOf<Int>()
        override fun getCount() = pages.size
        override fun getItem(position: Int): Fragment = pages[position]
        override fun selectFrame(position: Int) { selected += position }
    }

    @Test
    fun frameContainerShowsOnePageAndSwapsAReplacedOne() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // The container needs a view id because the fragments are placed in it by id, as the
        // findFragmentById check shows.
        val container = FrameContainer(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)
        val first = Page()
        val second = Page()
        val adapter = Pages(activity.supportFragmentManager, mutableListOf(first, second))
        container.frameAdapter = adapter

        container.setCurrentItem(0)
        container.setCurrentItem(1)
        assertEquals(1, container.currentPosition)
        // Switching pages hides the previous one rather than removing it.
        assertTrue(first.isHidden)
        assertFalse(second.isHidden)
        assertEquals(listOf(0, 1), adapter.selected)

        val replacement = Page()
        adapter.pages[1] = replacement
        adapter.notifyDataSetChanged()
        // The replaced page must be removed outright, not just hidden like the first page.
        assertFalse(second.isAdded)
        assertSame(replacement, activity.supportFragmentManager.findFragmentById(container.id))
        assertTrue(replacement.isAdded && !replacement.isHidden)
    }
}
