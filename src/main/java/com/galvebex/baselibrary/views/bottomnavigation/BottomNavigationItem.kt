package com.galvebex.baselibrary.views.bottomnavigation

import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/** One tab of a [BottomNavigationBar]: icons, title, text sizes (sp) and colours, active and inactive. */
class BottomNavigationItem(@DrawableRes internal val activeIconRes: Int, internal val title: String) {
    @DrawableRes
    internal var inactiveIconRes: Int = 0
    internal var activeTextSize: Int = 12
    internal var inactiveTextSize: Int = 12
    @ColorRes
    internal var activeColorRes: Int = 0
    @ColorRes
    internal var inactiveColorRes: Int = 0

    fun setInactiveIconResource(@DrawableRes res: Int) = apply { inactiveIconRes = res }

    fun setActiveTextSize(sp: Int) = apply { activeTextSize = sp }

    fun setInActiveTextSize(sp: Int) = apply { inactiveTextSize = sp }

    fun setActiveColorResource(@ColorRes res: Int) = apply { activeColorRes = res }

    fun setInActiveColorResource(@ColorRes res: Int) = apply { inactiveColorRes = res }

    /** The unread badge on the tab, once the bar has built it. */
    internal var badge: TextView? = null
        set(value) {
            field = value
            setBadgeCount(badgeCount)
        }
    private var badgeCount = 0

    /** Shows [count] on the tab's badge; 0 or less hides it. */
    fun setBadgeCount(count: Int) = apply {
        badgeCount = count
        badge?.text = if (count > 99) "99+" else count.toString()
        badge?.visibility = if (count > 0) View.VISIBLE else View.GONE
    }
}
