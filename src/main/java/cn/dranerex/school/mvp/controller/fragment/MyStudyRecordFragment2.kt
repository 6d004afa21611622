/*
 * Turns the exercise-log response into a two-level list: each recruit-type entry with a non-empty
 * info list becomes a first-level bean, and each of its Info items becomes a sub-item of that
 * bean. configView attaches the presenter's adapter to the list view, and initData asks the
 * presenter for the log. packageData is called back through the view contract; it builds the beans
 * and hands them to that same adapter. firstString, twoString and firstList are filled in the same
 * order, so one index picks matching entries in all three.
 */
package cn.dranerex.school.mvp.controller.fragment

import cn.dranerex.school.R
import cn.dranerex.school.adapter.MyStudyRecordClassAdapter2
import cn.dranerex.school.base.context.BaseFragment
import cn.dranerex.school.communication.response.DoExerciseLogResp
import cn.dranerex.school.communication.response.FirstTypeBean2
import cn.dranerex.school.communication.response.Info
import cn.dranerex.school.communication.response.RecruitTypeInfo2
import cn.dranerex.school.communication.response.SecondTypeBean2
import cn.dranerex.school.mvp.contract.MyStudyRecordFragment2Contract
import cn.dranerex.school.mvp.presenter.MyStudyRecordFragment2Presenter

import com.galvebex.baselibrary.adapter.entity.MultiItemEntity

import kotlinx.android.synthetic.main.fragment_my_study_record.*

class MyStudyRecordFragment2 :
    BaseFragment<MyStudyRecordFragment2Contract.View, MyStudyRecordFragment2Contract.Presenter>(),
    MyStudyRecordFragment2Contract.View {
    private var firstList: MutableList<FirstTypeBean2> = mutableListOf()
    private var secondtList: MutableList<SecondTypeBean2> = mutableListOf()
    private var allList: MutableList<MultiItemEntity> = mutableListOf()
    private val firstString: ArrayList<RecruitTypeInfo2> = arrayListOf()
    private var twoString: ArrayList<ArrayList<Info>> = arrayListOf()
    private var firstBean: FirstTypeBean2? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_study_record
    }

    override fun initPresenter(): MyStudyRecordFragment2Presenter {
        return MyStudyRecordFragment2Presenter()
    }

    override fun configView() {
        val adapterIst = mPresenter?.myStudyRecordClassAdapter
        rv_myStudyRecordClass.setAdapter(adapterIst?.apply {
            setEmptyView(
                R.layout.placeholder_empty_state_mystudy,
                rv_myStudyRecordClass
            )
            setOnITEMClickListener(object : MyStudyRecordClassAdapter2.OnItemClick {
                override fun onItemClick(courseId: String, courseName: String) {
                }
            })
        })
    }

    override fun initData() {
        mPresenter?.getDoExerciseLog()
    }

    override fun packageData(model: DoExerciseLogResp) {
        // Entries whose listInfo is null or empty are dropped, so three entries with an empty
        // middle one give two first-level beans.
        model.recruitTypeInfo.filter { it.listInfo?.isNotEmpty() == true }
            .forEach {
                firstString.add(it)
            }
        firstString.forEach { twoString.add(it.listInfo as ArrayList<Info>) }
        firstString.forEach { firstList.add(FirstTypeBean2(it)) }
        firstList.forEachIndexed { index, bean ->
            val item = bean.recruitTypeInfo2
            // firstBean must be set before addSecond runs, because addSecond attaches the
            // sub-items to whatever firstBean holds at that moment.
            firstBean = FirstTypeBean2(item)
            addSecond(index)
            allList.add(firstBean!!)
        }
        // allList holds only the first-level beans; the Info items reach the adapter as their
        // sub-items.
        mPresenter?.myStudyRecordClassAdapter?.setNewData(allList)
    }

    private fun addSecond(positio: Int) {
        // Cleared first so that it holds only the Info items at positio and none from earlier
        // indices.
        secondtList.clear()
        val twoStringNew = twoString[positio]
        twoStringNew.forEach {
            val item = it
            val secondBan = SecondTypeBean2(item)
            secondtList.add(secondBan)
        }
        secondtList.forEach {
            // Each sub-item is a fresh SecondTypeBean2 built from the Info and attached to the
            // current first-level bean.
            firstBean?.addSubItem(SecondTypeBean2(it.info))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
