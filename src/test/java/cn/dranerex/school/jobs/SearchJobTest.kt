/*
 * Walks the search screen from hot classes through typed tips and teacher results to the history.
 * Each list fills asynchronously, so every step awaits the row it needs before tapping. A teacher
 * result starts the teacher page with that teacher's id, and cancelling from the results shows the
 * searched keyword in the history, which is hidden while empty.
 */
package cn.dranerex.school.jobs

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.R
import cn.dranerex.school.jobs.Jobs.rowViews
import cn.dranerex.school.jobs.Jobs.start
import cn.dranerex.school.jobs.Jobs.tap
import cn.dranerex.school.jobs.Jobs.text
import cn.dranerex.school.mvp.controller.activity.PBRoomTeacherActivity
import cn.dranerex.school.mvp.controller.activity.SearchActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Search: hot classes, tips while typing, a tip's results (a teacher opens his page), the history. */
@RunWith(RobolectricTestRunner::class)
class SearchJobTest {
    @get:Rule
    val keep = Jobs.FreshStart()

    @Test
    fun aTipsResultOpensTheTeacherAndTheKeywordStaysInTheHistory() {
        Jobs.login(Jobs.STUDENT) // logged in on the login screen
        val screen = start<SearchActivity>()
        val hot = screen.findViewById<RecyclerView>(R.id.rv_show1)
        Jobs.await { rowViews(hot).isNotEmpty() && text(rowViews(hot)[0]).contains("第1讲 管理与管理者") }
        // With no earlier search the history block is hidden.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.ll_history).visibility)

        // A single typed character is enough to bring up tips.
        screen.findViewById<EditText>(R.id.et_search).setText("王")
        val tips = screen.findViewById<RecyclerView>(R.id.rv_show_search)
        Jobs.await { rowViews(tips).any { text(it) == "王建国" } }
        tap(rowViews(tips).first { text(it) == "王建国" })

        val teachers = screen.findViewById<RecyclerView>(R.id.rv_teacher)
        Jobs.await { teachers.visibility == View.VISIBLE && rowViews(teachers).any { text(it).contains("王建国") } }
        // A teacher tip shows only the teacher list; the study list stays hidden.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.rv_study).visibility)
        tap(rowViews(teachers).first { text(it).contains("王建国") })
        val page = Jobs.next()
        assertEquals(PBRoomTeacherActivity::class.java.name, page.component!!.className)
        // The teacher page receives the id as a String extra named teachId.
        assertEquals("501", page.getStringExtra("teachId"))

        tap(screen.findViewById(R.id.tv_cancel)) // back from the results to the history
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.ll_history).visibility)
        assertEquals("王建国", text(screen.findViewById(R.id.zl_search_history)))
    }
}
