package cn.dranerex.school.adapter

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.base.ext.htmlToPlainText
import cn.dranerex.school.communication.response.AnswerInfo
import cn.dranerex.school.communication.response.Question
import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.zzhoujay.richtext.RichText

/**
 * One page per question of TrainingActivity. The options are a ChoosingAdapter; page i keeps the
 * options picked on it in selectedStateList[i] (0-based option positions), which the presenter
 * turns into the submitted answers. Picking the answer of a single-choice or true/false question
 * calls onSelect(i), and the screen moves on to the next question.
 */
class TrainingRootAdapter(private val onSelect: (Int) -> Unit) : BaseAdapter<Question>(R.layout.item_training_root) {

    val selectedStateList = HashMap<Int, ArrayList<Int>>()

    /** Practice mode takes answers; study mode (背题) shows the right options and the analysis. */
    private var isPracticeMode = true

    private var mActivity: Activity? = null

    fun bindActivity(activity: Activity) {
        mActivity = activity
    }

    /** Switches between practice and study mode and binds every page again; examType is the screen's "type" extra. */
    fun updata(isPracticeMode: Boolean, examType: Int) {
        this.isPracticeMode = isPracticeMode
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: Question) {
        val page = helper.adapterPosition - headerLayoutCount
        // 1 单选, 2 多选, 3 判断; 4 to 8 (填空, 问答, 论述, 案例分析, 名词解释) have no options to pick.
        val type = item.type?.toIntOrNull() ?: 0
        RichText.from("${page + 1}. ${item.questionName?.trim()}").autoFix(false).into(helper.getView<TextView>(R.id.ques_stem))

        val options = optionRows(item, type)
        val choosing = ChoosingAdapter(isPracticeMode)
        mActivity?.let { choosing.bindActivity(it) }
        choosing.setType(if (type in 1..3) type else ChoosingAdapter.CHOOSING_TYPE_QUESTION)
        choosing.setSelected(selectedStateList[page] ?: emptyList<Int>())
        choosing.setOnSelectionListener(object : ChoosingAdapter.OnSelectionListener {
            override fun onSelect(list: List<Int>, viewType: Int) {
                selectedStateList[page] = ArrayList(list)
                val single = viewType == ChoosingAdapter.CHOOSING_TYPE_SINGLE || viewType == ChoosingAdapter.CHOOSING_TYPE_JUDGEMENT
                // The last question has no next page to move to.
                if (single && list.isNotEmpty() && page < realItemCount() - 1) onSelect(page)
            }
        })
        choosing.setNewData(options)
        helper.getView<RecyclerView>(R.id.choose_recycler)?.apply {
            if (layoutManager == null) layoutManager = LinearLayoutManager(context)
            isNestedScrollingEnabled = false
            adapter = choosing
        }

        helper.setText(R.id.tv_right_answer, "正确答案：${questionAnswerText(item.rightAnswer, item.answerInfoList)}")
            .setGone(R.id.tv_right_answer, !isPracticeMode)
        helper.setText(R.id.tv_analysis, item.remark?.htmlToPlainText() ?: "")
            .setGone(R.id.tv_analysis, !isPracticeMode)

        helper.addOnClickListener(R.id.tv_next_subject)
            .addOnClickListener(R.id.have_wrong)
            .addOnClickListener(R.id.see_misques)
    }

    /**
     * The option rows of a question, each marked right when rightAnswer (1-based option numbers,
     * "1,3") names it: the question's own options for 单选/多选, true/false rows for 判断, and one
     * reference row for the questions without options.
     */
    private fun optionRows(item: Question, type: Int): List<AnswerInfo> {
        val right = item.rightAnswer?.split(",")?.mapNotNull { it.trim().toIntOrNull() } ?: emptyList()
        val answers = item.answerInfoList ?: emptyList()
        return when (type) {
            1, 2 -> answers.onEachIndexed { i, answer ->
                answer.itemMutableType = type
                answer.isCorrect = if (i + 1 in right) 1 else 0
            }
            3 -> answers.mapIndexed { i, answer ->
                AnswerInfo.simpleAnswer(answer.content ?: "", i, if (i + 1 in right) 1 else 0)
            }
            else -> listOf(AnswerInfo.simpleAnswer(item.rightAnswer ?: "", 0))
        }
    }
}

/**
 * An answer as the user reads it: 1-based option numbers ("1,3") become the options' codes ("A,C"),
 * or their text where an option has no code; any other answer (a written one) is shown as it is.
 */
internal fun questionAnswerText(answer: String?, options: List<AnswerInfo>?): String {
    if (answer.isNullOrEmpty()) return ""
    val picked = answer.split(",").map { it.trim().toIntOrNull()?.let { n -> options?.getOrNull(n - 1) } }
    if (picked.any { it == null }) return answer
    return picked.joinToString(",") { option -> option!!.itemCode.ifEmpty { option.content ?: "" } }
}
