package cn.dranerex.school.adapter.extra.models

import android.view.View

/**
 * Holder of one row of the expandable chapter list: bindView runs once when the row view is
 * created (subclasses look up their views there, after calling super), bind fills it for an item.
 */
abstract class ViewAllAdapterEpoxyHolder<T> {

    lateinit var itemView: View

    open fun bindView(itemView: View) {
        this.itemView = itemView
    }

    abstract fun bind(item: T?, isSelected: Boolean)
}
