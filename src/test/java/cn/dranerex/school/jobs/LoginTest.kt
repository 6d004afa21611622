/*
 * Runs each login path of LoginActivity, and the screens it opens, against the backend. Each test
 * checks both DisposalApp.currentUser and what the server's store holds afterwards. enter types a
 * mobile and taps the send-code view. It waits until the server holds a new code and the view's
 * text has become a number, then types a code derived from the sent one. Tests tap the app's views
 * with performClick and take each next screen from Jobs.next, opening it with Jobs.follow when the
 * flow continues. The WeChat tests set the system property umeng.wechat.unionid before tapping the
 * WeChat button.
 */
package cn.dranerex.school.jobs

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import cn.dranerex.school.R
import cn.dranerex.school.jobs.Jobs.app
import cn.dranerex.school.jobs.Jobs.server
import cn.dranerex.school.mvp.controller.activity.HomeActivity
import cn.dranerex.school.mvp.controller.activity.LoginActivity
import cn.dranerex.school.mvp.controller.activity.SecondLoginActivity
import cn.dranerex.school.mvp.controller.activity.SetPasswordActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Log in with phone + SMS code (student, staff, a wrong code), WeChat (known account, phone binding), set password. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule
    val store = Jobs.FreshStart()

    @After
    fun noWechatAccount() {
        // A system property lives as long as the JVM, so clearing it keeps one WeChat test's
        // account out of the tests that follow.
        System.clearProperty("umeng.wechat.unionid")
    }

    /** Types the mobile, asks for a code (the countdown shows the server took it) and types the code [code] gives. */
    private fun enter(screen: Activity, phone: Int, send: Int, codeField: Int, mobile: String, code: (String) -> String) {
        screen.findViewById<EditText>(phone).setText(mobile)
        // The code held before the request is kept so the wait can tell a freshly sent code from
        // one left by an earlier request.
        val before = server.codeSentTo(mobile)
        assertEquals("获取验证码", screen.findViewById<TextView>(send).text.toString())
        screen.findViewById<View>(send).performClick()
        // Both must hold: the server has a different code, and the send view's text parses as an
        // integer instead of reading 获取验证码.
        Jobs.await { server.codeSentTo(mobile) != before && screen.findViewById<TextView>(send).text.toString().toIntOrNull() != null }
        screen.findViewById<EditText>(codeField).setText(code(server.codeSentTo(mobile)!!))
    }

    /**
     * With the default function the typed code is exactly the one the server sent.
     */
    private fun loginScreen(mobile: String, code: (String) -> String = { it }): LoginActivity =
        Jobs.start(LoginActivity::class.java).also { enter(it, R.id.et_phone, R.id.tv_send_code, R.id.et_code, mobile, code) }

    @Test
    fun aStudentLogsInWithTheSmsCodeAndReachesHome() {
        val login = loginScreen("13800000001")
        login.findViewById<View>(R.id.tv_login).performClick()
        assertEquals(HomeActivity::class.java.name, Jobs.next(login).component?.className)
        assertEquals("张晓", app.currentUser?.realName)
        assertEquals(1001L, app.currentUser?.customerId)
        assertNull("the code is used up", server.codeSentTo("13800000001"))
        assertTrue(login.isFinishing)
    }

    @Test
    fun aWrongCodeShowsTheServersMessageAndKeepsTheUserOut() {
        // This mapping always yields a code other than the sent one: 000000 becomes 111111 and any
        // other code becomes 000000.
        val login = loginScreen("13800000001") { if (it == "000000") "111111" else "000000" }
        login.findViewById<View>(R.id.tv_login).performClick()
        Jobs.await { Jobs.toast() == "验证码错误" }
        assertTrue(app.isLoginLose)
        assertNull(Jobs.started(login))
    }

    @Test
    fun staffReachHomeOnlyAfterTheirProfileIsLoaded() {
        val login = loginScreen("13800000002")
        login.findViewById<View>(R.id.tv_login).performClick()
        assertEquals(HomeActivity::class.java.name, Jobs.next(login).component?.className)
        assertEquals("2", app.currentUser?.relation)
        assertNotNull(app.currentUser?.extraInfo)
    }

    @Test
    fun aKnownWechatAccountLogsStraightIn() {
        System.setProperty("umeng.wechat.unionid", "wx-union-1001")
        val login = Jobs.start(LoginActivity::class.java)
        login.findViewById<View>(R.id.tv_wechat_login).performClick()
        assertEquals(HomeActivity::class.java.name, Jobs.next(login).component?.className)
        assertEquals("13800000001", app.currentUser?.mobile)
    }

    @Test
    fun anUnknownWechatAccountBindsAPhoneAndTheServerKeepsTheLink() {
        System.setProperty("umeng.wechat.unionid", "wx-new-4")
        val login = Jobs.start(LoginActivity::class.java)
        login.findViewById<View>(R.id.tv_wechat_login).performClick()
        val bind = Jobs.follow(Jobs.next(login))
        assertTrue(bind is SecondLoginActivity)
        assertEquals("绑定手机号", bind.findViewById<TextView>(R.id.title).text.toString())
        // The binding screen's phone, send and code views use the ids password1, send_verify and
        // password2, so enter is given those.
        enter(bind, R.id.password1, R.id.send_verify, R.id.password2, "13800000004") { it }
        bind.findViewById<View>(R.id.submit).performClick()
        assertEquals(HomeActivity::class.java.name, Jobs.next(bind).component?.className)
        assertEquals("13800000004", app.currentUser?.mobile)
        // The stored record for the bound mobile now carries the unionid the test set before
        // tapping.
        assertEquals("wx-new-4", Jobs.stored("users", "mobile", "13800000004").get("unionid").asString)
    }

    @Test
    fun aUserWithoutPasswordSetsOneOnLoginAndLaterRecoversItBySms() {
        // The stored user gets setPassword 1 before logging in; with it, the login below is
        // expected to open SetPasswordActivity with launchFlag 0.
        Jobs.stored("users", "mobile", "13800000004").addProperty("setPassword", 1)
        // run keeps the first login's local names to this block, so the recovery part can declare
        // its own login.
        run {
            val login = loginScreen("13800000004")
            login.findViewById<View>(R.id.tv_login).performClick()
            val set = Jobs.next(login)
            assertEquals(SetPasswordActivity::class.java.name, set.component?.className)
            assertEquals(0, set.getIntExtra("launchFlag", -1))
            assertEquals("13800000004", app.currentUser?.mobile)
            val screen = Jobs.follow(set)
            assertEquals("设置密码", screen.findViewById<TextView>(R.id.title).text.toString())
            listOf(R.id.password1, R.id.password2).forEach { screen.findViewById<EditText>(it).setText("first2024") }
            screen.findViewById<View>(R.id.submit).performClick()
            assertEquals(HomeActivity::class.java.name, Jobs.next(screen).component?.className)
            assertEquals("first2024", Jobs.stored("users", "mobile", "13800000004").get("password").asString)
        }
        // 忘记密码: the phone and its SMS code, then the new password twice
        val login = Jobs.start(LoginActivity::class.java)
        login.findViewById<View>(R.id.tv_forget_password).performClick()
        val find = Jobs.follow(Jobs.next(login))
        assertEquals("找回密码", find.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("晨光书院", find.findViewById<Toolbar>(R.id.toolbar).title)
        enter(find, R.id.password1, R.id.send_verify, R.id.password2, "13800000004") { it }
        find.findViewById<View>(R.id.submit).performClick()
        val reset = Jobs.follow(Jobs.next(find))
        assertEquals("重置密码", reset.findViewById<TextView>(R.id.title).text.toString())
        listOf(R.id.password1, R.id.password2).forEach { reset.findViewById<EditText>(it).setText("study2024") }
        reset.findViewById<View>(R.id.submit).performClick()
        // Waiting for the screen to finish puts the check after the reset request, so the stored
        // password is read only then.
        Jobs.await { reset.isFinishing }
        assertEquals("study2024", Jobs.stored("users", "mobile", "13800000004").get("password").asString)
    }
}
