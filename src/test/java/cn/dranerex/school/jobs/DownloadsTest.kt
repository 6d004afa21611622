package cn.dranerex.school.jobs

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.dranerex.school.R
import cn.dranerex.school.base.http.downloadfile.DbDownUtil
import cn.dranerex.school.base.http.downloadfile.DownState
import cn.dranerex.school.mvp.controller.activity.MyDownloadActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/**
 * Downloads: a class's playback video and a file are downloaded from its resource panel (on mobile data once
 * the user agrees); the video is kept under 我的下载 and the panel opened again shows the file done.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadsTest {
    @get:Rule
    val store = Jobs.FreshStart()

    @Test
    fun onMobileDataTheVideoIsDownloadedOnceAgreedAndKeptUnderMyDownloads() {
        val network = Jobs.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED))
        // the files of class 第1讲 (its 资料 button on the course's class list)
        val course = Jobs.course("13800000001", "管理学基础")
        val classes = Jobs.pageList(course.findViewById<ViewPager>(R.id.mViewPager), 0, course.supportFragmentManager, R.id.recyclerView, "第1讲 管理与管理者")
        Jobs.freshTaps() // the last test's last tap is not this one's
        Jobs.clickRow(classes, "第1讲 管理与管理者", R.id.resource)
        var files: RecyclerView? = null
        Jobs.await {
            files = Jobs.dialog()?.findViewById(R.id.recyclerView)
            files != null && Jobs.rows(files!!).flatten().contains("第1讲 回放视频")
        }
        val panel = Jobs.dialog()!!
        Jobs.clickRow(files!!, "第1讲 回放视频", R.id.cl_fileState)
        val ask = Jobs.dialog()!!
        assertTrue(Jobs.texts(ask.window!!.decorView).any { "当前为非wifi环境" in it })
        ask.findViewById<View>(R.id.tv_right).performClick()
        Jobs.await { DbDownUtil.getInstance().queryDownByVideoId("3002")?.stateInte == DownState.FINISH.state }
        // a file too; the panel opened again shows it done
        Jobs.clickRow(files!!, "第1讲 讲义.pdf", R.id.cl_fileState)
        Jobs.dialog()!!.findViewById<View>(R.id.tv_right).performClick()
        Jobs.await { DbDownUtil.getInstance().queryDownByUrl("https://static.example/course/101/lesson1.pdf")?.stateInte == DownState.FINISH.state }
        panel.cancel()
        Jobs.freshTaps()
        Jobs.clickRow(classes, "第1讲 管理与管理者", R.id.resource)
        var again: RecyclerView? = null
        Jobs.await { again = Jobs.dialog()?.takeIf { it != panel }?.findViewById(R.id.recyclerView); again != null }
        val done = Jobs.rowViews(again!!).first { "第1讲 讲义.pdf" in Jobs.texts(it) }
        assertEquals(R.mipmap.icon_filedownload_state_wancheng, shadowOf(done.findViewById<View>(R.id.iv_fileState).background).createdFromResId)

        val downloads = Jobs.start(MyDownloadActivity::class.java)
        val videos = downloads.findViewById<RecyclerView>(R.id.rv_download)
        Jobs.await { Jobs.rows(videos).flatten().any { "第1讲 回放视频" in it } }
    }
}
