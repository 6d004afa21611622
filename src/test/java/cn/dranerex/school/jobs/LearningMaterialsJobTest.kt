/*
 * Walks the learning-materials path as a logged-in student: the majors list, one major's courses,
 * then one course's files. Each screen is opened from the intent the previous tap produced,
 * through Jobs.next and Jobs.follow. Each course row's count is read from its R.id.resource label.
 * The test checks both outcomes of tapping a course. With zero files, a toast shows and no screen
 * starts. Otherwise MaterialDetailActivity starts, carrying the course as the serializable "data"
 * extra.
 */
package cn.dranerex.school.jobs

import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.R
import cn.dranerex.school.communication.response.CourseData
import cn.dranerex.school.jobs.Jobs.rowViews
import cn.dranerex.school.jobs.Jobs.start
import cn.dranerex.school.jobs.Jobs.tap
import cn.dranerex.school.jobs.Jobs.text
import cn.dranerex.school.mvp.controller.activity.LearnMaterialActivity
import cn.dranerex.school.mvp.controller.activity.LearningMaterialsAndDoExerciseActivity
import cn.dranerex.school.mvp.controller.activity.MaterialDetailActivity
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The old learning-materials entry: the user's majors, a major's courses with their file counts, a course's files. */
@RunWith(RobolectricTestRunner::class)
class LearningMaterialsJobTest {
    @get:Rule
    val keep = Jobs.FreshStart()

    @Test
    fun aMajorsCoursesListTheirFilesAndACourseWithoutFilesSaysSo() {
        Jobs.login(Jobs.STUDENT) // logged in on the login screen
        val majors = start<LearningMaterialsAndDoExerciseActivity>("classType" to 1)
        assertEquals("学习资料", majors.findViewById<TextView>(R.id.title_component).text.toString())
        val list = majors.findViewById<RecyclerView>(R.id.rv_myCourses)
        Jobs.await { rowViews(list).any { text(it).contains("行政管理") } }
        tap(rowViews(list).first { text(it).contains("行政管理") })

        val courses = Jobs.follow(Jobs.next()) as LearnMaterialActivity
        assertEquals("行政管理", courses.findViewById<TextView>(R.id.title_component).text.toString())
        val rowsOf = courses.findViewById<RecyclerView>(R.id.recyclerView)
        // The list stays empty until the course request answers, so the three rows are awaited
        // before their counts are compared.
        Jobs.await { rowViews(rowsOf).size == 3 }
        assertEquals(listOf("3个文件", "1个文件", "0个文件"), rowViews(rowsOf).map { it.findViewById<TextView>(R.id.resource).text.toString() })

        tap(rowViews(rowsOf).first { text(it).contains("大学英语") })
        assertEquals("同学，该课程老师还未上传资料", Jobs.toast())
        // Jobs.started settles pending work first, so a screen the tap started a little late would
        // still be caught here.
        assertNull(Jobs.started())

        tap(rowViews(rowsOf).first { text(it).contains("管理学基础") })
        val files = Jobs.next()
        assertEquals(MaterialDetailActivity::class.java.name, files.component!!.className)
        assertEquals(101, (files.getSerializableExtra("data") as CourseData).courseId)
        val detail = (Jobs.follow(files) as MaterialDetailActivity)
        // The file list fills from a request of its own, so its three rows are awaited before one
        // is clicked.
        Jobs.await { Jobs.rows(detail.findViewById(R.id.recyclerView)).size == 3 }
        Jobs.clickRow(detail.findViewById(R.id.recyclerView), "第1讲 讲义.pdf") // not downloaded yet: stays on the list
    }
}
