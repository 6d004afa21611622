/*
 * Drives the profile editor and the my-teacher screen under Robolectric, checking both what the
 * screens show and what reaches the fake server and the app's current user. Each test logs a
 * student in first, starts the screen directly, then uses Jobs.await for results that arrive
 * asynchronously.
 */
package cn.dranerex.school.jobs

import android.content.Intent
import android.widget.TextView
import cn.dranerex.school.R
import cn.dranerex.school.jobs.Jobs.start
import cn.dranerex.school.mvp.controller.activity.EditInfoActivity
import cn.dranerex.school.mvp.controller.activity.MyTeachActivity
import android.widget.EditText
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Edit profile (编辑资料), my teacher (我的老师). */
@RunWith(RobolectricTestRunner::class)
class ProfileJobTest {
    @get:Rule
    val keep = Jobs.FreshStart()

    @Test
    fun editingTheProfileStoresTheNewNicknameAndSex() {
        Jobs.login(Jobs.STUDENT) // logged in on the login screen (a user without an avatar)
        val screen = start<EditInfoActivity>() // 我的 › tap on the name
        val nickname = screen.findViewById<EditText>(R.id.et_nickname)
        assertEquals("晓晓", nickname.text.toString())
        assertEquals("女", screen.findViewById<TextView>(R.id.tv_man).text.toString())
        val stored = Jobs.server.items("users").first { it.get("mobile").asString == Jobs.STUDENT }

        // No save button is tapped: the test expects typing alone to send the new nickname, so
        // both awaits below poll until the server record and the app's cached user hold it.
        nickname.setText("小晓同学")
        Jobs.await { stored.get("nickname").asString == "小晓同学" }
        Jobs.await { Jobs.app.currentUser?.nickname == "小晓同学" }

        Jobs.tap(screen.findViewById(R.id.ll_head_man))
        // The sex picker is a dialog; its first item picks male, which the server records as "1"
        // while the screen shows the character for male.
        Jobs.tap(Jobs.dialog()!!.findViewById(R.id.tv_item1))
        assertEquals("男", screen.findViewById<TextView>(R.id.tv_man).text.toString())
        Jobs.await { stored.get("sex").asString == "1" }
    }


    private fun shown(screen: MyTeachActivity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    @Test
    fun myTeacherShowsTheAssignedTeacherAndDialsHim() {
        Jobs.login(Jobs.STUDENT) // logged in on the login screen
        val screen = start<MyTeachActivity>()
        // The teacher loads asynchronously, so the test waits for the name before asserting the
        // exact line of name and number.
        Jobs.await { shown(screen, R.id.teach_name_1).contains("李明") }

        assertEquals("李明  13800000002", shown(screen, R.id.teach_name_1))
        assertEquals("学历规划师", shown(screen, R.id.teacher_relation))
        Jobs.tap(screen.findViewById(R.id.call_1))
        val dial = Jobs.next()
        // Dialing uses ACTION_DIAL with a tel: URI, which opens the dialer with the number rather
        // than placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:13800000002", dial.dataString)
    }

    @Test
    fun aUserWithoutTeacherGetsTheSchoolLine() {
        Jobs.login("13800000004") // logged in on the login screen; the server has no teacher for him
        val screen = start<MyTeachActivity>()
        // With no teacher on the server, the screen falls back to the school's own service line in
        // the same text view.
        Jobs.await { shown(screen, R.id.teach_name_1).contains("400") }

        assertEquals("示例学堂  400-555-0100", shown(screen, R.id.teach_name_1))
    }
}
