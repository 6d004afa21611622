/*
 * Tests the study card's live-class entry for student 13800000001 against the classes in the
 * backend's store. liveList logs in and opens the 学堂 tab. It waits for the live icon to become
 * visible, taps it and returns the list in the dialog that opens. The helper at rewrites a stored
 * class's times relative to the current clock before any screen loads them. That lets a test make
 * a class not yet open, open or already over.
 */
package cn.dranerex.school.jobs

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.R
import cn.dranerex.school.mvp.controller.fragment.HomeStudyItem
import com.baijiayun.liveuibase.base.LiveRoomActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * Live classes: entered from the study card's "正在直播" icon, the time in the room is recorded and sent when the
 * room is left; the live room opens only from 6 minutes before the start.
 */
@RunWith(RobolectricTestRunner::class)
class LiveClassTest {
    @get:Rule
    val store = Jobs.FreshStart()

    /** The study card's live list (its "正在直播" icon tapped); the class rows' list. */
    private fun liveList(): Pair<android.app.Activity, RecyclerView> {
        val home = Jobs.studyTab("13800000001")
        val card = Jobs.studyContent(home) as HomeStudyItem
        val icon = card.requireView().findViewById<View>(R.id.iv_live_icon)
        Jobs.await { icon.visibility == View.VISIBLE }
        icon.performClick()
        val list = Jobs.dialog()!!.findViewById<RecyclerView>(R.id.rv_study)
        Jobs.await { Jobs.rows(list).isNotEmpty() }
        return home to list
    }

    /**
     * Times are epoch milliseconds: at("2002", 20, 110) on a clock reading T stores startTime T +
     * 1,200,000 and endTime T + 6,600,000. teachMethod is written only when one is given.
     */
    private fun at(cpId: String, startMinutes: Long, endMinutes: Long, teachMethod: Int? = null) {
        val now = System.currentTimeMillis()
        Jobs.stored("classes", "cpId", cpId).apply {
            addProperty("startTime", now + startMinutes * 60000); addProperty("endTime", now + endMinutes * 60000)
            teachMethod?.let { addProperty("teachMethod", it) }
        }
    }

    @Test
    fun aLiveClassIsEnteredAndTheTimeInTheRoomReachesTheServer() {
        val (home, list) = liveList()
        Jobs.clickRow(list, "第2讲 计划职能", R.id.tv_studyTask_enter)
        val room = Jobs.follow(Jobs.next(home)) as LiveRoomActivity
        assertTrue(Jobs.texts(room).contains("直播间 20020001"))
        // The count is taken before leaving, so the wait below can tell that leaving the room
        // added a record.
        val before = Jobs.server.list("watchRecords").size()
        // Three and a half seconds are spent in the room, with the main looper's clock moved on as
        // well, before the user leaves.
        Jobs.settle(3500)
        room.onBackPressed()
        val leave = Jobs.dialog()!!
        assertTrue(Jobs.texts(leave.window!!.decorView).contains("是否退出直播间?"))
        leave.findViewById<View>(R.id.tv_right).performClick()
        Jobs.await { Jobs.server.list("watchRecords").size() > before }
        val record = Jobs.server.list("watchRecords").last().asJsonObject
        assertEquals("2002", record.get("cpId").asString)
        assertEquals("1001", record.get("customerId").asString)
        assertTrue(room.isFinishing)
    }

    @Test
    fun theLiveRoomOpensOnlyFromSixMinutesBeforeTheStart() {
        at("2002", 20, 110)
        val (home, list) = liveList()
        Jobs.clickRow(list, "第2讲 计划职能", R.id.tv_studyTask_enter)
        Jobs.await { Jobs.toast() == "亲爱的同学，还未到开始时间哦" }
        assertNull(Jobs.started(home))
    }

    @Test
    fun theOnlyLiveClassOfTheWeekOpensFromTheIconWithoutANotYetNotice() {
        at("2002", 3, 90)
        at("2003", -30, -10) // the week's other live class is over
        val home = Jobs.studyTab("13800000001")
        val card = Jobs.studyContent(home) as HomeStudyItem
        val icon = card.requireView().findViewById<View>(R.id.iv_live_icon)
        Jobs.await { icon.visibility == View.VISIBLE }
        icon.performClick()
        val room = Jobs.follow(Jobs.next(home)) as LiveRoomActivity
        assertTrue(Jobs.texts(room).contains("直播间 20020001"))
        assertFalse(ShadowToast.showedToast("未到上课时间"))
    }
}
