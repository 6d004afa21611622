package cn.dranerex.school.jobs

import android.content.Intent
import android.view.View
import android.widget.TextView
import cn.dranerex.school.R
import cn.dranerex.school.mvp.controller.activity.MapSignActivity
import cn.dranerex.school.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J9, the on-site class sign-in (面授打卡): signing is open only inside the 100 m circle around the class. */
@RunWith(RobolectricTestRunner::class)
class MapSignTest {
    @get:Rule
    val store = Jobs.KeepStore()

    @After
    fun nowhere() {
        System.clearProperty("baidu.location")
    }

    /** The sign-in screen of the on-site class 2004 as LiveVideoManager opens it (teachMethod 3). */
    private fun signIn(isSign: Int = 0): MapSignActivity {
        Jobs.loginAs("13800000001")
        val cp = Jobs.stored("classes", "cpId", "2004")
        return Jobs.start(MapSignActivity::class.java, Intent().putExtra("learnId", "L1001").putExtra("cpId", "2004")
            .putExtra("coord", cp.get("coord").asString).putExtra("isSign", isSign).putExtra("cpAdress", cp.get("cpAddress").asString))
    }

    private fun status(screen: MapSignActivity) = screen.findViewById<TextView>(R.id.tv_status).text.toString()

    @Test
    fun insideTheCircleTheStudentMaySignIn() {
        System.setProperty("baidu.location", "31.8206,117.2273")
        val screen = signIn()
        assertEquals("面授打卡", screen.findViewById<TextView>(R.id.title_component).text.toString())
        waitFor { "已在签到范围" in status(screen) }
        assertTrue(status(screen).startsWith("上课地址:合肥市蜀山区长江西路100号教学楼201室"))
        val sign = screen.findViewById<TextView>(R.id.tv_sign)
        assertTrue(sign.isEnabled)
        sign.performClick()
        assertTrue(Jobs.texts(Jobs.dialog()!!.window!!.decorView).contains("签到需要拍摄人脸照片"))
    }

    @Test
    fun outsideTheCircleSigningIsClosed() {
        System.setProperty("baidu.location", "31.8300,117.2400")
        val screen = signIn()
        waitFor { "不在签到范围" in status(screen) }
        assertFalse(screen.findViewById<View>(R.id.tv_sign).isEnabled)
    }

    @Test
    fun aClassAlreadySignedShowsItDone() {
        System.setProperty("baidu.location", "31.8206,117.2273")
        val screen = signIn(isSign = 1)
        Jobs.settle()
        assertTrue(status(screen).endsWith("已完成签到"))
        assertFalse(screen.findViewById<View>(R.id.tv_sign).isEnabled)
    }
}
