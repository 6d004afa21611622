/*
 * An activity from the video player library that adds nothing.
 */
package cn.dranerex.school.mvp.controller.activity

import com.baijiayun.videoplayer.ui.activity.BaseActivity

class WatchTestActivity : BaseActivity() {
}
