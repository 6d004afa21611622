/*
 * Checks the message centre for the logged-in student against the fake server's three seeded
 * messages. messages() opens the list and waits for all three rows; the tests then read a row's
 * fields, tap its button and watch both the stored message status and the app's unread count. A
 * class reminder with an empty access code is refused with a toast and opens no screen, yet is
 * still marked read.
 */
package cn.dranerex.school.jobs

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.R
import cn.dranerex.school.jobs.Jobs.rowViews
import cn.dranerex.school.jobs.Jobs.start
import cn.dranerex.school.jobs.Jobs.tap
import cn.dranerex.school.jobs.Jobs.text
import cn.dranerex.school.mvp.controller.activity.MessageDetailActivity
import cn.dranerex.school.mvp.controller.activity.NewMessageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Message centre (消息): the list, reading a message, a class reminder. */
@RunWith(RobolectricTestRunner::class)
class MessageJobTest {
    /**
     * JUnit applies this rule around every test in the class.
     */
    @get:Rule
    val keep = Jobs.FreshStart()

    /**
     * first throws when no message has this id.
     */
    private fun message(id: Int) = Jobs.server.items("messages").first { it.get("customerMsgId").asInt == id }

    private fun list(screen: NewMessageActivity) = screen.findViewById<RecyclerView>(R.id.recyclerView)

    /** The student, logged in on the login screen, opens 我的 › 消息 and its three messages are listed. */
    private fun messages(): NewMessageActivity {
        Jobs.login(Jobs.STUDENT)
        val screen = start<NewMessageActivity>()
        Jobs.await { rowViews(list(screen)).size == 3 }
        return screen
    }

    @Test
    fun openingAnUnreadNoticeMarksItReadAndShowsIt() {
        val screen = messages()
        // Two of the three messages start unread.
        assertEquals(2, Jobs.app.unreadCount)
        val notice = rowViews(list(screen)).first { text(it).contains("第2讲将于今天开讲") }
        assertEquals("系统公告", notice.findViewById<TextView>(R.id.tv_title).text.toString())

        // The tap on this button opens the message.
        tap(notice.findViewById(R.id.iv_delete))
        // Opening marks the message read on the server (status 1), and the app's unread count then
        // drops from 2 to 1.
        Jobs.await { message(1).get("customerMsgStatus").asInt == 1 }
        Jobs.await { Jobs.app.unreadCount == 1 }
        val detail = Jobs.follow(Jobs.next()) as MessageDetailActivity
        Jobs.await { detail.findViewById<TextView>(R.id.title_text).text.toString() == "开课通知" }
    }

    @Test
    fun aMessageSentInTheAfternoonShowsItsTimeOnTheTwentyFourHourClock() {
        // The stored send time is set to the afternoon before the list loads.
        message(1).addProperty("sendTime", "2026-03-02 14:05:00")
        val screen = messages()
        val notice = rowViews(list(screen)).first { text(it).contains("第2讲将于今天开讲") }
        // The row shows it unchanged, with the hour as 14 rather than 2.
        assertEquals("2026-03-02 14:05:00", notice.findViewById<TextView>(R.id.tv_content_time).text.toString())
    }

    @Test
    fun aClassReminderWithoutAnAccessCodeIsRefused() {
        // An empty access code makes the reminder unusable.
        message(2).addProperty("liveAccessCode", "")
        val screen = messages()
        val reminder = rowViews(list(screen)).first { text(it).contains("上课提醒") }

        tap(reminder.findViewById(R.id.iv_delete))
        Jobs.await { Jobs.toast() == "参加码不正确" }
        // No live class screen is started.
        assertNull(Jobs.started())
        Jobs.await { message(2).get("customerMsgStatus").asInt == 1 } // read before the store is put back
    }
}
