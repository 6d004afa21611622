/*
 * Tests H5TopIcActivity, which loads the url extra into its WebView and registers an object named
 * Android for the page's script. The helpers find that web view and fetch the registered object
 * through Robolectric's shadow. They then call one of its methods by name through reflection, as
 * the page's script would. The tests check what the app does in answer: the page it loads, the
 * login screen it starts, and the points it awards.
 */
package cn.dranerex.school.jobs

import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import cn.dranerex.school.R
import cn.dranerex.school.constant.Constant
import cn.dranerex.school.jobs.Jobs.app
import cn.dranerex.school.mvp.controller.activity.H5TopIcActivity
import cn.dranerex.school.mvp.controller.activity.HomeActivity
import cn.dranerex.school.mvp.controller.activity.LoginActivity
import cn.dranerex.school.mvp.controller.fragment.HomeStudyItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Web pages inside the app (H5TopIcActivity): the page a link names, and what the page asks of the app. */
@RunWith(RobolectricTestRunner::class)
class WebPageTest {
    @get:Rule
    val store = Jobs.FreshStart()

    /**
     * The id is taken from com.umeng.socialize.core.R, not from the app's R.
     */
    private fun web(screen: H5TopIcActivity): WebView = screen.findViewById(com.umeng.socialize.core.R.id.webView)

    /** What the page's script can call: the app's "Android" interface. */
    private fun android(screen: H5TopIcActivity): Any = shadowOf(web(screen)).getJavascriptInterface("Android")

    /**
     * Invokes the first public method with this name, whatever its parameters. If there is no such
     * method, first() throws NoSuchElementException.
     */
    private fun call(target: Any, name: String, vararg args: Any) =
        target.javaClass.methods.first { it.name == name }.invoke(target, *args)

    @Test
    fun theStudentRecordsShortcutOpensItsPageWithTheLogin() {
        val home = Jobs.studyTab("13800000001")
        val open = Jobs.shortcut(home, Jobs.studyContent(home) as HomeStudyItem, "学籍资料")!!
        val screen = Jobs.follow(open) as H5TopIcActivity
        val url = shadowOf(web(screen)).lastLoadedUrl
        // The loaded page starts with completeMaterial and auth and ends with learnId=91001.
        assertTrue(url, url.startsWith(Constant.BASE_H5_URL + "inApp/completeMaterial?auth="))
        assertTrue(url, url.endsWith("&learnId=91001"))
    }

    @Test
    fun aPageThatAsksForTheLoginOpensTheLoginScreen() {
        // No user is logged in for this test.
        val screen = Jobs.start(H5TopIcActivity::class.java, Intent().putExtra("url", Constant.BASE_H5_URL + "aboutUs"))
        call(android(screen), "getLoginStatus", "1")
        // getLoginStatus("1") from the page starts LoginActivity.
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    @Test
    fun watchingAHotCourseEarnsPointsOnce() {
        Jobs.loginAs("13800000001")
        val screen = Jobs.start(H5TopIcActivity::class.java, Intent().putExtra("url", Constant.BASE_H5_URL + "inApp/courseDetail?id=2001")
            .putExtra("collectId", "2001"))
        // Reports 30 minutes of learning for the course page opened with collectId 2001.
        call(android(screen), "getCourseLearnTimeFunc", "30")
        // The reward dialog is awaited until it reads 爱币+10, since it shows only after the server
        // answers.
        Jobs.await { Jobs.dialog()?.findViewById<TextView>(R.id.tv_ai_count)?.text?.toString() == "爱币+10" }
        assertEquals("已经连续学习30分钟啦!", Jobs.dialog()!!.findViewById<TextView>(R.id.tv_lianxu_count).text.toString())
        // The student's stored zhimi ends at 1210.
        assertEquals(1210, Jobs.stored("users", "mobile", "13800000001").get("zhimi").asInt)
    }
}
