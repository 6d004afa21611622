/*
 * Logs in as the student, opens 我的评价 and follows the 行政管理学 row to its detail. The test checks the
 * lecturer line, the three answers, and which option of the first answer is drawn as chosen.
 * Chosen options are told apart only by their text colour.
 */
package cn.dranerex.school.jobs

import android.graphics.Color
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.R
import cn.dranerex.school.jobs.Jobs.rowViews
import cn.dranerex.school.jobs.Jobs.start
import cn.dranerex.school.jobs.Jobs.text
import cn.dranerex.school.mvp.controller.activity.EvaluateDetailActivity
import cn.dranerex.school.mvp.controller.activity.MyEvaluateActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** My course evaluations: the list (我的评价) and one evaluation's answers (评价详情). */
@RunWith(RobolectricTestRunner::class)
class EvaluationJobTest {

    @Test
    fun myEvaluationsListThenTheChosenAnswersOfOne() {
        Jobs.login(Jobs.STUDENT) // logged in on the login screen
        val list = start<MyEvaluateActivity>()
        // The rows arrive after the request completes, so the test waits for the course before
        // picking its row.
        Jobs.await { rowViews(list.findViewById(R.id.rv_show)).any { text(it).contains("行政管理学") } }
        val row = rowViews(list.findViewById(R.id.rv_show)).first { text(it).contains("行政管理学") }
        assertTrue(text(row), text(row).contains("课程讲师：陈静"))

        Jobs.tap(row.findViewById(R.id.cly_show))
        val detail = Jobs.follow(Jobs.next()) as EvaluateDetailActivity
        val answers = detail.findViewById<RecyclerView>(R.id.rv_show)
        // The detail's answers also load later, and exactly three are expected.
        Jobs.await { rowViews(answers).size == 3 }
        val first = rowViews(answers)[0]
        assertEquals("老师讲解是否清晰？", first.findViewById<TextView>(R.id.tv_title).text.toString())
        // the seed's first answer is A: only option A is drawn as chosen
        val options = rowViews(first.findViewById(R.id.rv_item_show)).map { it.findViewById<TextView>(R.id.tv_content) }
        assertEquals(listOf("A.非常清晰", "B.比较清晰", "C.一般", "D.不清晰"), options.map { it.text.toString() })
        // Only A may use the chosen colour #FE594F; the other three options must not use it.
        assertEquals(listOf(true, false, false, false), options.map { it.currentTextColor == Color.parseColor("#FE594F") })
    }
}
