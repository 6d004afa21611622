/*
 * Keeps one fragment per adapter position and switches between them with transactions that commit
 * at once. setCurrentItem hides every other added fragment and adds or shows the chosen one.
 * onDataSetChanged, reached through the observer that the frameAdapter setter installs, removes
 * cached fragments the adapter no longer returns at their position and then selects the current
 * page again. Replacing the adapter removes every cached fragment first and reselects the old
 * position if the new adapter has it.
 */
package com.galvebex.baselibrary.views

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

/**
 * Shows one page of a [BaseFrameAdapter] at a time: the page's fragment is added into this view
 * (which needs an id) the first time it is selected and hidden, not removed, when another is shown.
 */
class FrameContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * Position to fragment for every fragment this view has put into the FragmentManager; only
     * fragments held here are hidden or removed.
     */
    private val attached = SparseArray<Fragment>()

    var currentPosition: Int = -1
        private set

    var frameAdapter: BaseFrameAdapter? = null
        set(value) {
            // removeAll runs before field changes because it commits through the old adapter's
            // FragmentManager.
            if (field === value) return
            field?.setObserver(null)
            removeAll()
            field = value
            value?.setObserver(Runnable { onDataSetChanged() })
            val position = currentPosition
            // Reset first so that currentPosition is set again only by a selection that succeeds;
            // if it fails, the value stays -1.
            currentPosition = -1
            if (value != null && position >= 0 && position < value.count) setCurrentItem(position)
        }

    fun setCurrentItem(position: Int) {
        val adapter = frameAdapter ?: return
        if (position < 0 || position >= adapter.count) return
        val fragment = adapter.getItem(position) ?: return
        // add needs a container id, so a generated one is given when the view has none; tagOf also
        // embeds it.
        if (id == NO_ID) id = generateViewId()
        val fm = adapter.fragmentManager
        val transaction = fm.beginTransaction()
        for (i in 0 until attached.size()) {
            val shown = attached.valueAt(i)
            // The chosen fragment is skipped so it is never both hidden and shown in one
            // transaction.
            if (shown !== fragment && shown.isAdded) transaction.hide(shown)
        }
        if (fragment.isAdded) transaction.show(fragment) else transaction.add(id, fragment, tagOf(position))
        attached.put(position, fragment)
        // The commit runs synchronously, so isAdded is already up to date on the next call, and it
        // does not throw after state is saved.
        transaction.commitNowAllowingStateLoss()
        currentPosition = position
        adapter.selectFrame(position)
    }

    private fun onDataSetChanged() {
        val adapter = frameAdapter ?: return
        val fm = adapter.fragmentManager
        val transaction = fm.beginTransaction()
        // The loop runs backwards because removeAt shifts the indices after it.
        for (i in attached.size() - 1 downTo 0) {
            val position = attached.keyAt(i)
            val fragment = attached.valueAt(i)
            // The check uses identity, so a new instance at the same position also replaces the
            // old one. Example: count drops from 3 to 2, and the fragment at position 2 is
            // removed.
            if (position >= adapter.count || adapter.getItem(position) !== fragment) {
                if (fragment.isAdded) transaction.remove(fragment)
                attached.removeAt(i)
            }
        }
        transaction.commitNowAllowingStateLoss()
        if (currentPosition >= 0) {
            val position = currentPosition
            currentPosition = -1
            // If the old position is now out of range, setCurrentItem returns early and
            // currentPosition stays -1.
            setCurrentItem(position)
        }
    }

    private fun removeAll() {
        val adapter = frameAdapter
        // Without an adapter nothing can be committed, but the cache is still cleared.
        if (adapter != null && attached.size() > 0) {
            val transaction = adapter.fragmentManager.beginTransaction()
            for (i in 0 until attached.size()) if (attached.valueAt(i).isAdded) transaction.remove(attached.valueAt(i))
            transaction.commitNowAllowingStateLoss()
        }
        attached.clear()
    }

    /**
     * Example: view id 12 and position 3 give "frame:12:3".
     */
    private fun tagOf(position: Int) = "frame:$id:$position"
}
