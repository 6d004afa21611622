/*
 * Walks the contract-signing loop. The contract web page calls the Android JavaScript interface,
 * which opens SignBoardActivity with the mapping id. A finger stroke and a confirm upload a PNG
 * whose URL comes back as the board's result. Handing that result back to the page must make it
 * run a JavaScript call carrying the URL. Robolectric shadows provide the loaded URL, the
 * registered interface, the result intent and the evaluated script.
 */
package cn.dranerex.school.jobs

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import cn.dranerex.school.R
import cn.dranerex.school.constant.Constant
import cn.dranerex.school.mvp.controller.activity.H5TopIcActivity
import cn.dranerex.school.mvp.controller.activity.SignBoardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** The contract (我的合同): its page asks for a handwritten signature, which is uploaded and handed back to it. */
@RunWith(RobolectricTestRunner::class)
class ContractTest {
    @get:Rule
    val store = Jobs.FreshStart()

    /** One stroke of a finger across the board. */
    private fun stroke(board: View) {
        // The three events share one down time and come 50 ms apart, so the board sees one
        // continuous gesture from (20,20) to (200,80).
        val t = SystemClock.uptimeMillis()
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20f, 20f, 0))
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 120f, 60f, 0))
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200f, 80f, 0))
    }

    @Test
    fun theSignatureDrawnOnTheBoardReachesTheServerAndTheContractPage() {
        // The mappingId M1001 in the stored contractUrl drives both the page URL and the id passed
        // on to the board.
        Jobs.stored("learnInfos", "learnId", "91001").addProperty("contractUrl", "/contract/sign?mappingId=M1001")
        val page = Jobs.fromStudyCard("13800000001", "我的合同") as H5TopIcActivity
        val web = page.findViewById<WebView>(com.umeng.socialize.core.R.id.webView)
        // The URL is the H5 base joined to the contract path, with an auth parameter appended; the
        // value of auth is not checked.
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith(Constant.BASE_H5_URL + "contract/sign?mappingId=M1001&auth="))

        // the page's script asks for the signature
        val android = shadowOf(web).getJavascriptInterface("Android")
        // The interface method is called by reflection, as the page's script would call it,
        // because the interface's class is not known here.
        android.javaClass.getMethod("signContractFunc").invoke(android)
        val open = Jobs.next(page)
        assertEquals("M1001", open.getStringExtra("mappingId"))
        val board = Jobs.follow(open) as SignBoardActivity
        stroke(board.findViewById(R.id.tv_draw_board))
        board.findViewById<View>(R.id.tv_comfire).performClick()
        Jobs.await { board.isFinishing }
        val result = shadowOf(board).resultIntent
        val url = result.getStringExtra("imgUrl")!!
        assertTrue(url, url.contains("/files/") && url.contains("M1001_") && url.endsWith(".png"))
        // Bytes 1 to 3 of a PNG file spell PNG, so this reads the uploaded file back from its URL
        // and checks that it is an image.
        assertEquals("PNG", String(URL(url).readBytes().copyOfRange(1, 4)))
        shadowOf(page).receiveResult(open, Activity.RESULT_OK, result)
        // The page must be given exactly this call, with the returned URL in quotes.
        Jobs.await { shadowOf(web).lastEvaluatedJavascript == "javascript:AppFn.getUserSignImg(\"$url\")" }
    }
}
