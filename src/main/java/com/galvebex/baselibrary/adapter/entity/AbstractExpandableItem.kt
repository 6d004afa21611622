package com.galvebex.baselibrary.adapter.entity

/**
 * A list item that holds sub items; BaseQuickAdapter.expand/collapse insert or remove them below it.
 */
abstract class AbstractExpandableItem<T> {
    var isExpanded: Boolean = false

    var subItems: MutableList<T>? = null

    abstract fun getLevel(): Int

    fun addSubItem(subItem: T) {
        (subItems ?: ArrayList<T>().also { subItems = it }).add(subItem)
    }
}
