package cn.dranerex.school.jobs

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.R
import cn.dranerex.school.mvp.controller.activity.TrainingFeedbackActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J11, exercises: reporting a faulty question (纠错反馈). */
@RunWith(RobolectricTestRunner::class)
class TrainingTest {
    @get:Rule
    val store = Jobs.KeepStore()

    @Test
    fun aReportedQuestionReachesTheServerWithTheChosenKindOfError() {
        Jobs.loginAs("13800000001")
        // as the exercise screen's 纠错 button opens it: the question's id (a Long)
        val screen = Jobs.start(TrainingFeedbackActivity::class.java, Intent().putExtra("id", 40001L))
        assertEquals("纠错反馈", screen.findViewById<TextView>(R.id.title_component).text.toString())
        val kinds = screen.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("题干有误", "答案错误", "解析错误", "选项错误"), Jobs.rows(kinds).flatten())
        Jobs.clickRow(kinds, "解析错误")
        screen.findViewById<EditText>(R.id.feedback).setText("解析与答案不符 ")
        assertEquals("8/200", screen.findViewById<TextView>(R.id.tv_tint_num).text.toString())
        screen.findViewById<TextView>(R.id.submit).performClick()
        Jobs.await { screen.isFinishing }
        assertEquals("感谢您的反馈~ 我们会更加严谨！", Jobs.toast())
        val report = Jobs.server.list("errorReports").last().asJsonObject
        assertEquals("40001", report.get("questionId").asString)
        assertEquals("3", report.get("errorType").asString)
        assertEquals("解析与答案不符", report.get("errorDetail").asString)
        assertTrue(report.get("customerId").asString == "1001")
    }
}
