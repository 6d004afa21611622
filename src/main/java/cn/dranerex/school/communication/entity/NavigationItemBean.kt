package cn.dranerex.school.communication.entity

/** A shortcut of the study home: icon, label, and whether it shows a red dot. */
data class NavigationItemBean(val icon: Int, val text: String) {
    var isShowDot: Boolean = false
}
