package cn.dranerex.school.jobs

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.R
import cn.dranerex.school.communication.response.HotProduct
import cn.dranerex.school.jobs.Jobs.rowViews
import cn.dranerex.school.jobs.Jobs.start
import cn.dranerex.school.jobs.Jobs.tap
import cn.dranerex.school.jobs.Jobs.text
import cn.dranerex.school.jobs.Jobs.await
import cn.dranerex.school.mvp.controller.activity.HelpRankActivity
import cn.dranerex.school.mvp.controller.activity.StudyPlaygroundActivity
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The help ranking and the study square of a product: a help and a comment, stored and shown. */
@RunWith(RobolectricTestRunner::class)
class HelpSquareJobTest {
    @get:Rule
    val keep = Jobs.FreshStart()

    /** The study square of 行政管理 as the study tab's product list opens it (one product, key_type 1). */
    private fun square(): StudyPlaygroundActivity =
        start("key_data" to Gson().toJson(HotProduct("301", "行政管理（专科）", "", "2")), "key_type" to 1)

    /** Taps the floating avatar of [nickname] on [screen]; the card it opens. */
    private fun card(screen: Activity, nickname: String): android.app.Dialog {
        val floating = screen.findViewById<android.view.View>(R.id.content).parent as ViewGroup
        lateinit var avatars: List<ImageView>
        await { avatars = (0 until floating.childCount).map { floating.getChildAt(it) }.filterIsInstance<ImageView>().filter { it.hasOnClickListeners() }; avatars.isNotEmpty() }
        return avatars.asSequence().map { tap(it); Jobs.dialog()!! }.first { it.findViewById<TextView>(R.id.tv_user_name).text == nickname }
    }

    @Test
    fun aStudentHelpsAClassmateOnTheRankingAndCommentsOnTheSquare() {
        Jobs.login("13800000003") // 王芳, who studies 行政管理 with 张晓 (晓晓)
        val rank = start<HelpRankActivity>() // from the 我的 tab
        val list = rank.findViewById<RecyclerView>(R.id.rv_content)
        await { rowViews(list).any { text(it).contains("晓晓") } }
        tap(rowViews(list).first { text(it).contains("晓晓") }.findViewById(R.id.iv_help_now))
        await { Jobs.toast() == "助力成功" }
        assertTrue(text(rowViews(list).first { text(it).contains("晓晓") }).contains("共2人次助力"))

        val comment = card(square(), "晓晓")
        tap(comment.findViewById(R.id.rl_hua)) // a kind word, which the card writes in
        val words = comment.findViewById<TextView>(R.id.tv_content).text.toString()
        tap(comment.findViewById(R.id.tv_right)) // 点评
        await { Jobs.server.items("interactions").any { it.get("content")?.takeIf { c -> !c.isJsonNull }?.asString == words } }

        val shown = card(square(), "晓晓") // the square opened again shows the comment on her card
        assertEquals(words, shown.findViewById<TextView>(R.id.tv_content).text.toString())
        assertEquals("已点评", shown.findViewById<TextView>(R.id.tv_right).text.toString())
    }

    /** A finger's tap on [view] (a disabled view takes none), its click run at once. */
    private fun touch(view: View) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aClassmatesCardTakesOneHelpAndOneComment() {
        Jobs.login("13800000003") // 王芳, who has not helped 晓晓 today
        val card = card(square(), "晓晓")
        val help = card.findViewById<TextView>(R.id.tv_help_now)
        touch(help)
        touch(help) // a quick double tap
        Jobs.settle()
        assertEquals("2人", card.findViewById<TextView>(R.id.tv_friend_count).text.toString())

        tap(card.findViewById(R.id.rl_hua))
        val words = card.findViewById<TextView>(R.id.tv_content).text.toString()
        tap(card.findViewById(R.id.tv_right))
        await { Jobs.server.items("interactions").any { it.get("content")?.takeIf { c -> !c.isJsonNull }?.asString == words } }
        val shown = card(square(), "晓晓")
        touch(shown.findViewById(R.id.rl_dang)) // the other side of the card she has commented on
        assertFalse(shown.findViewById<View>(R.id.tv_right).isEnabled)
    }
}
