package com.galvebex.baselibrary

import android.os.Looper
import android.util.Base64
import com.galvebex.baselibrary.utils.EncodeUtils
import com.galvebex.baselibrary.utils.isDoubleClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// A plain Application: these rules belong to the library, not to the app's start-up.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UtilsTest {

    private fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun isDoubleClickDropsTapsWithinHalfASecondOfTheLastAcceptedOne() {
        advance(1000)
        assertFalse(isDoubleClick())
        advance(200)
        assertTrue(isDoubleClick())
        advance(200)
        // still within 500 ms of the accepted tap: the dropped tap did not restart the window
        assertTrue(isDoubleClick())
        advance(150)
        assertFalse(isDoubleClick())
    }

    @Test
    fun decodeToStringReadsBase64TextAndLeavesPlainTextAlone() {
        val stored = Base64.encodeToString("同学你好 ok".toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        assertEquals("同学你好 ok", EncodeUtils.decodeToString(stored))
        assertEquals("回复: 好的", EncodeUtils.decodeToString("回复: 好的"))
    }
}
