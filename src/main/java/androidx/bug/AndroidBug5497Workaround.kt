/*
 * Shrinks the activity's content view to the part of the window left visible, so that the layout
 * ends above the soft keyboard. A global layout listener calls possiblyResizeChildOfContent, which
 * compares the visible frame height with the root view height and writes a new height into the
 * child's FrameLayout params. assistActivity only needs to be called once the content view is set,
 * and it keeps no reference itself, because the registered listener holds the instance. The height
 * measured on the first layout pass is stored and restored whenever the keyboard is judged hidden.
 */
package androidx.bug

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.widget.FrameLayout

import com.galvebex.baselibrary.views.keyboard.util.StatusBarHeightUtil

class AndroidBug5497Workaround private constructor(activity: Activity) {
    private val mChildOfContent: View
    private var usableHeightPrevious: Int = 0
    private var frameLayoutParams: FrameLayout.LayoutParams ? = null
    private var contentHeight: Int = 0
    private var isfirst = true
    private var statusBarH: Int//状态栏高度
            = 0

    init {
        statusBarH= StatusBarHeightUtil.getStatusBarHeight(activity)
        val content = activity.findViewById(android.R.id.content) as FrameLayout
        mChildOfContent = content.getChildAt(0)
        mChildOfContent.viewTreeObserver.addOnGlobalLayoutListener{
            // The first callback records the child's natural height, which is the height restored
            // once the keyboard goes away.
            if (isfirst) {
                contentHeight = mChildOfContent.height
                isfirst = false
            }
            possiblyResizeChildOfContent()
        }
        frameLayoutParams = mChildOfContent.getLayoutParams() as FrameLayout.LayoutParams
    }

    private fun possiblyResizeChildOfContent() {
        val usableHeightNow = computeUsableHeight()
        // Skipping unchanged heights also stops a loop, since requestLayout below fires this
        // listener again.
        if (usableHeightNow != usableHeightPrevious) {
            //将当前的可用高度保存到成员变量中
            usableHeightPrevious = usableHeightNow
            val rootHeight = mChildOfContent.rootView.height
            // 比较Activity根布局与当前布局的大小
            val heightDiff = rootHeight - usableHeightNow
            // Example: root 2000, frame top 60 and bottom 1200 give usable 1140 and diff 860 >
            // 500, so the keyboard is assumed; on API 19+ with statusBarH 60 the height becomes
            // 1140 + 60 = 1200.
            if (heightDiff > rootHeight / 4) {
                // 如果大于屏幕的1/4，可能是键盘顶起了屏幕的布局
                // 将屏幕高度设置为根布局的高度减去heightDiff（目测大于等于屏幕的1/4的值就是键盘的高度）
                if (Build.VERSION.SDK_INT >= 19) {
                    frameLayoutParams!!.height = rootHeight - heightDiff + statusBarH
                } else {
                    frameLayoutParams!!.height = rootHeight - heightDiff
                }
            } else {
                // 键盘隐藏
                frameLayoutParams!!.height = contentHeight
            }
            mChildOfContent.requestLayout()
        }
    }

    private fun computeUsableHeight(): Int {
        val r = Rect()
        mChildOfContent.getWindowVisibleDisplayFrame(r)
        // A frame top of 0 is replaced by the status bar height so the bar is still subtracted.
        if (r.top == 0) {
            r.top = statusBarH
        }
        return r.bottom - r.top
    }

    companion object {
        fun assistActivity(activity: Activity) {
            AndroidBug5497Workaround(activity)
        }
    }
}
