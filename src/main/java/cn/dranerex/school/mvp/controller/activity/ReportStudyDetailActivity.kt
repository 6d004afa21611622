/*
 * Shows the enrollment detail screen, which has a back button and a pay-now button. Tapping
 * pay-now builds an intent with no extras, marks it single-top and starts the target screen
 * through RxActivityResult, which delivers that screen's result to a subscriber. Tapping back does
 * not leave at once: it opens a dialog where "离开" finishes this screen and the "继续报读" action has
 * an empty body.
 */
package cn.dranerex.school.mvp.controller.activity

import android.content.Intent
import android.view.View
import android.widget.TextView

import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.mvp.contract.ReportStudyDetailContract
import cn.dranerex.school.mvp.controller.dialog.CustomDialog
import cn.dranerex.school.mvp.presenter.ReportStudyDetailPresenter

import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.views.drawableRes

import org.jetbrains.anko.internals.AnkoInternals

/**
 * Description: 报读详情页
 */
class ReportStudyDetailActivity : BaseActivity<ReportStudyDetailContract.View, ReportStudyDetailContract.Presenter>(), ReportStudyDetailContract.View {
    override fun getLayoutId(): Int {
        return R.layout.activity_report_study_detail
    }

    override fun configView() {

        findViewById<TextView>(R.id.tv_pay_now).setOnClickListener {
            // params is empty, so the intent carries no extras.
            val params = arrayOf<Pair<String, Any?>>()
            val intent = try {
                AnkoInternals.createIntent(this, ComfirmOrderActivity::class.java, params)
            } catch (e: Exception) {
                AnkoInternals.createIntent(this, ComfirmOrderActivity::class.java, arrayOf<Pair<String, Any?>>())
            }
            // Assigning flags replaces any flags createIntent set. With single-top, a repeat tap
            // reuses the target screen if it is already on top instead of stacking a new copy.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            // The started screen's result arrives in this subscriber when that screen returns.
            RxActivityResult.on(this).startIntent(intent).subscribe { result ->
                result.data()
                result.resultCode()
                result.targetUI()
            }
        }

        // Only the icon is set here; back taps are handled by the click listener attached to the
        // same view further down.
        val goBackIcon = try { findViewById<View>(R.id.title_go_back) } catch (e: Exception) { null }
        (goBackIcon as TextView?)?.drawableRes(R.mipmap.icon_zuojiantou)
        findViewById<TextView>(R.id.title_component).text = "报读详情"
        val goBack = try { findViewById<View>(R.id.title_go_back) } catch (e: Exception) { null }
        (goBack as TextView?)?.setOnClickListener {
            // The dialog text asks whether to leave while a course is still unpaid; only the "离开"
            // action closes this activity.
            CustomDialog.Builder(this).setContentView(R.layout.dialog_training_tips_layout)
                    .setText(R.id.tv_content, "同学 你有课程尚未支付，确\n定要离开吗？")
                    .addAction(R.id.tv_left, "离开") {
                        this@ReportStudyDetailActivity.finish()
                    }.addAction(R.id.tv_right, "继续报读") { }.show()
        }
        // A view keeps only one click listener, so this one replaces the listener set earlier, and
        // pay-now opens PayOrderSuccessActivity.
        findViewById<TextView>(R.id.tv_pay_now).setOnClickListener {
            val params = arrayOf<Pair<String, Any?>>()
            val intent = try {
                AnkoInternals.createIntent(this, PayOrderSuccessActivity::class.java, params)
            } catch (e: Exception) {
                AnkoInternals.createIntent(this, PayOrderSuccessActivity::class.java, arrayOf<Pair<String, Any?>>())
            }
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            RxActivityResult.on(this).startIntent(intent).subscribe { result ->
                result.data()
                result.resultCode()
                result.targetUI()
            }
        }
    }

    override fun initData() {

    }


    override fun initPresenter(): ReportStudyDetailPresenter? {

        return ReportStudyDetailPresenter()
    }
}
