package com.galvebex.baselibrary.views.bottomnavigation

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
}
