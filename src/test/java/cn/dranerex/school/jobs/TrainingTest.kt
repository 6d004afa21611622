/*
 * Drives the practice screens against the Jobs.server store under the FreshStart rule. chapterOne
 * opens chapter 11 of 管理学基础 from the course screen's second tab. tap and press act on the question
 * pages of TrainingActivity's page_recycler. review opens a collected chapter of course 101 in
 * TrainingAnalyzeActivity. Outcomes are read from the server's collections, answers and
 * errorReports lists, and from the screens' toasts and texts.
 */
package cn.dranerex.school.jobs

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.dranerex.school.R
import cn.dranerex.school.mvp.controller.activity.TrainingActivity
import cn.dranerex.school.mvp.controller.activity.TrainingAnalyzeActivity
import cn.dranerex.school.mvp.controller.activity.TrainingResultActivity
import cn.dranerex.school.mvp.controller.activity.TrainingFeedbackActivity
import cn.dranerex.school.mvp.controller.activity.TrainingListActivity
import cn.dranerex.school.widget.like.LikeButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Exercises: a chapter practised and scored; the collected questions reviewed and uncollected; reporting a
 * faulty question (纠错反馈).
 */
@RunWith(RobolectricTestRunner::class)
class TrainingTest {
    @get:Rule
    val store = Jobs.FreshStart()

    /** Taps option [index] of the question page [page] of the practice. */
    private fun tap(pages: RecyclerView, page: Int, index: Int) {
        // Jobs.rows is called only for its effect before the view holders are looked up; its
        // result is dropped.
        Jobs.rows(pages)
        val options = pages.findViewHolderForAdapterPosition(page)!!.itemView.findViewById<RecyclerView>(R.id.choose_recycler)
        Jobs.rows(options)
        // An option takes its click on click_layer, not on the row itself.
        options.findViewHolderForAdapterPosition(index)!!.itemView.findViewById<View>(R.id.click_layer).performClick()
        // Settles briefly after an option; press below settles for 1000 after a button.
        Jobs.settle(100)
    }

    /** The button [id] of the question page [page]. */
    private fun press(pages: RecyclerView, page: Int, id: Int) {
        Jobs.rows(pages)
        pages.findViewHolderForAdapterPosition(page)!!.itemView.findViewById<View>(id).performClick()
        Jobs.settle(1000)
    }

    /** The intent that the course screen's second tab starts when its chapter 第一章 管理概述 (id 11) is tapped. */
    private fun chapterOne(): Intent {
        val course = Jobs.course("13800000001", "管理学基础")
        val pager = course.findViewById<ViewPager>(R.id.mViewPager)
        // Page 1 of the course pager holds the chapter list in recyclerView.
        val chapters = Jobs.pageList(pager, 1, course.supportFragmentManager, R.id.recyclerView, "第一章 管理概述")
        Jobs.clickRow(chapters, "第一章 管理概述")
        return Jobs.next(course)
    }

    @Test
    fun aChapterIsPractisedScoredAndRecorded() {
        val open = chapterOne()
        // The chapter's id 11 is sent twice, as chapterId and as pfsnId.
        assertEquals("11", open.getStringExtra("chapterId"))
        assertEquals("11", open.getStringExtra("pfsnId"))
        val practice = Jobs.follow(open) as TrainingActivity
        val pages = practice.findViewById<RecyclerView>(R.id.page_recycler)
        // Waits for the first question's text before any option is tapped.
        Jobs.await { Jobs.rows(pages).flatten().any { "管理的核心是" in it } }
        tap(pages, 0, 1)                                  // 处理好人际关系: right
        tap(pages, 1, 0); tap(pages, 1, 1)                // 技术技能, 人际技能 of 1,2,3: wrong
        // Moving to the third page makes the type header and the collect button belong to question
        // 40003.
        press(pages, 1, R.id.tv_next_subject)
        assertEquals("判断题", practice.findViewById<TextView>(R.id.tv_timu_type).text.toString())
        practice.findViewById<LikeButton>(R.id.collect).performClick()  // collects the question shown
        // The collect request is awaited until 40003 appears in the server's collections.
        Jobs.await { Jobs.server.list("collections").any { it.asJsonObject.get("collectId").asString == "40003" } }
        tap(pages, 2, 0)                                  // 正确: right
        // Answers stored earlier are counted, so that only this run's answers are compared below.
        val before = Jobs.server.list("answers").size()
        press(pages, 2, R.id.see_misques)
        val result = Jobs.next(practice)
        assertEquals(TrainingResultActivity::class.java.name, result.component?.className)
        val answers = Jobs.server.list("answers").drop(before).map { it.asJsonObject }
        // The three answers are posted in question order, one per question, with isRight matching
        // the marks above.
        assertEquals(listOf("40001" to true, "40002" to false, "40003" to true), answers.map { it.get("questionId").asString to it.get("isRight").asBoolean })
        val screen = Jobs.follow(result)
        // Two of the three answers were right, so correctly_detail settles at 2.
        Jobs.await { screen.findViewById<TextView>(R.id.correctly_detail).text.toString() == "2" }
        assertTrue(Jobs.texts(screen).contains("答题结果"))
        assertTrue(Jobs.texts(screen).contains("答题结果"))
    }

    @Test
    fun aChapterLongerThanAPageIsLoadedOnceAsItIsScrolled() {
        // chapter 11 gets nine questions more, twelve in all: a page of ten, then two
        val first = Jobs.server.find("questions", "questionId", "40001")!!
        // The nine copies get ids 40101 to 40109. They are added while holding the server's
        // monitor, since the list is shared with the server.
        synchronized(Jobs.server) { (1..9).forEach { Jobs.server.list("questions").add(first.deepCopy().apply { addProperty("questionId", "4010$it") }) } }
        val practice = Jobs.follow(chapterOne()) as TrainingActivity
        val pages = practice.findViewById<RecyclerView>(R.id.page_recycler)
        Jobs.await { Jobs.rows(pages).flatten().any { "管理的核心是" in it } }
        // Scrolling to the last loaded page is what asks for the next batch.
        pages.scrollToPosition(pages.adapter!!.itemCount - 1)
        // questionList reaching 12 shows that the second batch of two has arrived.
        Jobs.await { Jobs.rows(pages); (practice.questionList?.size ?: 0) >= 12 }
        Jobs.settle(1000)
        // After settling, there are still 12 questions with 12 distinct ids, so the second batch
        // was appended once, not twice.
        assertEquals(12, practice.questionList!!.size)
        assertEquals(12, practice.questionList!!.map { it.questionId }.distinct().size)
    }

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
        // The question under review arrives collected, so the LikeButton starts liked.
        assertTrue(collect.isLiked)
        collect.performClick()
        // Uncollecting ends with the 取消收藏 toast. After that, 40004 must be gone from collections.
        Jobs.await { Jobs.toast() == "取消收藏" }
        assertTrue(Jobs.server.list("collections").none { it.asJsonObject.get("collectId").asString == "40004" })
    }

    @Test
    fun aFaultyQuestionIsReportedWithTheChosenKindOfError() {
        val review = review()
        // have_wrong on the question's page starts the feedback screen with the question id 40004
        // as a Long extra.
        Jobs.clickRow(review.findViewById(R.id.page_recycler), "计划工作的首要步骤是", R.id.have_wrong)
        val open = Jobs.next(review)
        assertEquals(40004L, open.getLongExtra("id", 0))
        val screen = Jobs.follow(open) as TrainingFeedbackActivity
        assertEquals("纠错反馈", screen.findViewById<TextView>(R.id.title_component).text.toString())
        val kinds = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // Four kinds in this order. 解析错误 is the third, and the report sends it as errorType 3.
        assertEquals(listOf("题干有误", "答案错误", "解析错误", "选项错误"), Jobs.rows(kinds).flatten())
        Jobs.clickRow(kinds, "解析错误")
        // Seven characters plus a trailing space give 8 of 200 in the counter, but the report
        // stores the text without the space.
        screen.findViewById<EditText>(R.id.feedback).setText("解析与答案不符 ")
        assertEquals("8/200", screen.findViewById<TextView>(R.id.tv_tint_num).text.toString())
        screen.findViewById<TextView>(R.id.submit).performClick()
        // The screen finishes once the report is submitted.
        Jobs.await { screen.isFinishing }
        assertEquals("感谢您的反馈~ 我们会更加严谨！", Jobs.toast())
        val report = Jobs.server.list("errorReports").last().asJsonObject
        assertEquals("40004", report.get("questionId").asString)
        assertEquals("3", report.get("errorType").asString)
        assertEquals("解析与答案不符", report.get("errorDetail").asString)
        // customerId 1001 is that of the logged-in student 13800000001.
        assertEquals("1001", report.get("customerId").asString)
    }
}
