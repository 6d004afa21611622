package cn.dranerex.school.widget

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * The interface requires one method, applyToView, which takes the item view and its parent
 * RecyclerView.
 */
interface ItemViewMode {
    fun applyToView(v: View, parent: RecyclerView)
}
