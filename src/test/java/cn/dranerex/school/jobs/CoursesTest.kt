/*
 * Covers the 上课刷题 course screens. After the device turns, the subject pages must be rebuilt for
 * the same enrolment and major. A course picked from the all-courses page must open
 * StudentCourseActivity with its ids, showing its classes on one page and its materials on
 * another.
 */
package cn.dranerex.school.jobs

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import cn.dranerex.school.R
import cn.dranerex.school.mvp.controller.activity.CurriculumScheduleNewActivity
import cn.dranerex.school.mvp.controller.activity.StudentCourseActivity
import cn.dranerex.school.mvp.controller.fragment.HomeStudyItem
import cn.dranerex.school.mvp.controller.fragment.SubjectsGroupFragment
import cn.dranerex.school.mvp.controller.fragment.SubjectsNewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Courses (上课刷题): the enrolment's courses by state, a course's classes and its materials. */
@RunWith(RobolectricTestRunner::class)
class CoursesTest {
    @get:Rule
    val store = Jobs.FreshStart()

    @Test
    fun afterTheDeviceTurnsTheCourseListsAreBuiltAgainForTheSameEnrolment() {
        val home = Jobs.studyTab("13800000001")
        // Jobs.turned is given the shortcut's intent, and the fragments are read from the activity
        // it returns, which is the one after the turn.
        val screen = Jobs.turned(Jobs.shortcut(home, Jobs.studyContent(home) as HomeStudyItem, "上课刷题")!!) as FragmentActivity
        val group = screen.supportFragmentManager.fragments.filterIsInstance<SubjectsGroupFragment>().first()
        val pages = group.childFragmentManager.fragments.filterIsInstance<SubjectsNewFragment>()
        assertTrue(pages.isNotEmpty())
        // The pairs are collected into a set, so any page with another learnId or pfsnId makes the
        // set differ from this one-pair set.
        assertEquals(setOf("91001" to "11"), pages.map { it.learnId to it.pfsnId }.toSet())
    }

    @Test
    fun aCourseOfTheTermOpensWithItsClassesAndMaterials() {
        val screen = Jobs.fromStudyCard("13800000001", "上课刷题") as CurriculumScheduleNewActivity
        assertEquals("上课刷题", screen.findViewById<TextView>(R.id.tv_topbar_title).text.toString())
        val group = screen.supportFragmentManager.fragments.filterIsInstance<SubjectsGroupFragment>().first()
        // Page 3 of the group's pager is the list held as all, and 大学英语 is the text it must show.
        val all = Jobs.pageList(group.requireView().findViewById(R.id.viewPager), 3, group.childFragmentManager, R.id.recyclerView, "大学英语")
        assertTrue(Jobs.rows(all).flatten().containsAll(listOf("管理学基础", "行政管理学")))
        Jobs.clickRow(all, "管理学基础")
        val open = Jobs.next(screen)
        assertEquals(StudentCourseActivity::class.java.name, open.component?.className)
        // Both ids are sent as longs: the course 101 and the major 11, the same major as the
        // enrolment in the first test.
        assertEquals(101L, open.getLongExtra("myCourseId", 0))
        assertEquals(11L, open.getLongExtra("pfsnId", 0))

        val course = Jobs.follow(open) as StudentCourseActivity
        assertEquals("管理学基础", course.findViewById<TextView>(R.id.title_component).text.toString())
        val pager = course.findViewById<ViewPager>(R.id.mViewPager)
        val classes = Jobs.pageList(pager, 0, course.supportFragmentManager, R.id.recyclerView, "第1讲 管理与管理者")
        // One row must show the second class with its type and its live state.
        assertTrue(Jobs.rows(classes).any { it.containsAll(listOf("第2讲 计划职能", "直播课", "上课中")) })
        // Page 2 of the course pager must list the handout; pageList reaching it is the whole
        // check.
        Jobs.pageList(pager, 2, course.supportFragmentManager, R.id.recyclerView, "第1讲 讲义.pdf")
    }
}
