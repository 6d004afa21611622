/*
 * A Robolectric walk through the app start from a launcher intent. It starts SplashActivity,
 * prints and accepts the consent dialog, and follows the started intent to GuideActivity. There it
 * moves the pager to index 2 and taps the start button, then follows on to HomeActivity and prints
 * its texts. next runs the main looper for up to 200 rounds of 20 ms until the given activity has
 * started another one. texts gathers the non-blank text of each visible TextView under a view.
 */
package cn.dranerex.school

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import cn.dranerex.school.mvp.controller.activity.GuideActivity
import cn.dranerex.school.mvp.controller.activity.HomeActivity
import cn.dranerex.school.mvp.controller.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The README's start command: the app from its launcher intent against the backend stand-in, through
 * the consent dialog and the guide to Home, printing the texts on each screen it reaches.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    /**
     * A hidden group hides its whole subtree, so the visibility check has to come before the
     * recursion.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    private fun print(activity: Activity) {
        println("== ${activity.javaClass.simpleName}")
        texts(activity.window.decorView).forEach { println("   $it") }
    }

    private fun next(from: Activity): Intent {
        // Up to 200 rounds with a 20 ms sleep, about 4 s, for work that finishes only after a
        // delay.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(from).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        // Reaching here means no intent arrived in time, and the test fails naming the activity it
        // waited on.
        error("${from.javaClass.simpleName} started nothing")
    }

    @Test
    fun startsFromTheLauncherThroughTheGuideToHome() {
        // Touching the lazy property starts the server before any activity makes a request.
        TestServer.server
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        println("== consent dialog")
        texts(ShadowDialog.getLatestDialog().window!!.decorView).forEach { println("   $it") }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_right).performClick()
        val toGuide = next(splash)
        print(splash)
        assertEquals(GuideActivity::class.java.name, toGuide.component?.className)
        val guide = Robolectric.buildActivity(GuideActivity::class.java, toGuide).setup().get()
        // At index 2 the start button is visible, as StartTest checks, so the click below can go
        // through.
        guide.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager).currentItem = 2
        print(guide)
        guide.findViewById<View>(R.id.tv_goto_study).performClick()
        val toHome = next(guide)
        assertEquals(HomeActivity::class.java.name, toHome.component?.className)
        val home = Robolectric.buildActivity(HomeActivity::class.java, toHome).setup().get()
        // Home starts nothing to wait for, so the looper is simply run for 50 rounds before
        // printing.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        print(home)
    }
}
