package cn.dranerex.school.jobs

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.R
import cn.dranerex.school.mvp.controller.activity.TrainingAnalyzeActivity
import cn.dranerex.school.mvp.controller.activity.TrainingFeedbackActivity
import cn.dranerex.school.mvp.controller.activity.TrainingListActivity
import cn.dranerex.school.widget.like.LikeButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J11, exercises: the collected questions reviewed and uncollected; reporting a faulty question (纠错反馈). */
@RunWith(RobolectricTestRunner::class)
class TrainingTest {
    @get:Rule
    val store = Jobs.KeepStore()

    /** A collected question under review: 我的收藏's question tab opens the list of course 101, its chapter 2 the review. */
    private fun review(): TrainingAnalyzeActivity {
        Jobs.loginAs("13800000001")
        // as the question tab of 我的收藏 opens it: the collected questions of course 101
        val list = Jobs.start(TrainingListActivity::class.java, Intent().putExtra("type", 1).putExtra("data", 101L))
        assertEquals("我的收藏", list.findViewById<TextView>(R.id.title_component).text.toString())
        val chapters = list.findViewById<RecyclerView>(R.id.recyclerView)
        Jobs.await { Jobs.rows(chapters).flatten().contains("第二章 计划") }
        Jobs.clickRow(chapters, "第二章 计划")
        val review = Jobs.follow(Jobs.next(list)) as TrainingAnalyzeActivity
        val pages = review.findViewById<RecyclerView>(R.id.page_recycler)
        Jobs.await { Jobs.rows(pages).flatten().any { "计划工作的首要步骤是" in it } }
        return review
    }

    @Test
    fun aCollectedQuestionIsReviewedAndUncollected() {
        val collect = review().findViewById<LikeButton>(R.id.collect)
        assertTrue(collect.isLiked)
        collect.performClick()
        Jobs.await { Jobs.toast() == "取消收藏" }
        assertTrue(Jobs.server.list("collections").none { it.asJsonObject.get("collectId").asString == "40004" })
    }

    @Test
    fun aFaultyQuestionIsReportedWithTheChosenKindOfError() {
        val review = review()
        Jobs.clickRow(review.findViewById(R.id.page_recycler), "计划工作的首要步骤是", R.id.have_wrong)
        val open = Jobs.next(review)
        assertEquals(40004L, open.getLongExtra("id", 0))
        val screen = Jobs.follow(open) as TrainingFeedbackActivity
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
        assertEquals("40004", report.get("questionId").asString)
        assertEquals("3", report.get("errorType").asString)
        assertEquals("解析与答案不符", report.get("errorDetail").asString)
        assertEquals("1001", report.get("customerId").asString)
    }
}
