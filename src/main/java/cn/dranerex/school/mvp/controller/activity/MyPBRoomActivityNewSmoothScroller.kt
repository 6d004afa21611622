/*
 * RecyclerView smooth scroller that aligns the target item's top with the list's top edge when
 * scrolling vertically.
 */
package cn.dranerex.school.mvp.controller.activity

import android.content.Context

import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * 设置RecyclerView滚动到指定位置并对齐顶部
 */

class MyPBRoomActivityNewSmoothScroller(context: Context) : LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }
}
