/*
 * Drives the staff side under Robolectric after a staff login. The first test starts the sign-in,
 * watch and practice record screens directly, each with one enrolment's order number under
 * key_data. It waits until each screen's rv_show list shows rows, then checks their texts. The
 * second test opens the filter dialog of MyStudentActivity, picks a test type in its bottom sheet,
 * then closes the sheet again with nothing marked.
 */
package cn.dranerex.school.jobs

import android.widget.TextView
import cn.dranerex.school.R
import cn.dranerex.school.jobs.Jobs.rowViews
import cn.dranerex.school.jobs.Jobs.start
import cn.dranerex.school.jobs.Jobs.text
import cn.dranerex.school.mvp.controller.activity.BrushRecordActivity
import cn.dranerex.school.mvp.controller.activity.MyStudentActivity
import cn.dranerex.school.mvp.controller.activity.SignRecordActivity
import cn.dranerex.school.mvp.controller.activity.WatchRecordNewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Staff: my students, claims, student detail and payment QR. */
@RunWith(RobolectricTestRunner::class)
class StaffStudentsJobTest {

    private val order = "EO202409010001" // 张晓's enrolment, taken by 李明

    /**
     * Gives one string per row currently bound in the screen's rv_show list, built with Jobs.text.
     * Rows arrive after the screen starts, so the tests poll this inside Jobs.await.
     */
    private fun shown(screen: android.app.Activity): List<String> =
        rowViews(screen.findViewById(R.id.rv_show)).map { text(it) }

    @Test
    fun theStaffReadsTheSignInWatchAndPracticeRecordsOfTheirStudent() {
        Jobs.login(Jobs.STAFF) // logged in on the login screen
        // started as StudentDetailActivity starts them: key_data = the student's order number
        val signs = start<SignRecordActivity>("key_data" to order)
        // The first row must carry 签到时间 before the check below runs. Without this wait, all() on
        // an empty list would pass without checking anything.
        Jobs.await { shown(signs).isNotEmpty() && shown(signs)[0].contains("签到时间") }
        assertTrue(shown(signs).all { it.contains("安徽开放大学-行政管理") })

        val watched = start<WatchRecordNewActivity>("key_data" to order)
        Jobs.await { shown(watched).any { it.contains("产品名称：行政管理") } }

        val practice = start<BrushRecordActivity>("key_data" to order)
        Jobs.await { shown(practice).isNotEmpty() }
        // The row is read as a view so that its full text can serve as the failure message below.
        val chapter = rowViews(practice.findViewById(R.id.rv_show))[0]
        assertTrue(text(chapter), text(chapter).contains("总题数：") && text(chapter).contains("答题数："))
    }

    @Test
    fun aTestTypeUnpickedInTheStudentFilterShowsItUnsetAgain() {
        Jobs.login(Jobs.STAFF)
        val students = start<MyStudentActivity>()
        // The tap sits inside the wait, so it is retried until students.dialog is set.
        Jobs.await { Jobs.tap(students.findViewById(R.id.tv_select)); students.dialog != null }
        val filter = students.dialog!!
        // Opens the test-type sheet from the filter and taps cly_content in the first rows
        // entries, then closes the sheet with tv_finish. With rows = 0 it taps nothing, so the
        // sheet closes with no choice made.
        fun pickTestType(rows: Int) {
            Jobs.tap(filter.findViewById(R.id.tv_study_type)!!)
            val sheet = Jobs.dialog()!!
            rowViews(sheet.findViewById(R.id.recycler)).take(rows).forEach { Jobs.tap(it.findViewById(R.id.cly_content)) }
            Jobs.tap(sheet.findViewById(R.id.tv_finish))
        }
        pickTestType(1)
        // With one entry chosen, the field no longer shows the placeholder.
        assertTrue(filter.findViewById<TextView>(R.id.tv_study_type)!!.text.toString() != "请选择")
        pickTestType(0) // the sheet opens with nothing marked and is closed as it is
        // Closing the sheet with nothing marked must restore 请选择 rather than keep the earlier
        // choice.
        assertEquals("请选择", filter.findViewById<TextView>(R.id.tv_study_type)!!.text.toString())
    }
}
