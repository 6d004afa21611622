/*
 * Shows the user's report card: a title bar with back handling, a list of school/major choices and
 * a score list, both using adapters owned by ReportCardPresenter. Tapping a major makes it the
 * only checked entry in recruitTypeInfoList and redraws the list. When the presenter calls
 * checkIsHaveResult(false), a dialog that cannot be cancelled asks for an exam number, and
 * setIdentityResult closes it.
 */
package cn.dranerex.school.mvp.controller.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.response.ExamNumberResp
import cn.dranerex.school.communication.response.Info1
import cn.dranerex.school.communication.response.RecruitTypeInfo
import cn.dranerex.school.mvp.contract.ReportCardContract
import cn.dranerex.school.mvp.controller.dialog.CustomDialog
import cn.dranerex.school.mvp.presenter.ReportCardPresenter

import com.galvebex.baselibrary.utils.ToastUtils
import com.galvebex.baselibrary.views.drawableRes

class ReportCardActivity : BaseActivity<ReportCardContract.View, ReportCardContract.Presenter>(), ReportCardContract.View {

    override fun getLayoutId(): Int {
        return R.layout.report_card_head
    }

    /**
     * Holds the exam-number dialog from the time checkIsHaveResult builds it until submit or
     * setIdentityResult dismisses it; null before the first false result.
     */
    private var builder: CustomDialog.Builder? = null
    /**
     * The major list's click handler reads this list, so it must be assigned before the first tap,
     * or that tap throws UninitializedPropertyAccessException.
     */
    lateinit var recruitTypeInfoList: List<RecruitTypeInfo>
    override fun initPresenter(): ReportCardPresenter? {
        return ReportCardPresenter()
    }

    override fun initData() {

    }

    override fun configView() {
        val mContext = getContext()
        findViewById<TextView>(R.id.title_component).text = "我的成绩单"
        val goBack = try { findViewById<View>(R.id.title_go_back) } catch (e: Exception) { null }
        (goBack as TextView?)?.drawableRes(R.mipmap.icon_zuojiantou)
        this.doOnBackPressedEvent(R.id.title_go_back)
        var rv: RecyclerView = findViewById(R.id.rv_reportCard_major)
        rv.adapter = mPresenter?.reportCardMajorAdapter?.apply {
            setOnItemClickListener { adapter, view, position ->
                val item = adapter.getItem(position)
                item as RecruitTypeInfo
                // Tapping the entry that is already checked returns early, with no loop and no
                // redraw.
                if (item.checked) return@setOnItemClickListener
                // Only the tapped school/major pair stays checked
                for (i in recruitTypeInfoList) {
                    // Both names must match. With entries A/X, A/Y and B/Y, tapping A/Y checks
                    // only A/Y, because B/Y has a different school.
                    i.checked = (i.majorName == item.majorName) && (i.schoolName == item.schoolName)
                }
                // Only the flags in recruitTypeInfoList change, so the adapter must rebind every
                // row to show them.
                notifyDataSetChanged()
            }
        }


        var rv1: RecyclerView = findViewById(R.id.rv_reportCard)
        val adapter = mPresenter?.reportCardAdapter?.apply {
            this.addFooterView(LayoutInflater.from(mContext).inflate(R.layout.footlayout_report_card, null))
            setEmptyView(R.layout.placeholder_empty_wuchengji, rv1)
        }
        rv1.adapter = adapter


    }



    override fun checkIsHaveResult(isHave: Boolean) {
        if (isHave.not()) {
            // Only a false result opens the dialog. Because it cannot be cancelled, the user must
            // either cancel, which finishes this screen, or submit.
            builder = CustomDialog.Builder(this@ReportCardActivity).setContentView(R.layout.dialog_identity_num)
                    .setCancelable(false)
            val et = builder!!.find<EditText>(R.id.et_content)
            val tv_right = builder!!.find<TextView>(R.id.tv_right)
            builder!!.addAction(R.id.tv_left, "取消") {
                finish()
            }
            tv_right?.let {
                it.text = "提交"
                it.setOnClickListener {
                    val content = et?.text.toString().trim()
                    // The input is trimmed first, so a blank or spaces-only entry shows a toast
                    // and leaves the dialog open.
                    if (content.isEmpty()) {
                        ToastUtils.showShort("请输入正确的准考证号")
                        return@setOnClickListener
                    }
                    builder?.dissmiss()
                }
            }



            // The keyboard is requested for the exam-number field before the dialog is shown; et
            // must exist in dialog_identity_num, or this line throws.
            builder!!.showSoftInputFromWindow(et!!)
            builder!!.show()
        }
    }

    override fun setMajor(model: ExamNumberResp) {

    }

    override fun setCourseScore(info: MutableList<Info1>) {

    }

    override fun setRefreshScoreInfo() {


    }

    /**
     * Does nothing while builder is still null.
     */
    override fun setIdentityResult() {
        builder?.dissmiss()
    }

}
