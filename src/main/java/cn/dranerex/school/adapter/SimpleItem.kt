/*
 * Row data: an icon resource, a name and a remark, plus mutable arrow, checked and red-dot flags.
 */
package cn.dranerex.school.adapter

import cn.dranerex.school.base.entity.BaseBody

data class SimpleItem(
    val icon: Int, val name: String, val remark: String,
    var rightArrow: Boolean, var checked: Boolean = false, var redDot: Boolean = false
) : BaseBody() {
}
