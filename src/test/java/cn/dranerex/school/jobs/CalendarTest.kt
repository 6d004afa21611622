/*
 * Opens the course calendar the way a student does, through the study card's 课程日历 shortcut, and
 * checks today's class list and the daily sign-in. Each test first changes the seeded store
 * through Jobs.stored and then opens the screen, so the screen reads the changed data. The sign-in
 * test also checks the points and sign dates written back to the stored user.
 */
package cn.dranerex.school.jobs

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.R
import cn.dranerex.school.mvp.controller.activity.CurriculumScheduleNewActivity
import cn.dranerex.school.mvp.controller.fragment.HomeStudyItem
import com.google.gson.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The course calendar (课程日历): today's classes and the daily sign-in with its points. */
@RunWith(RobolectricTestRunner::class)
class CalendarTest {
    @get:Rule
    val store = Jobs.FreshStart()

    /** The calendar as the study card's 课程日历 shortcut opens it. */
    private fun calendar(mobile: String): CurriculumScheduleNewActivity {
        val home = Jobs.studyTab(mobile)
        // The shortcut is looked up on the study card of the home page for that mobile; the !!
        // fails the test if no such shortcut is found.
        val open = Jobs.shortcut(home, Jobs.studyContent(home) as HomeStudyItem, "课程日历")!!
        return Jobs.follow(open) as CurriculumScheduleNewActivity
    }

    @Test
    fun theCalendarListsTodaysClassesAndTheDailySignInEarnsPoints() {
        Jobs.stored("classes", "cpId", "2002").addProperty("startTime", System.currentTimeMillis()) // today at any hour (the seed's now-10m is not, just after midnight)
        val screen = calendar("13800000001")
        assertEquals("课程日历", screen.findViewById<TextView>(R.id.tv_topbar_title).text.toString())
        Jobs.settle(1500)
        // the day list sits in the calendar's header, on the list of the calendar page
        Jobs.rows(screen.findViewById(R.id.mRecyclerView))
        val today = Jobs.rows(screen.findViewById<RecyclerView>(R.id.rv_subjectTask)).flatten()
        // The failure message is today.toString(), so a miss prints every row that was read.
        assertTrue(today.toString(), today.any { "第2讲 计划职能" in it })

        val sign = screen.findViewById<TextView>(R.id.tv_sign)
        assertEquals("签到", sign.text.toString())
        // One click should change the text to 已签到, disable the button and show a dialog with the
        // points added and the day count.
        sign.performClick()
        Jobs.await { sign.text.toString() == "已签到" }
        assertFalse(sign.isEnabled)
        assertEquals("+5", Jobs.dialog()!!.findViewById<TextView>(R.id.tv_sign_money_add).text.toString())
        // The count of 4 and the four stored dates below mean the seeded user had three sign dates
        // before this one.
        assertEquals("4", Jobs.dialog()!!.findViewById<TextView>(R.id.tv_sign_day_count).text.toString())
        val user = Jobs.stored("users", "mobile", "13800000001")
        // The balance of 1205 already includes the 5 points just earned.
        assertEquals(1205, user.get("zhimi").asInt)
        assertEquals(4, user.getAsJsonArray("signDates").size())
    }

    @Test
    fun aStudentWhoSignedInTodayFindsTheButtonDone() {
        // Today's time is added to the stored sign dates before the screen opens, so the button
        // should load already done.
        Jobs.stored("users", "mobile", "13800000001").getAsJsonArray("signDates").add(JsonPrimitive(System.currentTimeMillis()))
        val sign = calendar("13800000001").findViewById<TextView>(R.id.tv_sign)
        Jobs.await { sign.text.toString() == "已签到" }
        assertFalse(sign.isEnabled)
        // The button stays visible even though it is disabled.
        assertEquals(View.VISIBLE, sign.visibility)
    }
}
