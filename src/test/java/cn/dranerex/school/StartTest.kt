package cn.dranerex.school

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import cn.dranerex.school.mvp.controller.activity.GuideActivity
import cn.dranerex.school.mvp.controller.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The start: the launcher intent shows the consent dialog; agreeing leads to the guide on a first start. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    private val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
    private val prefs get() = RuntimeEnvironment.getApplication().let { it.getSharedPreferences(it.packageName + "_preferences", Context.MODE_PRIVATE) }

    private fun consentButton(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id)

    @Test
    fun agreeingOnAFirstStartOpensTheGuide() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher.setClass(RuntimeEnvironment.getApplication(), SplashActivity::class.java)).setup().get()
        consentButton(R.id.tv_right).performClick()
        var next: Intent? = null
        for (i in 0 until 100) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(splash).nextStartedActivity ?: continue
            break
        }
        assertEquals(GuideActivity::class.java.name, next?.component?.className)
        assertEquals("考试通过是目的", splash.findViewById<TextView>(R.id.tv_hint).text.toString())
        assertFalse(prefs.getBoolean("showyinDialog", true))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun refusingFinishesTheSplashAndStoresNothing() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher.setClass(RuntimeEnvironment.getApplication(), SplashActivity::class.java)).setup().get()
        consentButton(R.id.tv_left).performClick()
        assertTrue(splash.isFinishing)
        assertTrue(prefs.all.isEmpty())
        assertEquals(null, shadowOf(splash).nextStartedActivity)
    }
}
