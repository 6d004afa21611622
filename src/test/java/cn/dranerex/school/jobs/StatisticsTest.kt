/*
 * Checks LearningStatisticsNewActivity opened with enrolment 91001 under key_data. The first
 * ViewPager page lists courses with their watched minutes, and tapping a course expands it into
 * its classes. The second page lists practice per chapter. The second test repeats the page checks
 * on the activity that Jobs.turned returns after a device turn. Each test runs under the
 * FreshStart rule.
 */
package cn.dranerex.school.jobs

import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import cn.dranerex.school.R
import cn.dranerex.school.mvp.controller.activity.LearningStatisticsNewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Study statistics (学情统计): the watched time per course and class, and the practice per chapter. */
@RunWith(RobolectricTestRunner::class)
class StatisticsTest {
    @get:Rule
    val store = Jobs.FreshStart()

    @Test
    fun theCoursesShowTheWatchedTimeAndThePracticeTabTheAnswersPerChapter() {
        Jobs.loginAs("13800000001")
        // as the study card's 学情统计 shortcut opens it
        val screen = Jobs.start(LearningStatisticsNewActivity::class.java, Intent().putExtra("key_data", Jobs.enrolment("91001")))
        assertEquals("学情统计", screen.findViewById<TextView>(R.id.title_component).text.toString())

        val pager = screen.findViewById<ViewPager>(R.id.mViewPager)
        // Page 0 holds the courses in rv_show, and 管理学基础 is the text its rows are expected to
        // show.
        val courses = Jobs.pageList(pager, 0, screen.supportFragmentManager, R.id.rv_show, "管理学基础")
        val first = Jobs.rows(courses)[0]
        // Passing first.toString() as the message prints every text of the row if the check fails.
        assertTrue(first.toString(), first.contains("管理学基础") && first.any { it.startsWith("40分钟/总共") })
        Jobs.clickRow(courses, "管理学基础", R.id.cly_show)
        // Collapsed, the row reads 40分钟/总共. After tapping cly_show, the wait looks for the 学习40分钟/
        // form together with the class title below.
        Jobs.await { Jobs.rows(courses)[0].any { it.startsWith("学习40分钟/") } }
        assertTrue(Jobs.rows(courses)[0].contains("第1讲 管理与管理者"))

        val practice = Jobs.rows(Jobs.pageList(pager, 1, screen.supportFragmentManager, R.id.rv_show, "第一章 管理概述"))
        assertTrue(practice.toString(), practice.any { it.contains("第一章 管理概述") && it.contains("答题数：3") })
    }

    @Test
    fun afterTheDeviceTurnsBothPagesStillShowTheEnrolmentsStatistics() {
        Jobs.loginAs("13800000001")
        // Jobs.turned is given a full Intent with the same enrolment. Its result is cast so the
        // fragment manager can be reached.
        val screen = Jobs.turned(Intent(Jobs.app, LearningStatisticsNewActivity::class.java).putExtra("key_data", Jobs.enrolment("91001"))) as FragmentActivity
        val pager = screen.findViewById<ViewPager>(R.id.mViewPager)
        // Both pages are asked for the same texts as before the turn, so an enrolment lost in the
        // turn shows up here.
        Jobs.pageList(pager, 0, screen.supportFragmentManager, R.id.rv_show, "管理学基础")
        Jobs.pageList(pager, 1, screen.supportFragmentManager, R.id.rv_show, "第一章 管理概述")
    }
}
