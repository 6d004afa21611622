/*
 * Collects app feedback as a 1–5 star rating plus free text and submits both through the
 * presenter's submitComment. The rating starts at 5 with its label "超棒", and the bar's listener
 * keeps the label in step through setRating. A text watcher shows a character counter only while
 * the box holds text. Touching the root layout hides the keyboard. When the presenter calls
 * complete, a toast is shown and the screen closes.
 */
package cn.dranerex.school.mvp.controller.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRatingBar
import androidx.constraintlayout.widget.ConstraintLayout

import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.mvp.contract.AppScopeContract
import cn.dranerex.school.mvp.presenter.AppScopePresenter

import com.galvebex.baselibrary.utils.ResourceIdUtil
import com.galvebex.baselibrary.utils.SimpleWatcher
import com.galvebex.baselibrary.utils.ToastUtils
import com.galvebex.baselibrary.views.drawableRes

class AppScopeActivity : BaseActivity<AppScopeContract.View, AppScopeContract.Presenter>(), AppScopeContract.View {
    override fun initPresenter(): AppScopePresenter {
        return AppScopePresenter()
    }

    override fun configView() {
        findViewById<TextView>(R.id.title_component).text = "意见反馈"
        findViewById<TextView?>(R.id.tv_right_text)?.drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(R.id.tv_right_text)
        // The float rating is cut to an Int before it picks a label, e.g. 3.5 becomes 3.
        findViewById<AppCompatRatingBar>(R.id.ratingBar).setOnRatingBarChangeListener { _, rating, _ -> setRating(rating.toInt()) }
        findViewById<AppCompatRatingBar>(R.id.ratingBar).rating = 5f
        findViewById<TextView>(R.id.rating_state).text = "超棒"
        findViewById<EditText>(R.id.edit).addTextChangedListener(object : SimpleWatcher() {
            override fun onFixTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // An empty box hides the counter; 25 characters show "25/1400".
                if (s.isEmpty()) findViewById<TextView>(R.id.edit_indicator).visibility = View.GONE else {
                    findViewById<TextView>(R.id.edit_indicator).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.edit_indicator).text = "${s.length}/1400"
                }

            }
        })
        findViewById<ConstraintLayout>(R.id.touch).setOnTouchListener { _, _ ->
            ResourceIdUtil.hideFocusKeyboard(this)
            // Returning false leaves the touch unconsumed, so it still reaches other handlers.
            false
        }
        findViewById<TextView>(R.id.submit).setOnClickListener {
            // Sends the truncated rating and the raw untrimmed text; no empty-text check is done
            // here.
            mPresenter?.submitComment(
                findViewById<AppCompatRatingBar>(R.id.ratingBar).rating.toInt(),
                findViewById<EditText>(R.id.edit).text.toString()
            )
        }
    }

    override fun initData() {

    }

    private fun setRating(rating: Int) {
        // Values outside 1–5, such as 0, match no branch and leave the previous label unchanged.
        when (rating) {
            1 -> findViewById<TextView>(R.id.rating_state).text = "不满意"
            2 -> findViewById<TextView>(R.id.rating_state).text = "一般"
            3 -> findViewById<TextView>(R.id.rating_state).text = "不错"
            4 -> findViewById<TextView>(R.id.rating_state).text = "满意"
            5 -> findViewById<TextView>(R.id.rating_state).text = "超棒"
        }
    }

    override fun complete() {//反馈成功
        ToastUtils.showShort("反馈成功")
        this.finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_app_scope
    }
}
