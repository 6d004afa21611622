/*
 * Sets up a list screen titled for exam subjects whose adapter and pull-to-refresh handling both
 * come from the presenter, then asks that presenter for records using a date string taken from the
 * launching intent. Without a presenter the list stays empty and nothing is requested.
 */
package cn.dranerex.school.mvp.controller.activity

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.R
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.constant.Constant
import cn.dranerex.school.mvp.contract.ExamRecordContract
import cn.dranerex.school.mvp.presenter.ExamRecordPresenter
import com.galvebex.baselibrary.views.drawableRes
import com.galvebex.baselibrary.views.refresh.SmartStateRefreshLayout

class ExamRecordActivity : BaseActivity<ExamRecordContract.View, ExamRecordContract.Presenter>(), ExamRecordContract.View {
    override fun initPresenter(): ExamRecordPresenter {
        return ExamRecordPresenter()
    }

    override fun configView() {
        findViewById<TextView>(R.id.title_component).text = "考试科目"
        findViewById<TextView?>(R.id.left_txt)?.drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(R.id.left_txt)
        // The list gets its adapter from the presenter before registerRefresh receives that same
        // RecyclerView, and it gets a null adapter if mPresenter is null.
        findViewById<RecyclerView>(R.id.rv_show).adapter = mPresenter?.getAdapter()
        mPresenter?.let {
            it.registerRefresh(RefreshController(findViewById<SmartStateRefreshLayout>(R.id.refresh)), findViewById<RecyclerView>(R.id.rv_show))
        }

    }

    override fun initData() {
        // Missing extras give null, which is passed to the presenter unchanged.
        val date = intent.getStringExtra(Constant.KEY_DATA)

        // The first argument is always the fixed string "4".
        mPresenter?.getSignRecordInfo("4", date)


    }

    override fun getLayoutId(): Int {
        // This screen uses the brush record layout, so that layout must contain the
        // title_component, left_txt, rv_show and refresh views used in configView.
        return R.layout.activity_brush_record
    }

}
