/*
 * Checks the on-site class sign-in screen for a logged-in student, with the device location
 * supplied through a system property read by the location code. signIn opens the screen with the
 * class's stored coordinates and address as extras, and the tests read the status line and the
 * sign button's enabled state. The sign-in test goes on through the face-photo prompt, the camera
 * request and a faked camera result, then checks the sign record the fake server stored. The
 * property is cleared after each test so the next one starts without a location.
 */
package cn.dranerex.school.jobs

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import cn.dranerex.school.R
import cn.dranerex.school.mvp.controller.activity.MapSignActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import com.luck.picture.lib.config.SelectorProviders
import java.io.File

/**
 * The on-site class sign-in (面授打卡): signing is open only inside the 100 m circle around the class and takes a
 * face photo.
 */
@RunWith(RobolectricTestRunner::class)
class MapSignTest {
    /**
     * JUnit applies this rule around every test in the class.
     */
    @get:Rule
    val store = Jobs.FreshStart()

    @After
    fun nowhere() {
        // Clearing the property keeps one test's location from reaching the next test.
        System.clearProperty("baidu.location")
    }

    /** The sign-in screen of the on-site class 2004 as LiveVideoManager opens it (teachMethod 3). */
    private fun signIn(isSign: Int = 0): MapSignActivity {
        Jobs.loginAs("13800000001")
        val cp = Jobs.stored("classes", "cpId", "2004")
        // The coordinate and address extras come from the stored record of class 2004, so the
        // screen and the store agree; isSign 1 marks the class as already signed.
        return Jobs.start(MapSignActivity::class.java, Intent().putExtra("learnId", "91001").putExtra("cpId", "2004")
            .putExtra("coord", cp.get("coord").asString).putExtra("isSign", isSign).putExtra("cpAdress", cp.get("cpAddress").asString))
    }

    /**
     * The status line holds the class address followed by whether the user is in range or has
     * signed.
     */
    private fun status(screen: MapSignActivity) = screen.findViewById<TextView>(R.id.tv_status).text.toString()

    @Test
    fun insideTheCircleTheStudentMaySignIn() {
        // A point inside the circle around class 2004.
        System.setProperty("baidu.location", "31.8206,117.2273")
        val screen = signIn()
        assertEquals("面授打卡", screen.findViewById<TextView>(R.id.title_component).text.toString())
        Jobs.await { "已在签到范围" in status(screen) }
        // The status starts with the class address passed in as cpAdress.
        assertTrue(status(screen).startsWith("上课地址:合肥市蜀山区长江西路100号教学楼201室"))
        val sign = screen.findViewById<TextView>(R.id.tv_sign)
        assertTrue(sign.isEnabled)
        sign.performClick()
        val prompt = Jobs.dialog()!!
        // Signing first asks for a face photo in a dialog rather than signing at once.
        assertTrue(Jobs.texts(prompt.window!!.decorView).contains("签到需要拍摄人脸照片"))

        // the photo: the camera app is asked for a picture, takes one and comes back
        shadowOf(Jobs.app).grantPermissions(Manifest.permission.CAMERA)
        Jobs.settle(1000) // the picker ignores taps within 800 ms of the device's start
        prompt.findViewById<View>(R.id.tv_right).performClick()
        var camera: ShadowActivity.IntentForResult? = null
        // The picker's camera request may come after some posted work, so the started activities
        // are polled until it appears.
        Jobs.await { camera = shadowOf(screen).nextStartedActivityForResult; camera != null }
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera!!.intent.action)
        // A file written at the picker's camera path stands for the photo the camera would have
        // saved.
        File(SelectorProviders.getInstance().selectorConfig.cameraPath).writeBytes(ByteArray(64) { it.toByte() })
        // Handing the camera request an OK result lets the picker take that file as the photo.
        shadowOf(screen).receiveResult(camera!!.intent, Activity.RESULT_OK, Intent())
        // A successful sign closes the screen and shows 签到成功.
        Jobs.await { screen.isFinishing }
        assertEquals("签到成功", Jobs.toast())
        // The newest sign record must carry this class, this student and this learn id, with the
        // uploaded face image stored under /files/.
        val signed = Jobs.server.list("cpSigns").last().asJsonObject
        assertEquals("2004", signed.get("cpId").asString)
        assertEquals("1001", signed.get("customerId").asString)
        assertEquals("91001", signed.get("learnId").asString)
        assertTrue(signed.get("faceImage").asString.contains("/files/"))
    }

    @Test
    fun outsideTheCircleSigningIsClosed() {
        // A point outside the circle, so the status says out of range and the button stays
        // disabled.
        System.setProperty("baidu.location", "31.8300,117.2400")
        val screen = signIn()
        Jobs.await { "不在签到范围" in status(screen) }
        assertFalse(screen.findViewById<View>(R.id.tv_sign).isEnabled)
    }

    @Test
    fun aClassAlreadySignedShowsItDone() {
        System.setProperty("baidu.location", "31.8206,117.2273")
        val screen = signIn(isSign = 1)
        // No location wait is needed: isSign 1 alone decides the done status.
        Jobs.settle()
        assertTrue(status(screen).endsWith("已完成签到"))
        assertFalse(screen.findViewById<View>(R.id.tv_sign).isEnabled)
    }
}
