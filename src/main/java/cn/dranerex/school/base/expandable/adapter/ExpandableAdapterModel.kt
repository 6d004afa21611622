package cn.dranerex.school.base.expandable.adapter

import cn.dranerex.school.adapter.extra.models.ViewAllAdapterEpoxyHolder
import cn.dranerex.school.base.expandable.dao.ContextDAO

/**
 * One row of a [cn.dranerex.school.base.expandable.BaseExpandableAdapter]: the node it shows
 * ([mContextDAO]), whether that node is expanded, its layout and the holder that binds the layout.
 * The listener hears the row's clicks.
 */
abstract class ExpandableAdapterModel<T>(listener: (ExpandableAdapterModel<T>) -> Unit) {
    internal val clickListener = listener

    var mContextDAO: ContextDAO? = null

    @JvmField
    var isExpanded: Boolean = false

    fun isExpanded(): Boolean = isExpanded

    abstract fun createNewHolder(): ViewAllAdapterEpoxyHolder<T>

    /** Shows this row's node in [holder]. */
    open fun bind(holder: ViewAllAdapterEpoxyHolder<T>) {}

    abstract fun id(): Long

    abstract fun getDefaultLayout(): Int
}
