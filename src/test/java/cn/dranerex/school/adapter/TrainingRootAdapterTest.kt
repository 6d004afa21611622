/*
 * Robolectric tests of TrainingRootAdapter, where each question page holds a nested
 * choose_recycler of options A, B and C. The adapter sits in a RecyclerView set as an Activity's
 * content, and its callback adds each value it passes to selected. tap clicks an option's
 * click_layer and runs the main looper so the rebind shows. The checks read selectedStateList, a
 * map from page to chosen option indexes, and the study-mode views after updata.
 */
package cn.dranerex.school.adapter

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.R
import cn.dranerex.school.communication.response.AnswerInfo
import cn.dranerex.school.communication.response.Question
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The answer pages of TrainingActivity: what a tap on an option keeps, and what study mode shows. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp") // a screen tall enough that the second page is laid out too
class TrainingRootAdapterTest {

    /**
     * Three options with codes A to C and ids 0 to 2. rightAnswer lists 1-based option numbers, so
     * 1,3 means A and C, as the study-mode test shows.
     */
    private fun question(id: Long, type: Int, rightAnswer: String) = Question(
        answerInfoList = listOf("A" to "甲", "B" to "乙", "C" to "丙").mapIndexed { i, (code, text) -> AnswerInfo(i.toLong(), text, 0, false, code, "$id") },
        chapterId = "1", `class` = "", collection = 0, courseId = "1", questionBankId = "1", questionDifficulty = 1,
        questionId = id, questionName = "题$id", questionType = "$type", remark = "解析$id", rightAnswer = rightAnswer,
        myAnswer = null, answerCode = "", score = "1", testType = 0, isCorrect = 0, stem = "", type = "$type"
    )

    private val selected = mutableListOf<Int>()
    /**
     * Records each value the adapter passes when a single choice moves on; in the first test the
     * two taps on page 0 each give 0.
     */
    private val adapter = TrainingRootAdapter { selected += it }
    /**
     * A tall screen is needed here, because page 1 must be laid out for
     * findViewHolderForAdapterPosition to return it.
     */
    private val pages = Robolectric.setupActivity(Activity::class.java).let { activity ->
        RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = this@TrainingRootAdapterTest.adapter
            activity.setContentView(this)
        }
    }

    private fun show(vararg questions: Question) {
        adapter.setNewData(questions.toList())
        // Running the looper lets the new pages be laid out before their view holders are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun page(i: Int): View = pages.findViewHolderForAdapterPosition(i)!!.itemView

    private fun option(page: Int, i: Int): View =
        page(page).findViewById<RecyclerView>(R.id.choose_recycler).findViewHolderForAdapterPosition(i)!!.itemView

    private fun tap(page: Int, i: Int) {
        option(page, i).findViewById<View>(R.id.click_layer).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aSingleChoiceKeepsTheLastPickAndMovesOnButNotFromTheLastPage() {
        // Type 1 acts as single choice and type 2 as multiple choice in these tests.
        show(question(1, 1, "2"), question(2, 1, "1"))

        tap(0, 0)
        tap(0, 2)
        tap(1, 1)

        // tap(0, 2) replaced the earlier pick on page 0. Page 1 keeps index 1 but, being the last
        // page, reports no move on, hence only two entries in selected.
        assertEquals(mapOf(0 to listOf(2), 1 to listOf(1)), adapter.selectedStateList)
        assertEquals(listOf(0, 0), selected)
    }

    @Test
    fun aMultipleChoiceTogglesItsPicksAndStays() {
        show(question(1, 2, "1,3"), question(2, 1, "1"))

        tap(0, 0)
        tap(0, 2)
        tap(0, 1)
        // Tapping A a second time removes it, leaving B and C, indexes 1 and 2.
        tap(0, 0)

        assertEquals(listOf(1, 2), adapter.selectedStateList[0]!!.sorted())
        // A multiple choice reports no move on, whatever is tapped.
        assertEquals(emptyList<Int>(), selected)
    }

    @Test
    fun studyModeMarksTheRightOptionsAndShowsTheAnswer() {
        show(question(1, 2, "1,3"))
        adapter.updata(false, 1)
        shadowOf(Looper.getMainLooper()).idle()

        val checked = (0..2).map { option(0, it).findViewById<CheckedTextView>(R.id.checked_textview).isChecked }
        // Options A and C, the right answers for 1,3, are checked and B is not.
        assertEquals(listOf(true, false, true), checked)
        assertEquals("正确答案：A,C", page(0).findViewById<TextView>(R.id.tv_right_answer).text.toString())
        assertEquals(View.VISIBLE, page(0).findViewById<TextView>(R.id.tv_right_answer).visibility)
    }
}
