/*
 * Checks the home screen's 我的 tab and the coupons page for the seeded student. mineTab opens the
 * home screen, taps the fourth tab and returns the tab's view, or null when the 我的 fragment is not
 * visible. The profile test reads the card's fields, taps the daily sign-in and checks both the
 * screen and the server's user record; the logged-out test expects the login screen instead of the
 * tab. The coupons test compares a valid and an expired coupon row.
 */
package cn.dranerex.school.jobs

import android.view.View
import android.widget.TextView
import cn.dranerex.school.R
import cn.dranerex.school.jobs.Jobs.rowViews
import cn.dranerex.school.jobs.Jobs.start
import cn.dranerex.school.jobs.Jobs.text
import cn.dranerex.school.mvp.controller.activity.CouponsActivity
import cn.dranerex.school.mvp.controller.activity.HomeActivity
import cn.dranerex.school.mvp.controller.activity.LoginActivity
import cn.dranerex.school.mvp.controller.fragment.MineItem
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The "Mine" tab: profile card, avatar, daily sign-in and the counters it leads to. */
@RunWith(RobolectricTestRunner::class)
class MineJobTest {
    /**
     * JUnit applies this rule around every test in the class.
     */
    @get:Rule
    val keep = Jobs.FreshStart()

    /** The home screen on its 我的 tab (a tap on the bottom bar). */
    private fun mineTab(): Pair<HomeActivity, View?> {
        val home = start<HomeActivity>()
        Jobs.tab(home, 3)
        // Null when no visible 我的 fragment exists, which is how the logged-out case shows.
        return home to home.supportFragmentManager.fragments.firstOrNull { it is MineItem && it.isVisible }?.view
    }

    @Test
    fun theMineTabShowsTheProfileAndTheDailySignInEarnsPoints() {
        Jobs.login(Jobs.STUDENT) // logged in on the login screen
        val mine = mineTab().second!!
        fun shown(id: Int) = mine.findViewById<TextView>(id).text.toString()
        // Waits until both the points and a not-yet-signed button are loaded before reading the
        // rest.
        Jobs.await { shown(R.id.tv_zhimi_count) == "1200" && shown(R.id.tv_sign) == "签到" }
        assertEquals("晓晓", shown(R.id.tv_name))
        assertEquals("13800000001", shown(R.id.tv_mobile))
        assertEquals("已签到3天", shown(R.id.tv_sign_count))
        // The student count row is hidden for this user.
        assertEquals(View.GONE, mine.findViewById<View>(R.id.ll_student_count).visibility)

        Jobs.tap(mine.findViewById(R.id.tv_sign))
        // Signing adds one day (3 to 4) and 5 points (1200 to 1205), and the button is disabled
        // afterwards.
        Jobs.await { shown(R.id.tv_sign) == "已签到" }
        assertEquals("已签到4天", shown(R.id.tv_sign_count))
        assertEquals("1205", shown(R.id.tv_zhimi_count))
        assertFalse(mine.findViewById<View>(R.id.tv_sign).isEnabled)
        val user = Jobs.server.items("users").first { it.get("mobile").asString == Jobs.STUDENT }
        // The server's user record holds the new 1205 as well.
        assertEquals(1205, user.get("zhimi").asInt)
    }

    @Test
    fun theMineTabAsksALoggedOutUserToLogIn() {
        val (_, mine) = mineTab()
        // A logged-out user is sent to the login screen instead.
        assertEquals(LoginActivity::class.java.name, Jobs.next().component!!.className)
        assertTrue(mine == null)
    }

    @Test
    fun theCouponsPageMarksAnExpiredCouponAndDisablesIt() {
        Jobs.login(Jobs.STUDENT) // logged in on the login screen
        val screen = start<CouponsActivity>()
        Jobs.await { rowViews(screen.findViewById(R.id.rv_show)).size == 2 }
        // Rows are picked by coupon name, so the order of the list does not matter.
        val (valid, expired) = listOf("学费抵用券", "新生教材券").map { name -> rowViews(screen.findViewById(R.id.rv_show)).first { text(it).contains(name) } }

        assertEquals("200", valid.findViewById<TextView>(R.id.tv_coupon_fee).text.toString())
        assertEquals("有效期：2025-01-01--2030-12-31", valid.findViewById<TextView>(R.id.tv_limit_time).text.toString())
        // The valid coupon hides the expired mark and keeps its title enabled.
        assertEquals(View.GONE, valid.findViewById<View>(R.id.iv_guoqi).visibility)
        assertTrue(valid.findViewById<View>(R.id.tv_coupon_title).isEnabled)

        // The expired coupon shows the mark and has both its title and its whole row disabled.
        assertEquals(View.VISIBLE, expired.findViewById<View>(R.id.iv_guoqi).visibility)
        assertFalse(expired.findViewById<View>(R.id.tv_coupon_title).isEnabled)
        assertFalse(expired.findViewById<View>(R.id.clContainer).isEnabled)
    }
}
