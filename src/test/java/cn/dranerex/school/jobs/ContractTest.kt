package cn.dranerex.school.jobs

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import cn.dranerex.school.R
import cn.dranerex.school.mvp.controller.activity.SignBoardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** J15, the contract: its page asks for a handwritten signature, which is uploaded and handed back to the page. */
@RunWith(RobolectricTestRunner::class)
class ContractTest {
    @get:Rule
    val store = Jobs.KeepStore()

    /** One stroke of a finger across the board. */
    private fun stroke(board: View) {
        val t = SystemClock.uptimeMillis()
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20f, 20f, 0))
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 120f, 60f, 0))
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200f, 80f, 0))
    }

    @Test
    fun theSignatureDrawnOnTheBoardIsUploadedAndHandedBack() {
        Jobs.loginAs("13800000001")
        // as the contract page's signContractFunc opens it: the mappingId of the contract page's address
        val board = Jobs.start(SignBoardActivity::class.java, Intent().putExtra("mappingId", "M1001"))
        val hint = board.findViewById<View>(R.id.tv_text_placeholder)
        stroke(board.findViewById(R.id.tv_draw_board))
        assertEquals(View.GONE, hint.visibility)
        board.findViewById<View>(R.id.tv_comfire).performClick()
        Jobs.await { board.isFinishing }
        val url = shadowOf(board).resultIntent.getStringExtra("imgUrl")!!
        assertTrue(url, url.contains("/files/") && url.contains("M1001_") && url.endsWith(".png"))
        assertEquals("PNG", String(URL(url).readBytes().copyOfRange(1, 4)))
    }
}
