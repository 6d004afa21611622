/*
 * Opens the scores screen through the study card shortcut, binds an exam number through its dialog
 * and checks both the shown scores and the server record. One bind helper serves the good and the
 * malformed number, and the server's reply decides the outcome: on success the scores appear and
 * the sync action shows; on failure the server's message appears as a toast and the prompt stays.
 */
package cn.dranerex.school.jobs

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.R
import cn.dranerex.school.mvp.controller.activity.EmptyActivity
import cn.dranerex.school.mvp.controller.fragment.ReportCardFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** My scores (我的成绩): binding the exam number shows the scores; a malformed number is refused; syncing. */
@RunWith(RobolectricTestRunner::class)
class ScoresTest {
    @get:Rule
    val store = Jobs.FreshStart()

    /** The scores screen as the study card's 我的成绩 shortcut opens it; its fragment. */
    private fun scores(): Pair<EmptyActivity, ReportCardFragment> {
        val screen = Jobs.fromStudyCard("13800000001", "我的成绩") as EmptyActivity
        Jobs.settle()
        // The scores live in a ReportCardFragment inside the host's fl_content container, so the
        // helper returns both: the title and sync action belong to the activity, the list to the
        // fragment.
        return screen to Jobs.fragmentIn(screen, R.id.fl_content) as ReportCardFragment
    }

    private fun bind(card: ReportCardFragment, number: String) {
        card.requireView().findViewById<View>(R.id.tv_bind).performClick()
        val dialog = Jobs.dialog()!!
        dialog.findViewById<EditText>(R.id.et_content).setText(number)
        dialog.findViewById<EditText>(R.id.et_content_pwd).setText("pw1234")
        // Fills both fields and confirms in one go; the password is fixed, so only the number
        // decides between success and refusal.
        dialog.findViewById<View>(R.id.tv_right).performClick()
    }

    @Test
    fun bindingTheExamNumberShowsTheScores() {
        val (screen, card) = scores()
        val view = card.requireView()
        assertEquals("我的成绩", screen.findViewById<TextView>(R.id.title_component).text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.empty_root_tint).visibility)
        // The sync action stays hidden until a number is bound.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.right_txt).visibility)

        bind(card, "123456789")
        val list = view.findViewById<RecyclerView>(R.id.rv_show)
        Jobs.await { Jobs.rows(list).size == 2 }
        assertTrue(Jobs.rows(list).toString(), Jobs.rows(list)[0].containsAll(listOf("管理学基础", "86分")))
        // The server keeps the exam number on the learnInfos entry with learnId 91001, the same
        // entry the failing test checks.
        assertEquals("123456789", Jobs.stored("learnInfos", "learnId", "91001").get("examNumber").asString)
        val sync = screen.findViewById<TextView>(R.id.right_txt)
        assertEquals(View.VISIBLE, sync.visibility)
        sync.performClick()
        // The toast counts the two courses the list shows above.
        Jobs.await { Jobs.toast() == "已同步2门课程成绩" }
    }

    @Test
    fun aMalformedExamNumberShowsTheServersMessageAndKeepsThePrompt() {
        val (_, card) = scores()
        bind(card, "12-34")
        Jobs.await { Jobs.toast() == "准考证号格式不正确" }
        assertEquals(View.VISIBLE, card.requireView().findViewById<View>(R.id.empty_root_tint).visibility)
        // After the refusal the server still holds no exam number for that entry.
        assertEquals("", Jobs.stored("learnInfos", "learnId", "91001").get("examNumber").asString)
    }
}
