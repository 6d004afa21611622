/*
 * Exercises BaseQuickAdapter and BaseMultiItemQuickAdapter inside a real RecyclerView: a header
 * that shifts rows, an empty view that gives way to data, and expandable groups that insert and
 * remove their children. Each adapter builds its rows in code with ids from generateViewId.
 * laidOut measures and lays out the list so that view holders exist before a row is looked up or
 * clicked.
 */
package com.galvebex.baselibrary

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.galvebex.baselibrary.adapter.BaseMultiItemQuickAdapter
import com.galvebex.baselibrary.adapter.BaseQuickAdapter
import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.adapter.entity.AbstractExpandableItem
import com.galvebex.baselibrary.adapter.entity.MultiItemEntity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A plain Application: these rules belong to the library, not to the app's start-up.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class QuickAdapterTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * getItemView is overridden to build the row in code, so no layout resource stands behind the
     * 0.
     */
    private class NameAdapter : BaseQuickAdapter<String, BaseViewHolder>(0) {
        override fun getItemView(layoutResId: Int, parent: ViewGroup): View = LinearLayout(parent.context).apply {
            addView(TextView(parent.context).apply { id = TITLE })
            addView(TextView(parent.context).apply { id = ACTION })
        }

        override fun convert(helper: BaseViewHolder, item: String) {
            // ACTION is registered for child clicks; the first test relies on those clicks
            // reaching setOnItemChildClickListener.
            helper.setText(TITLE, item).addOnClickListener(ACTION)
        }
    }

    private fun laidOut(adapter: RecyclerView.Adapter<*>): RecyclerView = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context)
        this.adapter = adapter
        // Without a measure and layout pass at a fixed 1080 by 1920 size, the RecyclerView makes
        // no view holders and row() would fail.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    /**
     * Throws NullPointerException when the position has no laid-out holder.
     */
    private fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun headerShiftsRowsAndChildClicksReportAdapterPositionWhileItemClicksReportDataIndex() {
        val adapter = NameAdapter()
        adapter.setNewData(mutableListOf("a", "b", "c"))
        adapter.addHeaderView(TextView(context).apply { text = "header" })
        val childClicks = mutableListOf<Int>()
        val itemClicks = mutableListOf<Int>()
        // The child listener gets the adapter position, so the header count is taken off to reach
        // the data index.
        adapter.setOnItemChildClickListener { a, _, position -> childClicks += position - a.headerLayoutCount }
        adapter.setOnItemClickListener { _, _, position -> itemClicks += position }
        val rv = laidOut(adapter)

        assertEquals(1, adapter.headerLayoutCount)
        assertEquals(4, adapter.itemCount)
        // With the header at position 0, adapter position 2 holds the second datum.
        assertEquals("b", rv.row(2).findViewById<TextView>(TITLE).text.toString())

        rv.row(2).findViewById<View>(ACTION).performClick()
        rv.row(2).performClick()
        // child clicks carry the adapter position (caller subtracts the header), item clicks the data index
        assertEquals(listOf(1), childClicks)
        assertEquals(listOf(1), itemClicks)
        // Position 2 minus one header gives index 1, which is "b".
        assertEquals("b", adapter.getItem(childClicks[0]))
    }

    @Test
    fun emptyViewIsTheOnlyRowUntilDataArrives() {
        val adapter = NameAdapter()
        val rv = laidOut(adapter)
        val empty = TextView(context).apply { text = "nothing" }
        adapter.setEmptyView(empty)
        // Null data with an empty view set leaves a single row of the EMPTY_VIEW type.
        adapter.setNewData(null)
        assertEquals(1, adapter.itemCount)
        assertEquals(BaseQuickAdapter.EMPTY_VIEW, adapter.getItemViewType(0))

        adapter.addData(listOf("a", "b"))
        // A new layout pass binds the rows that replaced the empty view.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        assertEquals(2, adapter.itemCount)
        assertEquals("a", rv.row(0).findViewById<TextView>(TITLE).text.toString())
    }

    private class Group(val name: String) : AbstractExpandableItem<MultiItemEntity>(), MultiItemEntity {
        override fun getLevel() = 0
        override fun itemType() = 0
    }

    private class Child(val name: String) : MultiItemEntity {
        override fun itemType() = 1
    }

    private class GroupAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {
        init {
            // Types 0 and 1 map to layout ids 1 and 2; getItemView keeps the id as the row's tag,
            // so the test can see which one was chosen.
            addItemType(0, 1)
            addItemType(1, 2)
        }

        override fun getItemView(layoutResId: Int, parent: ViewGroup): View =
            TextView(parent.context).apply { id = TITLE; tag = layoutResId }

        override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
            helper.setText(TITLE, if (item is Group) item.name else (item as Child).name)
        }
    }

    @Test
    fun expandInsertsSubItemsBelowTheGroupAndCollapseRemovesThem() {
        val first = Group("g1").apply { addSubItem(Child("c1")); addSubItem(Child("c2")) }
        val second = Group("g2")
        val adapter = GroupAdapter()
        adapter.setNewData(mutableListOf<MultiItemEntity>(first, second))

        // expand(0) returns how many sub-items it inserted, here c1 and c2, right after g1.
        assertEquals(2, adapter.expand(0))
        assertEquals(listOf("g1", "c1", "c2", "g2"), adapter.data.map { if (it is Group) it.name else (it as Child).name })
        assertEquals(1, adapter.getItemViewType(1))
        val rv = laidOut(adapter)
        // Row 1 is a Child (type 1), so it was built for layout id 2.
        assertEquals(2, rv.row(1).tag)

        // Collapsing removes the same two rows and clears the group's expanded flag.
        assertEquals(2, adapter.collapse(0))
        assertEquals(listOf(first, second), adapter.data)
        assertEquals(false, first.isExpanded)
    }

    private companion object {
        /**
         * Ids made at run time, since the rows come from code, not from layout resources.
         */
        val TITLE = View.generateViewId()
        val ACTION = View.generateViewId()
    }
}
