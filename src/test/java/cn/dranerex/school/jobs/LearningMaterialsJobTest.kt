package cn.dranerex.school.jobs

import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.R
import cn.dranerex.school.communication.response.CourseData
import cn.dranerex.school.jobs.Jobs2.rows
import cn.dranerex.school.jobs.Jobs2.start
import cn.dranerex.school.jobs.Jobs2.tap
import cn.dranerex.school.jobs.Jobs2.text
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

/** J32 the old learning-materials entry: the user's majors, a major's courses with their file counts, a course's files. */
@RunWith(RobolectricTestRunner::class)
class LearningMaterialsJobTest {
    @get:Rule
    val keep = Jobs.FreshStart()

    @Test
    fun aMajorsCoursesListTheirFilesAndACourseWithoutFilesSaysSo() {
        Jobs2.login(Jobs2.STUDENT) // logged in on the login screen
        val majors = start<LearningMaterialsAndDoExerciseActivity>("classType" to 1)
        assertEquals("学习资料", majors.findViewById<TextView>(R.id.title_component).text.toString())
        val list = majors.findViewById<RecyclerView>(R.id.rv_myCourses)
        Jobs2.until { rows(list).any { text(it).contains("行政管理") } }
        tap(rows(list).first { text(it).contains("行政管理") })

        val courses = Jobs2.open<LearnMaterialActivity>(Jobs2.next())
        assertEquals("行政管理", courses.findViewById<TextView>(R.id.title_component).text.toString())
        val rowsOf = courses.findViewById<RecyclerView>(R.id.recyclerView)
        Jobs2.until { rows(rowsOf).size == 3 }
        assertEquals(listOf("3个文件", "1个文件", "0个文件"), rows(rowsOf).map { it.findViewById<TextView>(R.id.resource).text.toString() })

        tap(rows(rowsOf).first { text(it).contains("大学英语") })
        assertEquals("同学，该课程老师还未上传资料", Jobs2.toast())
        assertNull(Jobs2.started())

        tap(rows(rowsOf).first { text(it).contains("管理学基础") })
        val files = Jobs2.next()
        assertEquals(MaterialDetailActivity::class.java.name, files.component!!.className)
        assertEquals(101, (files.getSerializableExtra("data") as CourseData).courseId)
        val detail = Jobs2.open<MaterialDetailActivity>(files)
        Jobs.await { Jobs.rows(detail.findViewById(R.id.recyclerView)).size == 3 }
        Jobs.clickRow(detail.findViewById(R.id.recyclerView), "第1讲 讲义.pdf") // not downloaded yet: stays on the list
    }
}
