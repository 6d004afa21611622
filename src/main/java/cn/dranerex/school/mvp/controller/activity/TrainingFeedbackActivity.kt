/*
 * Collects error-correction text for a question and hands it to TrainingFeedbackPresenter through
 * reporting. A live counter shows the typed length against 200. The screen closes when the
 * presenter calls complete.
 */
package cn.dranerex.school.mvp.controller.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.mvp.contract.TrainingFeedbackContract
import cn.dranerex.school.mvp.presenter.TrainingFeedbackPresenter
import com.galvebex.baselibrary.utils.ResourceIdUtil
import com.galvebex.baselibrary.utils.SimpleWatcher
import com.galvebex.baselibrary.views.GridDividerVerticalDecoration
import com.galvebex.baselibrary.views.drawableRes
import org.jetbrains.anko.dip

class TrainingFeedbackActivity: BaseActivity<TrainingFeedbackContract.View, TrainingFeedbackContract.Presenter>(), TrainingFeedbackContract.View {
    override fun initPresenter()=TrainingFeedbackPresenter()

    override fun configView() {
        findViewById<TextView>(R.id.title_component).text="纠错反馈"
        val back=(try { findViewById<View>(R.id.back) } catch (e: Exception) { null }) as TextView?
        back?.drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(R.id.back)
        findViewById<RecyclerView>(R.id.recyclerView).also {recyclerView ->
            recyclerView.addItemDecoration(GridDividerVerticalDecoration(recyclerView.context.dip(15),recyclerView.context.dip(10),0,0,true))
            recyclerView.adapter=mPresenter?.getAdapter()
        }

        // Tapping the background area hides the soft keyboard.
        findViewById<ConstraintLayout>(R.id.touch).setOnClickListener {
            ResourceIdUtil.hideFocusKeyboard(this)
        }
        findViewById<TextView>(R.id.submit).setOnClickListener {
            // The text is trimmed, so an all-whitespace entry reaches the presenter as an empty
            // string.
            mPresenter?.reporting(findViewById<EditText>(R.id.feedback).text.toString().trim())
        }
        findViewById<EditText>(R.id.feedback).addTextChangedListener(object : SimpleWatcher(){
            override fun onFixTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Counts the untrimmed length: 37 typed characters show "37/200". The watcher only
                // displays the count and does not cap the input.
                findViewById<TextView>(R.id.tv_tint_num).text="${s.length}/200"
            }
        })
    }
    override fun complete() {
        super.complete()
        finish()
    }
    override fun getLayoutId(): Int = R.layout.activity_training_feedback

    /**
     * Nothing is loaded at start; the adapter is already attached in configView.
     */
    override fun initData() {
    }
}
