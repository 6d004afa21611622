package cn.dranerex.school.jobs

import android.widget.EditText
import android.widget.TextView
import cn.dranerex.school.R
import cn.dranerex.school.jobs.Jobs2.start
import cn.dranerex.school.mvp.controller.activity.PrivacyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** J24 settings, change password, privacy, delete account, log out. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobTest {

    private fun confirm(screen: PrivacyActivity, code: String) {
        screen.findViewById<EditText>(R.id.password).setText(code)
        Jobs2.tap(screen.findViewById(R.id.submit))
        Jobs2.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right))
    }

    @Test
    fun deletingTheAccountNeedsTheSmsCodeThenLogsOut() {
        val mobile = "13900000024"
        Jobs2.login(mobile) // a new user, made by a real login reply (LoginPresenter)
        val screen = start<PrivacyActivity>()
        assertEquals("注销手机号:$mobile", screen.findViewById<TextView>(R.id.tv_account).text.toString())
        assertFalse(screen.findViewById<TextView>(R.id.submit).isEnabled)

        Jobs2.tap(screen.findViewById(R.id.send_verify))
        Jobs2.until { Jobs2.server.codeSentTo(mobile) != null }
        val code = Jobs2.server.codeSentTo(mobile)!!
        confirm(screen, if (code == "000000") "111111" else "000000")
        Jobs2.until { Jobs2.toast() == "验证码错误" }
        assertNotNull(Jobs2.app.currentUser)

        confirm(screen, code)
        Jobs2.until { Jobs2.app.currentUser == null }
        assertEquals("注销成功", Jobs2.toast())
        assertTrue(Jobs2.server.items("users").none { it.get("mobile").asString == mobile })
        assertNull(Jobs2.app.currentUser)
    }
}
