/*
 * Covers the settings screen and the pages it leads to: the push switch, log out, change password,
 * the update check and account deletion. Every test logs a user in first and drives the screens
 * with taps. Server-side effects are read back from Jobs.server: the SMS code it sent, the stored
 * password, the version record and the user list.
 */
package cn.dranerex.school.jobs

import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.dranerex.school.R
import cn.dranerex.school.jobs.Jobs.start
import android.widget.Switch
import cn.dranerex.school.jobs.Jobs.rowViews
import cn.dranerex.school.mvp.controller.activity.ChangePasswordActivity
import cn.dranerex.school.mvp.controller.activity.LoginActivity
import cn.dranerex.school.mvp.controller.activity.PrivacyActivity
import cn.dranerex.school.mvp.controller.activity.SettingsActivity
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.PushDelivery
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Settings, change password, privacy, delete account, log out. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobTest {
    @get:Rule
    val keep = Jobs.FreshStart()

    /**
     * Type inference on the return type tells start to launch SettingsActivity.
     */
    private fun settings(): SettingsActivity = start() // 我的 › 设置

    @Test
    fun thePushSwitchStopsAndResumesNotificationsAndLogOutLeavesTheLogin() {
        Jobs.login(Jobs.STUDENT) // logged in on the login screen
        val screen = settings()
        // The push switch is the first row of the settings list, and its label text reports the
        // push state.
        val push = rowViews(screen.findViewById(R.id.recyclerView))[0]
        val switch = push.findViewById<Switch>(R.id.switch_iv)
        assertEquals("推送已关闭", push.findViewById<TextView>(R.id.text).text.toString())

        Jobs.tap(switch)
        assertEquals("推送已开启", push.findViewById<TextView>(R.id.text).text.toString())
        assertFalse(JPushInterface.isPushStopped(Jobs.app))
        // While push is on, a notification is shown and gets a positive id; once push is stopped
        // the same call returns 0.
        assertTrue(PushDelivery.notification(Jobs.app, "示例学堂", "上课提醒", "") > 0)
        Jobs.tap(switch)
        assertEquals("推送已关闭", Jobs.toast())
        assertEquals(0, PushDelivery.notification(Jobs.app, "示例学堂", "上课提醒", ""))

        Jobs.tap(screen.findViewById(R.id.exit))
        assertNull(Jobs.app.currentUser)
        // Logging out clears the current user and starts the login screen.
        assertEquals(LoginActivity::class.java.name, Jobs.next().component!!.className)
    }

    @Test
    fun theNewPasswordMustBeTypedTwiceAlikeAndIsStoredWithTheSmsCode() {
        Jobs.login(Jobs.STUDENT) // logged in on the login screen
        val from = settings()
        Jobs.clickRow(from.findViewById(R.id.recyclerView), "修改密码")
        // The row starts ChangePasswordActivity from the settings screen; following that intent
        // creates the screen.
        val screen = (Jobs.follow(Jobs.next(from)) as ChangePasswordActivity)
        // The phone number is shown masked, keeping only its first three and last four digits.
        assertEquals("发送验证码到您的手机号：138****0001", screen.findViewById<TextView>(R.id.getter_tips).text.toString())
        assertEquals("获取验证码", screen.findViewById<TextView>(R.id.send_verify).text.toString())
        Jobs.tap(screen.findViewById(R.id.send_verify))
        Jobs.await { Jobs.server.codeSentTo(Jobs.STUDENT) != null }
        screen.findViewById<EditText>(R.id.verify_code_text).setText(Jobs.server.codeSentTo(Jobs.STUDENT))
        screen.findViewById<EditText>(R.id.new_pwd_text).setText("study2024")
        screen.findViewById<EditText>(R.id.password_text).setText("study2025")
        Jobs.tap(screen.findViewById(R.id.submit))
        // The two new password fields differ, so submit is refused with a toast.
        assertEquals("密码不正确", Jobs.toast())

        screen.findViewById<EditText>(R.id.password_text).setText("study2024")
        Jobs.tap(screen.findViewById(R.id.submit))
        // Success finishes the screen, after which the server holds the new password.
        Jobs.await { screen.isFinishing }
        assertEquals("密码修改成功", Jobs.toast())
        assertEquals("study2024", Jobs.server.items("users").first { it.get("mobile").asString == Jobs.STUDENT }.get("password").asString)
    }

    @Test
    fun downloadUpdateOffersOnlyANewerVersionOfTheServer() {
        Jobs.login(Jobs.STUDENT) // logged in on the login screen
        val screen = settings()
        // An update offer is any showing dialog that contains a tv_update view; a toast alone
        // means there is nothing newer.
        fun offer() = ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && it.findViewById<View>(R.id.tv_update) != null }
        Jobs.clickRow(screen.findViewById(R.id.recyclerView), "下载更新") // the server has the app's own version 4.4.1
        Jobs.await { Jobs.toast() == "暂无更新" }
        assertNull(offer())

        // For this to count as newer, versions must be compared part by part as numbers: as plain
        // strings, 4.10.0 would sort below 4.4.1.
        Jobs.server.store.getAsJsonObject("versionInfo").addProperty("version", "4.10.0")
        Jobs.settle()
        Jobs.clickRow(screen.findViewById(R.id.recyclerView), "下载更新")
        Jobs.await { offer() != null }
    }

    private fun confirm(screen: PrivacyActivity, code: String) {
        screen.findViewById<EditText>(R.id.password).setText(code)
        Jobs.tap(screen.findViewById(R.id.submit))
        // Submitting asks for confirmation in a dialog, and its right button confirms.
        Jobs.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right))
    }

    @Test
    fun deletingTheAccountNeedsTheSmsCodeThenLogsOut() {
        val mobile = "13900000024"
        Jobs.login(mobile) // a new user, made by logging in on the login screen
        val screen = start<PrivacyActivity>()
        assertEquals("注销手机号:$mobile", screen.findViewById<TextView>(R.id.tv_account).text.toString())
        // Submit stays disabled until an SMS code has been requested.
        assertFalse(screen.findViewById<TextView>(R.id.submit).isEnabled)
        assertEquals("获取验证码", screen.findViewById<TextView>(R.id.send_verify).text.toString())

        Jobs.tap(screen.findViewById(R.id.send_verify))
        Jobs.await { Jobs.server.codeSentTo(mobile) != null }
        val code = Jobs.server.codeSentTo(mobile)!!
        // Picks a code that surely differs from the sent one: 111111 if the sent code is 000000,
        // otherwise 000000.
        confirm(screen, if (code == "000000") "111111" else "000000")
        Jobs.await { Jobs.toast() == "验证码错误" }
        assertNotNull(Jobs.app.currentUser)

        confirm(screen, code)
        Jobs.await { Jobs.app.currentUser == null }
        assertEquals("注销成功", Jobs.toast())
        // A successful deletion removes the user from the server as well as logging out.
        assertTrue(Jobs.server.items("users").none { it.get("mobile").asString == mobile })
        assertNull(Jobs.app.currentUser)
    }
}
