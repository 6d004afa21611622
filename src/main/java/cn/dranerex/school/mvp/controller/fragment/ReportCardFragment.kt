/*
 * Shows one student's score list. getIntance packs a LearnInfo as JSON into the arguments, and
 * configView decodes it to fill the school header and set up the list. initData asks the presenter
 * for recruit-type info, and the reply arrives in setMajor, which picks between the list and the
 * empty panel and then requests scores that land in setCourseScore. Submitting the exam-number
 * dialog leads to setIdentityResult, which requests the recruit info again and so restarts the
 * same chain.
 */
package cn.dranerex.school.mvp.controller.fragment

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.adapter.MyScoreAdapter
import cn.dranerex.school.base.context.BaseFragment
import cn.dranerex.school.communication.response.ExamNumberResp
import cn.dranerex.school.communication.response.Info1
import cn.dranerex.school.communication.response.LearnInfo
import cn.dranerex.school.mvp.contract.ReportCardContract
import cn.dranerex.school.mvp.controller.dialog.CustomDialog
import cn.dranerex.school.mvp.presenter.ReportCardPresenter
import cn.dranerex.school.widget.GlideUtil

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils
import com.galvebex.baselibrary.views.refresh.SmartStateRefreshLayout

/**
 * 学生成绩成绩单界面
 */
class ReportCardFragment : BaseFragment<ReportCardContract.View, ReportCardContract.Presenter>(), ReportCardContract.View {

    /**
     * Created in configView, so it stays null until the view is configured.
     */
    private var adapter: MyScoreAdapter? = null

    /**
     * Kept as a field so setIdentityResult can dismiss the dialog after the presenter replies.
     */
    private var builder: CustomDialog.Builder? = null

    /**
     * Stays null when no JSON argument was passed, and every presenter call then sends an empty
     * learnId.
     */
    private var mData: LearnInfo? = null
    private var examInfo: ExamNumberResp? = null

    private var dataString: String? = null

    companion object {
        /**
         * The JSON goes under "key_data", the same key configView reads back.
         */
        fun getIntance(model: LearnInfo): ReportCardFragment {
            val f = ReportCardFragment()
            val b = Bundle()
            b.putString("key_data", Gson().toJson(model))
            f.arguments = b
            return f
        }
    }

    override fun initPresenter(): ReportCardContract.Presenter {
        return ReportCardPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_report_card_head
    }

    override fun configView() {
        dataString = arguments?.getString("key_data")
        // A missing or empty argument skips decoding, so the header stays unfilled and mData stays
        // null.
        if(!dataString.isNullOrEmpty()) {
            Debuger.print("=========${dataString}=============")
            // 使用type token
            val listtype = object : TypeToken<LearnInfo>() {}.type
            // The TypeToken supplies the target type; malformed JSON makes Gson throw here.
            mData = Gson().fromJson(dataString, listtype)

            GlideUtil.intoMorenCirleView(activity!!,requireView().findViewById<ImageView>(R.id.iv_school_logo),mData?.unvsLogo?:"",R.mipmap.icon_aihua2)
            // Builds "name(major)", for example unvsName "A" and pfsnName "B" give "A(B)"; a null
            // field is appended as the text "null".
            requireView().findViewById<TextView>(R.id.tv_school_name).text =  StringBuilder().append(mData?.unvsName).append("(").append(mData?.pfsnName).append(")").toString()
        }

        val cView = requireView().findViewById<RecyclerView>(R.id.rv_show)
        adapter = MyScoreAdapter()
        // The empty-state layout is inflated with the RecyclerView as its parent and shows while
        // the adapter has no data.
        adapter?.setEmptyView(R.layout.placeholder_empty_state, requireView().findViewById<RecyclerView>(R.id.rv_show) as ViewGroup?)
        cView.adapter = adapter

        requireView().findViewById<TextView>(R.id.tv_bind).setOnClickListener {
            showDialog()
        }
    }

    fun showDialog(){
        builder = CustomDialog.Builder(baseActivity!!)
            .setContentView(R.layout.dialog_identity_num)
            .setCancelable(false)

        val etNum = builder?.find<EditText>(R.id.et_content)
        etNum?.inputType = InputType.TYPE_CLASS_TEXT

        val etPwd = builder?.find<EditText>(R.id.et_content_pwd)
        // The password field masks its input, while the number field above stays plain text.
        etPwd?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

        val tvRight = builder?.find<TextView>(R.id.tv_right)
        builder?.addAction(R.id.tv_left, "取消") { _ ->

        }

        tvRight?.text = "提交"
        tvRight?.setOnClickListener {

            // Both inputs are trimmed, so whitespace-only input counts as empty and the dialog
            // stays open.
            if(etNum?.text.toString().trim().isEmpty()){
                ToastUtils.showShort("请输入正确的准考证号")
                return@setOnClickListener
            }
            if(etPwd?.text.toString().trim().isEmpty()){
                ToastUtils.showShort("请输入正确的准考证密码")
                return@setOnClickListener
            }
            // The dialog closes right after submitting, without waiting for the presenter's reply.
            mPresenter?.submitIdentityNum(mData?.learnId ?: "", etNum?.text.toString().trim(),etPwd?.text.toString().trim())
            builder?.dissmiss()
        }

        builder?.apply {
            // Fails with an exception if the layout has no et_content view.
            showSoftInputFromWindow(etNum!!)
            show()
        }
    }

    /**
     * Reads mData, so it relies on configView having decoded the arguments first.
     */
    override fun initData() {
        //获取招生类型信息
        mPresenter?.getRecruitTypeInfo(mData?.learnId ?: "")
    }

    /**
     * 获取学生成绩成绩单信息
     */
    fun loadReportData() {
        mPresenter?.getExamScore(mData?.learnId ?: "", "")
    }

    /**
     * 获取最新的考试成绩
     */
    fun refreshScore(){
        mPresenter?.refreshScoreInfo(mData?.learnId ?: "")
    }

    /**
     * Must be assigned through showListenRefreshItem before setMajor handles a recruit type other
     * than 4. Otherwise reading it throws UninitializedPropertyAccessException.
     */
    lateinit var showListenRefreshItem: (Boolean) -> Unit

    fun showListenRefreshItem(listener: (Boolean) -> Unit){
        showListenRefreshItem = listener
    }

    /**
     * 准考证信息加载后的回显
     */
    override fun setMajor(model: ExamNumberResp) {
        val mExamModel: ExamNumberResp = model
        this.examInfo = mExamModel

        // A non-numeric recruitType makes parseInt throw. A null recruitType compares unequal to 4
        // and takes the else branch. Type 4 loads scores without checking the exam number and
        // never calls the listener.
        if (mData?.recruitType?.let { Integer.parseInt(it) } == 4) {
            requireView().findViewById<ConstraintLayout>(R.id.empty_root_tint).visibility = View.GONE
            requireView().findViewById<SmartStateRefreshLayout>(R.id.ssr_show).visibility = View.VISIBLE
            loadReportData()
        }else{
            val examNum = mExamModel.examNumber
            if(examNum.isNullOrEmpty()){
                requireView().findViewById<SmartStateRefreshLayout>(R.id.ssr_show).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.empty_root_tint).visibility = View.VISIBLE
            }else{
                requireView().findViewById<ConstraintLayout>(R.id.empty_root_tint).visibility = View.GONE
                requireView().findViewById<SmartStateRefreshLayout>(R.id.ssr_show).visibility = View.VISIBLE

                loadReportData()
            }

            // The listener receives true when no exam number is on file, the same case that shows
            // the empty panel.
            showListenRefreshItem.invoke(examNum.isNullOrEmpty())
        }

    }

    /**
     * 成绩列表加载后的回显
     */
    override fun setCourseScore(info: MutableList<Info1>) {
        requireView().findViewById<TextView>(R.id.tv_tip).text = ""
        requireView().findViewById<TextView>(R.id.tv_tip).visibility = View.GONE

        // Replaces the whole list. An empty list brings up the empty-state view set in configView.
        adapter?.setNewData(info)
    }

    /**
     * 是否存在成绩结果
     */
    override fun checkIsHaveResult(isHave: Boolean) {
        // Toggles the same pair of views as setMajor, so exactly one of the two is visible.
        if(isHave){
            requireView().findViewById<ConstraintLayout>(R.id.empty_root_tint).visibility = View.GONE
            requireView().findViewById<SmartStateRefreshLayout>(R.id.ssr_show).visibility = View.VISIBLE
        }else{
            requireView().findViewById<SmartStateRefreshLayout>(R.id.ssr_show).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.empty_root_tint).visibility = View.VISIBLE
        }
    }

    /**
     * 刷新最新的成绩后的回显
     */
    override fun setRefreshScoreInfo() {
        // After the presenter refreshes the scores, the list is fetched again so it shows the new
        // results.
        loadReportData()
    }

    override fun setIdentityResult() {
        // Closes the dialog if it is still open and re-requests the recruit info, which calls
        // setMajor again with the new exam number.
        builder?.dissmiss()
        mPresenter?.getRecruitTypeInfo(mData?.learnId ?: "")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
