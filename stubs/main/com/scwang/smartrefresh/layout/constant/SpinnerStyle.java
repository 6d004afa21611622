// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the members the app uses, written from its callers.
package com.scwang.smartrefresh.layout.constant;

/**
 * How a header or footer moves with the pull: Translate moves with the content; FixedBehind and
 * MatchLayout stay behind the content (MatchLayout also fills the layout).
 */
public enum SpinnerStyle {
    Translate, FixedBehind, MatchLayout
}
