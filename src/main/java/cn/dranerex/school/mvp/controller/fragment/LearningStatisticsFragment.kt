/*
 * Shows a student's learning statistics: total course minutes, minutes already studied and
 * attendance rate, each with styled text, plus two progress bars and a list of course items.
 * configView reads learnId from the arguments, fills every text with zero placeholders and
 * attaches the presenter's adapter to rv_show. initData asks the presenter for the statistics, and
 * getDataFinish turns the counts into percentages, rewrites the texts and hands the item list to
 * that same adapter. Tapping a list item marks it signed and opens the live video player for that
 * item.
 */
package cn.dranerex.school.mvp.controller.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.adapter.LearningStatisticAdapter2
import cn.dranerex.school.base.context.BaseFragment
import cn.dranerex.school.communication.response.CourseInfo
import cn.dranerex.school.communication.response.Cp
import cn.dranerex.school.communication.response.LearnStatisticsResp
import cn.dranerex.school.communication.response.StudentLearnStatisticsResp
import cn.dranerex.school.manager.LiveVideoManager
import cn.dranerex.school.mvp.contract.LearningStatisContract
import cn.dranerex.school.mvp.presenter.LearningStatisticsPresenter

import com.galvebex.baselibrary.utils.SpannableStringUtils

import kotlinx.android.synthetic.main.fragment_learning_statistics.*

class LearningStatisticsFragment : BaseFragment<LearningStatisContract.View, LearningStatisContract.Presenter>(), LearningStatisContract.View {

    // Set in configView and read later by the item click handler, so configView must run before
    // any item can be tapped.
    private lateinit var learnId: String

    override fun initPresenter(): LearningStatisticsPresenter {
        return LearningStatisticsPresenter()
    }

    override fun configView() {
        // Throws if the fragment was built without a "learnId" argument; getIntance always puts
        // one.
        learnId = arguments?.getString("learnId")!!

        // Zero placeholders so the labels show before any statistics arrive.
        tv_course_total.text = SpannableStringUtils
            .Builder()
            .append("总课时").setForegroundColor(Color.parseColor("#605F5F")).setFontSize(13, true)
            .append(" ${0} ").setBold().setFontSize(15, true).setForegroundColor(Color.parseColor("#605F5F"))
            .append("分钟(${0}节)").setForegroundColor(Color.parseColor("#605F5F")).setFontSize(13, true)
            .create()

        tv_time_study_already.text = SpannableStringUtils
            .Builder()
            .append("已学习").setForegroundColor(Color.parseColor("#605F5F"))
            .append("${0}分钟（${0}节）").setForegroundColor(Color.parseColor("#FE594F"))
            .create()

        tv_chuqing.text = SpannableStringUtils
            .Builder()
            .append("出勤率").setForegroundColor(Color.parseColor("#605F5F")).setFontSize(13, true)
            .append("${0}%").setFontSize(15, true).setBold().setForegroundColor(Color.parseColor("#605F5F"))
            .create()

        pb_course.progress = 0
        pb_chuqing.progress = 0

        // The adapter belongs to the presenter; getDataFinish refills this same instance through
        // setNewData.
        rv_show.adapter = mPresenter?.getLearningRecordAdapter2()?.apply {
            setEmptyView(R.layout.placeholder_empty_state_mystudy, rv_show)
            setOnItemClickListener { adapter, view, position ->
                try {
                    // A non-Cp item makes the cast throw, which the catch below absorbs.
                    val book = adapter?.getItem(position) as Cp
                    // Marks the item signed locally and redraws only that row before the player
                    // opens.
                    book.isSign = 1
                    adapter?.notifyItemChanged(position)
                    LiveVideoManager.setupBJYPlayer(book.cpId.toString(),learnId, baseActivity!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    // Only asks the presenter to load; nothing on screen changes here.
    override fun initData() {
        mPresenter?.getLearnStatistics()
    }

    override fun getDataFinish(model: StudentLearnStatisticsResp?) {
        // Both ratios are float divisions, e.g. 45 studied of 90 course minutes gives 0.5.
        var courseProgress = (model!!.studyTimeCount).toFloat() / (model.courseTimeCount)!!.toFloat()
        var attendanceProgress = (model.signCount).toFloat() / (model.cpCount)!!.toFloat()

        // Scales to 0–100 and truncates, so 0.337 becomes 33, not 34.
        pb_course.progress = (courseProgress * 100).toInt()
        pb_chuqing.progress = (attendanceProgress * 100).toInt()

        tv_course_total.text = SpannableStringUtils
            .Builder()
            .append("总课时").setForegroundColor(Color.parseColor("#605F5F")).setFontSize(13, true)
            .append("${model!!.courseTimeCount}").setBold().setFontSize(15, true).setForegroundColor(Color.parseColor("#605F5F"))
            .append("分钟").setForegroundColor(Color.parseColor("#605F5F")).setFontSize(13, true)
            .create()

        tv_time_study_already.text = SpannableStringUtils
            .Builder()
            .append("已学习").setForegroundColor(Color.parseColor("#605F5F"))
            .append("${model?.studyTimeCount}分钟").setForegroundColor(Color.parseColor("#FE594F"))
            .create()

        // Reuses the truncated bar value, so the attendance label always matches the bar.
        tv_chuqing.text = SpannableStringUtils
            .Builder()
            .append("出勤率").setForegroundColor(Color.parseColor("#605F5F")).setFontSize(13, true)
            .append("${pb_chuqing.progress}%").setFontSize(15, true).setBold().setForegroundColor(Color.parseColor("#605F5F"))
            .create()

        mPresenter?.getLearningRecordAdapter2()?.setNewData(model?.cpList)
    }

    override fun getLayoutId() = R.layout.fragment_learning_statistics

    override fun setData(model: LearnStatisticsResp) {

    }

    override fun loadCourseClassDetailFinish(item: CourseInfo?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Stores courseId and coursePackageId too, but only learnId is read back in this class.
         */
        fun getIntance(learnId: String,courseId: String,coursePackageId: String): LearningStatisticsFragment {
            return LearningStatisticsFragment().apply {
                arguments = Bundle().apply {
                    putString("courseId", courseId)
                    putString("learnId", learnId)
                    putString("coursePackageId", coursePackageId)
                }
            }
        }
    }
}
