package cn.dranerex.school.jobs

import android.view.View
import android.widget.TextView
import cn.dranerex.school.R
import cn.dranerex.school.jobs.Jobs2.rows
import cn.dranerex.school.jobs.Jobs2.start
import cn.dranerex.school.jobs.Jobs2.text
import cn.dranerex.school.mvp.controller.activity.CouponsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J22 the "Mine" tab: profile card, avatar, daily sign-in and the counters it leads to. */
@RunWith(RobolectricTestRunner::class)
class MineJobTest {

    @Test
    fun theCouponsPageMarksAnExpiredCouponAndDisablesIt() {
        Jobs2.login(Jobs2.STUDENT) // user from a real login reply (LoginPresenter)
        val screen = start<CouponsActivity>()
        Jobs2.until { rows(screen.findViewById(R.id.rv_show)).size == 2 }
        val (valid, expired) = listOf("学费抵用券", "新生教材券").map { name -> rows(screen.findViewById(R.id.rv_show)).first { text(it).contains(name) } }

        assertEquals("200", valid.findViewById<TextView>(R.id.tv_coupon_fee).text.toString())
        assertEquals("有效期：2025-01-01--2030-12-31", valid.findViewById<TextView>(R.id.tv_limit_time).text.toString())
        assertEquals(View.GONE, valid.findViewById<View>(R.id.iv_guoqi).visibility)
        assertTrue(valid.findViewById<View>(R.id.tv_coupon_title).isEnabled)

        assertEquals(View.VISIBLE, expired.findViewById<View>(R.id.iv_guoqi).visibility)
        assertFalse(expired.findViewById<View>(R.id.tv_coupon_title).isEnabled)
        assertFalse(expired.findViewById<View>(R.id.clContainer).isEnabled)
    }
}
