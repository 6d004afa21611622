package cn.dranerex.school.jobs

import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import cn.dranerex.school.R
import cn.dranerex.school.jobs.Jobs2.start
import cn.dranerex.school.mvp.controller.activity.AppScopeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J17 feedback, work orders, service staff. */
@RunWith(RobolectricTestRunner::class)
class FeedbackJobTest {

    @Test
    fun appRatingIsStoredWithItsTextAndARatingOfNoStarsIsRefused() {
        Jobs2.login(Jobs2.STUDENT) // user from a real login reply (LoginPresenter)
        val stored = Jobs2.server.list("appFeedback")
        val before = stored.size()
        val screen = start<AppScopeActivity>()
        val stars = screen.findViewById<RatingBar>(R.id.ratingBar)

        stars.rating = 0f
        Jobs2.tap(screen.findViewById(R.id.submit))
        Jobs2.until { Jobs2.toast() == "请为我们打分" }
        assertFalse(screen.isFinishing)

        stars.rating = 3f
        assertEquals("不错", screen.findViewById<TextView>(R.id.rating_state).text.toString())
        screen.findViewById<EditText>(R.id.edit).setText("回放加载有点慢")
        assertEquals("7/1400", screen.findViewById<TextView>(R.id.edit_indicator).text.toString())
        Jobs2.tap(screen.findViewById(R.id.submit))
        Jobs2.until { screen.isFinishing }
        assertEquals("反馈成功", Jobs2.toast())
        assertEquals(before + 1, stored.size())
        val last = stored.last().asJsonObject
        assertEquals(3, last.get("satisfaction").asInt)
        assertEquals("回放加载有点慢", last.get("feedbackContent").asString)
        assertTrue(last.get("customerId").asString == "1001")
    }
}
