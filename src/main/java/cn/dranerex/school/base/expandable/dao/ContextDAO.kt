package cn.dranerex.school.base.expandable.dao

/**
 * A node of an expandable list: its depth ([levelIndex]), its position among its siblings
 * ([index]), the data it shows ([itemData]) and the nodes it shows when expanded ([subItems]).
 */
class ContextDAO(@JvmField val levelIndex: Int, childIndex: Int, item: Any?) {
    var name: String? = null
    var id: Long? = null
    val index: Int = childIndex

    @JvmField
    val itemData: Any? = item

    fun getItemData(): Any? = itemData

    var subItems: MutableList<ContextDAO>? = null
}
