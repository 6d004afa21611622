package com.galvebex.baselibrary.views.refresh

import android.content.Context
import android.util.AttributeSet
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/** The app's pull-to-refresh / pull-up-to-load layout (SmartRefreshLayout 1.x API). */
open class SmartStateRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SmartRefreshLayout(context, attrs)
