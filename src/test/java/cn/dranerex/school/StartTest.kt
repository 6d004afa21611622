/*
 * Robolectric tests of the start flow, each run under the Jobs.FreshStart rule and reading the
 * app's default SharedPreferences file directly. seenBefore writes the keys that mark consent as
 * given and the guide as seen for a version, so a test can begin as a returning device. Tests
 * start activities with Jobs.start and read the next started intent with Jobs.next or
 * Jobs.started. Dialogs are found through ShadowDialog. The update test edits the versionInfo
 * object in Jobs.server.store before Home starts.
 */
package cn.dranerex.school

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import androidx.viewpager.widget.ViewPager
import cn.dranerex.school.jobs.Jobs
import cn.dranerex.school.jobs.Jobs.app
import cn.dranerex.school.mvp.controller.activity.GuideActivity
import cn.dranerex.school.mvp.controller.activity.HomeActivity
import cn.dranerex.school.mvp.controller.activity.LoginActivity
import cn.dranerex.school.mvp.controller.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The start: the consent dialog (agree / refuse), where the splash leads on a first, a later and an updated
 * start, the guide, Home's login-only tabs and the update offer.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * A getter, so each test builds a new intent and an extra put in one test cannot leak into
     * another.
     */
    private val launcher get() = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
    /**
     * Named like the default preferences file, so these are the values the app reads and writes
     * there.
     */
    private val prefs get() = RuntimeEnvironment.getApplication().let { it.getSharedPreferences(it.packageName + "_preferences", Context.MODE_PRIVATE) }

    @get:Rule
    val store = Jobs.FreshStart()

    private fun consentButton(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id)

    /** A device that agreed and saw the guide of this version. */
    private fun seenBefore(version: String? = app.localVersionName) {
        // commit writes before returning, so the values are in place before the activity under
        // test reads them.
        prefs.edit().putBoolean("showyinDialog", false).putBoolean("isFirstBoot", true).putString("version_name", version).commit()
    }

    @Test
    fun agreeingOnAFirstStartOpensTheGuide() {
        val splash = Jobs.start(SplashActivity::class.java, launcher)
        consentButton(R.id.tv_right).performClick()
        assertEquals(GuideActivity::class.java.name, Jobs.next(splash).component?.className)
        // The splash shows its hint text once consent is given.
        assertEquals("考试通过是目的", splash.findViewById<TextView>(R.id.tv_hint).text.toString())
        assertFalse(prefs.getBoolean("showyinDialog", true))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun refusingFinishesTheSplashAndStoresNothing() {
        val splash = Jobs.start(SplashActivity::class.java, launcher)
        consentButton(R.id.tv_left).performClick()
        assertTrue(splash.isFinishing)
        // After a refusal neither key may exist, so the next start asks for consent again.
        assertFalse(prefs.contains("showyinDialog") || prefs.contains("isFirstBoot"))
        assertNull(Jobs.started(splash))
    }

    @Test
    fun aLaterStartSkipsConsentAndGuideAndHandsThePushExtrasToHome() {
        seenBefore()
        // The extra is a JSON string; only its arrival at Home unchanged is checked.
        val splash = Jobs.start(SplashActivity::class.java, launcher.putExtra("cn.jpush.android.EXTRA", "{\"msgType\":4}"))
        assertNull(ShadowDialog.getLatestDialog())
        val home = Jobs.next(splash)
        assertEquals(HomeActivity::class.java.name, home.component?.className)
        assertEquals("{\"msgType\":4}", home.getStringExtra("cn.jpush.android.EXTRA"))
    }

    @Test
    fun afterAnUpdateTheGuideShowsAgain() {
        // An older stored version name sends the splash to the guide again.
        seenBefore("1.0.0")
        assertEquals(GuideActivity::class.java.name, Jobs.next(Jobs.start(SplashActivity::class.java, launcher)).component?.className)
    }

    @Test
    fun theGuideRecordsTheFirstBootAndItsLastPageGoesHome() {
        val guide = Jobs.start(GuideActivity::class.java)
        // Starting the guide by itself records the first boot.
        assertTrue(prefs.getBoolean("isFirstBoot", false))
        val button = guide.findViewById<View>(R.id.tv_goto_study)
        // At index 2 the start button must be visible.
        guide.findViewById<ViewPager>(R.id.viewpager).currentItem = 2
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()
        assertEquals(HomeActivity::class.java.name, Jobs.next(guide).component?.className)
    }

    @Test
    fun loggedOutTheStudyTabOpensTheLoginAndHomeStaysOnItsFirstTab() {
        val home = Jobs.start(HomeActivity::class.java)
        val tabs = home.findViewById<ViewGroup>(R.id.bottom_navigation)
        // Child 2 of the bar is the third tab. Because the position stays 0 while LoginActivity
        // opens, the bar's onTabPreSelected must have answered false.
        tabs.getChildAt(2).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        assertEquals(0, (tabs as com.galvebex.baselibrary.views.bottomnavigation.BottomNavigationBar).currentSelectedPosition)
    }

    @Test
    fun aNewerVersionOnTheServerIsOfferedOnHome() {
        seenBefore()
        // Raising the server's version makes Home offer the update.
        Jobs.server.store.getAsJsonObject("versionInfo").addProperty("version", "4.10.0")
        run {
            Jobs.start(HomeActivity::class.java)
            Jobs.settle()
            // Several dialogs may have been shown, so the offer is taken as the one still showing
            // that holds tv_update.
            val offer = ShadowDialog.getShownDialogs().first { it.isShowing && it.findViewById<View>(R.id.tv_update) != null }
            assertTrue(Jobs.texts(offer.window!!.decorView).containsAll(listOf("新版本\n修复已知问题", "关闭")))
            // Tapping the close area must dismiss the offer.
            offer.findViewById<View>(R.id.cl_close).performClick()
            assertFalse(offer.isShowing)
        }
    }
}
