/*
 * Shows the weekly study ranking for one learnId, with the user's own row at the top and the full
 * ranking in a list. The presenter is asked for the ranking once in initData and again on each
 * pull-to-refresh. It answers through getDataFinish, which fills the header views and installs a
 * fresh adapter for the list.
 */
package cn.dranerex.school.mvp.controller.fragment

import android.graphics.Color

import cn.dranerex.school.R
import cn.dranerex.school.adapter.StudyStatisticRankAdapter
import cn.dranerex.school.base.context.BaseFragment
import cn.dranerex.school.communication.response.StudyStatisticRankResp
import cn.dranerex.school.mvp.contract.StudyRankContract
import cn.dranerex.school.mvp.presenter.StudyRankPresenter
import cn.dranerex.school.widget.GlideUtil

import kotlinx.android.synthetic.main.frgament_study_rank.*
import org.jetbrains.anko.bundleOf

class StudyRankFragment(): BaseFragment<StudyRankContract.View, StudyRankContract.Presenter>(),
    StudyRankContract.View {
    // Kept in the arguments, so that the fragment the system recreates (after a rotation or a restart) has them too.
    constructor(learnId: String) : this() { arguments = bundleOf("learnId" to learnId) }
    /**
     * Reads the id back from the arguments on each access, so a fragment built with the
     * no-argument constructor and no arguments throws here.
     */
    val learnId: String get() = arguments!!.getString("learnId")!!
    override fun initPresenter(): StudyRankPresenter {
        return StudyRankPresenter()
    }

    override fun configView() {
        refresh.setEnableLoadMore(false)
        refresh.setOnRefreshListener {
            // Hides the refresh indicator after 1000 ms, whether or not the request has answered
            // by then.
            it.finishRefresh(1000)
            mPresenter?.getStudyStatisticRank(learnId)
        }
    }

    override fun initData() {
        mPresenter?.getStudyStatisticRank(learnId)
    }

    override fun getDataFinish(data: StudyStatisticRankResp) {
        tv_time?.text = data.weeks
        tv_name?.text = data.isMeMap?.realName
        tv_aibi?.text = "+${data.isMeMap?.integral}"
        tv_study_time?.text = "学习时长："+(data.isMeMap?.duration!!/60)+"分钟"
        // Rank 0 leaves the field blank, and ranks below 10 get a leading zero, so 7 shows as "07"
        // and 12 as "12".
        if (data.isMeMap?.rank == 0){
            tv_my_rank?.text = ""
        }else{
            if (data.isMeMap?.rank!!>=10){
                tv_my_rank?.text = data.isMeMap?.rank.toString()
            }else{
                tv_my_rank?.text = "0${data.isMeMap?.rank}"
            }
        }
        GlideUtil.intoBorderCircleView(activity!!,iv_head_img,data.isMeMap?.headImg,5f,Color.parseColor("#dfdfdf"))
        // A new adapter replaces the old one on every result, and when rankList is empty the
        // placeholder layout is shown instead.
        rv_show?.let {
            val studyStatisticRankAdapter = StudyStatisticRankAdapter()
            studyStatisticRankAdapter.setEmptyView(R.layout.placeholder_empty_state, rv_show)
            studyStatisticRankAdapter.setNewData(data.rankList)
            it.adapter = studyStatisticRankAdapter
        }

    }

    override fun getLayoutId() = R.layout.frgament_study_rank
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
