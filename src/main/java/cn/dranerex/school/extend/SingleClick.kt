package cn.dranerex.school.extend

import android.view.View
import android.widget.Checkable

/**
 * 设置防重复点击注册
 * @param T : View  T是View的子类都可以调用
 * @param this@singleClick : T 也就是指调用该扩展方法的view也就是哪个view调用了它，
 *        它就是哪个view，比如R.id.mainBtn.singleClick {} 即为R.id.mainBtn
 * @param time : Long 防抖间隔时间不填有默认值, 单位毫秒
 * @param block: (T) -> Unit 回调lambda表达式
 */
inline fun <T : View> T.singleClick(time: Long = 1500L, crossinline block: (T) -> Unit) {
    this.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            // Checkable views skip the interval so every toggle reaches block. Otherwise, with
            // time 1500, a click at 2200 after one accepted at 1000 is dropped (1200 is not over
            // 1500).
            if (currentTime - lastClickTime > time || this@singleClick is Checkable) {
                // Only accepted clicks update the stored time, so repeated taps do not extend the
                // lockout.
                lastClickTime = currentTime
                block(this@singleClick)
            }
        }
    })
}

/**
 * 设置防重复点击注册
 * @param T : View  T是View的子类都可以调用
 * @param this@singleClick : T 也就是指调用该扩展方法的view也就是哪个view调用了它，
 *        它就是哪个view，比如R.id.mainBtn.singleClick {} 即为R.id.mainBtn
 * @param time : Long 防抖间隔时间不填有默认值, 单位毫秒
 * @param onClickListener: View.OnClickListener 回调对象
 */
inline fun <T : View> T.singleClick(onClickListener: View.OnClickListener, time: Long = 1500L) {
    this.setOnClickListener {
        val currentTime = System.currentTimeMillis()
        // Same rule as the lambda overload: Checkable views always pass, and other views must wait
        // more than time ms.
        if (currentTime - lastClickTime > time || this is Checkable) {
            lastClickTime = currentTime
            onClickListener.onClick(this)
        }
    }
}

/**
 * 给View存储时间的数据位置
 */
var <T : View> T.lastClickTime: Long
    set(value) = setTag(1766613352, value)
    get() = getTag(1766613352) as? Long ?: 0L
