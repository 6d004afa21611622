package cn.dranerex.school.adapter

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.base.ext.htmlToPlainText
import cn.dranerex.school.mvp.presenter.TrainingAnalyzePresenter.AnalyzeModel
import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.zzhoujay.richtext.RichText

/**
 * One page per question of TrainingAnalyzeActivity: the question, its options as a
 * ChooseResultAdapter (with the submitted result marked when isSubmit), the user's answer, the
 * right answer and the analysis. fromType 3 is 我的错题, 4 我的收藏.
 */
class TrainingAnalyzeAdapter(private val isSubmit: Boolean, private val fromType: Int) :
    BaseAdapter<AnalyzeModel>(R.layout.item_training_analyze) {

    private var mActivity: Activity? = null

    fun bindActivity(activity: Activity) {
        mActivity = activity
    }

    override fun convert(helper: BaseViewHolder, item: AnalyzeModel) {
        val row = item.row
        val page = helper.adapterPosition - headerLayoutCount
        val type = row.type?.toIntOrNull() ?: 0
        RichText.from("${page + 1}. ${row.questionName?.trim()}").autoFix(false).into(helper.getView<TextView>(R.id.ques_stem))

        val options = ChooseResultAdapter(isSubmit)
        mActivity?.let { options.bindActivity(it) }
        options.setType(type, item.selection, fromType == 3)
        // Only 单选, 多选 and 判断 have options; the others are answered by the analysis below.
        options.setNewData(if (type in 1..3) row.answerInfoList else emptyList())
        helper.getView<RecyclerView>(R.id.choose_recycler)?.apply {
            if (layoutManager == null) layoutManager = LinearLayoutManager(context)
            isNestedScrollingEnabled = false
            adapter = options
        }

        val myAnswer = row.answerCode.takeUnless { it.isNullOrEmpty() } ?: row.myAnswer
        helper.setText(R.id.tv_my_answer, "我的答案：${if (myAnswer.isNullOrEmpty()) "未作答" else questionAnswerText(myAnswer, row.answerInfoList)}")
        helper.setText(R.id.tv_right_answer, "正确答案：${questionAnswerText(row.rightAnswer, row.answerInfoList)}")
        helper.setText(R.id.tv_analysis, row.remark?.htmlToPlainText() ?: "")
        helper.addOnClickListener(R.id.have_wrong)
    }
}

