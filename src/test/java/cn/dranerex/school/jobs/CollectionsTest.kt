/*
 * Follows 我的收藏 from the study card through both pages of its pager. The collected-question row
 * must open TrainingListActivity with type 1 and data 101. The collected-class row must open
 * MyPBRoomActivityNew with its schedule id and enrolment id. The test then opens that room and
 * checks that its info fragment lists the class with its length in minutes, computed from the
 * stored class times.
 */
package cn.dranerex.school.jobs

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.dranerex.school.R
import cn.dranerex.school.mvp.controller.activity.MyCollectActivity
import cn.dranerex.school.mvp.controller.activity.MyPBRoomActivityNew
import cn.dranerex.school.mvp.controller.activity.TrainingListActivity
import cn.dranerex.school.mvp.controller.activity.live.PBRoomInfoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** My collections (我的收藏): collected questions open their list, collected classes their playback. */
@RunWith(RobolectricTestRunner::class)
class CollectionsTest {
    @get:Rule
    val store = Jobs.FreshStart()

    @Test
    fun collectedQuestionsAndClassesShowAndOpen() {
        val screen = Jobs.fromStudyCard("13800000001", "我的收藏") as MyCollectActivity
        assertEquals("我的收藏", screen.findViewById<TextView>(R.id.title_component).text.toString())

        val pager = screen.findViewById<ViewPager>(R.id.mViewPager)
        // Page 0 holds the collected questions. pageList is given the page index, the list's view
        // id and a text the list must show, and the row holding that text is then tapped.
        Jobs.clickRow(Jobs.pageList(pager, 0, screen.supportFragmentManager, R.id.rv_show, "收藏题目: 1题"), "收藏题目: 1题")
        val list = Jobs.next(screen)
        assertEquals(TrainingListActivity::class.java.name, list.component?.className)
        assertEquals(1, list.getIntExtra("type", 0))
        assertEquals(101L, list.getLongExtra("data", 0))

        // Page 1 holds the collected classes.
        Jobs.clickRow(Jobs.pageList(pager, 1, screen.supportFragmentManager, R.id.rv_show, "课程名称:第1讲 管理与管理者"), "课程名称:第1讲 管理与管理者")
        val playback = Jobs.next(screen)
        assertEquals(MyPBRoomActivityNew::class.java.name, playback.component?.className)
        assertEquals("2001", playback.getStringExtra("scheduleId"))
        assertEquals("91001", playback.getStringExtra("learnId"))

        // the playback room lists the course's classes with their lengths
        val room = Jobs.follow(playback) as MyPBRoomActivityNew
        assertTrue(Jobs.texts(room).toString(), Jobs.texts(room).any { "张晓 (1001)" in it })
        var lessons = emptyList<List<String>>()
        // The info fragment and its list appear only after the room opens. Each check therefore
        // looks them up again and keeps the rows last read, so the assertion below can use them.
        Jobs.await {
            val info = room.supportFragmentManager.fragments.filterIsInstance<PBRoomInfoFragment>().firstOrNull()
            lessons = info?.view?.findViewById<RecyclerView>(R.id.rv_show)?.let { Jobs.rows(it) } ?: emptyList()
            lessons.isNotEmpty()
        }
        val lesson = Jobs.stored("classes", "cpId", "2001")
        // The length in whole minutes is (endTime − startTime) / 60000. For example, a gap of
        // 5400000 ms gives 90, and the row must then contain 90分钟.
        val minutes = (lesson.get("endTime").asLong - lesson.get("startTime").asLong) / 60000
        assertTrue(lessons.toString(), lessons.any { "第1讲 管理与管理者" in it && "${minutes}分钟" in it })
    }
}
