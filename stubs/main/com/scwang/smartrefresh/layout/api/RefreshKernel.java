// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the members the app uses, written from its callers.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/** The layout's controls handed to its header and footer. */
public interface RefreshKernel {
    /** Moves the layout to the state (None closes it; LoadFinish ends a load without calling the listener). */
    RefreshKernel setState(RefreshState state);
}
