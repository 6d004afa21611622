package cn.dranerex.school.communication.entity

import com.flyco.tablayout.listener.CustomTabEntity

/** A tab of a FlycoTabLayout: its title and its selected / unselected icons (0 for none). */
class TabEntity(private val title: String, private val selectedIcon: Int, private val unSelectedIcon: Int) : CustomTabEntity {
    override fun getTabTitle(): String = title

    override fun getTabSelectedIcon(): Int = selectedIcon

    override fun getTabUnselectedIcon(): Int = unSelectedIcon
}
