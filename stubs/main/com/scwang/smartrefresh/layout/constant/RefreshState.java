// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the members the app uses, written from its callers.
package com.scwang.smartrefresh.layout.constant;

/** The states a refresh layout passes through while pulling, refreshing, loading and finishing. */
public enum RefreshState {
    None, PullDownToRefresh, PullUpToLoad, PullDownCanceled, PullUpCanceled, ReleaseToRefresh, ReleaseToLoad,
    Refreshing, Loading, RefreshFinish, LoadFinish
}
