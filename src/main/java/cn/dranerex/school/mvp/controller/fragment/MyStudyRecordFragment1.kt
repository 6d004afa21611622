/*
 * Builds a two-level study record list. initData asks the presenter for enrollment types, and the
 * result comes back through packageData. packageData turns each recruit type that has course
 * progress into a FirstTypeBean parent, with one SecondTypeBean child per course, and then hands
 * the parents to the adapter owned by the presenter. configView attaches that same adapter to the
 * RecyclerView.
 */
package cn.dranerex.school.mvp.controller.fragment

import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.adapter.MyStudyRecordClassAdapter1
import cn.dranerex.school.base.context.BaseFragment
import cn.dranerex.school.communication.response.CourseProgres
import cn.dranerex.school.communication.response.EnrollTypeResp
import cn.dranerex.school.communication.response.FirstTypeBean
import cn.dranerex.school.communication.response.RecruitTypeInfo1
import cn.dranerex.school.communication.response.SecondTypeBean
import cn.dranerex.school.mvp.contract.MyStudyRecordFragment1Contract
import cn.dranerex.school.mvp.presenter.MyStudyRecordFragment1Presenter

import com.galvebex.baselibrary.adapter.entity.MultiItemEntity

class MyStudyRecordFragment1 : BaseFragment<MyStudyRecordFragment1Contract.View, MyStudyRecordFragment1Contract.Presenter>(), MyStudyRecordFragment1Contract.View {
    override fun initPresenter(): MyStudyRecordFragment1Presenter? {
        return MyStudyRecordFragment1Presenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_study_record
    }

    override fun initData() {
        if (mPresenter != null) {
            mPresenter!!.getEnrollType()
        }
    }

    /**
     * Holds the parent that addSecond fills, so it must be assigned before addSecond(index) is
     * called.
     */
    private var firstBean: FirstTypeBean? = null
    private var firstList: MutableList<FirstTypeBean> = ArrayList()
    private var secondtList: MutableList<SecondTypeBean> = ArrayList()
    /**
     * Only parent beans are added here; children reach the adapter through addSubItem on each
     * parent.
     */
    private var allList: MutableList<MultiItemEntity> = ArrayList()
    override fun configView() {
        // If the presenter or its adapter is null, the RecyclerView gets a null adapter and the
        // apply block is skipped.
        requireView().findViewById<RecyclerView>(R.id.rv_myStudyRecordClass)!!.adapter = mPresenter?.myStudyRecordClassAdapter1?.apply {
            setEmptyView(R.layout.placeholder_empty_state_mystudy, requireView().findViewById<RecyclerView>(R.id.rv_myStudyRecordClass))
            setOnITEMClickListener(object : MyStudyRecordClassAdapter1.OnItemClick {
                override fun onItemClick(courseId: String, courseName: String, coursePackageId: String) {
                    // Item clicks are ignored here
                }

            })

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    private val firstString = mutableListOf<RecruitTypeInfo1>()
    private var twoString = ArrayList<ArrayList<CourseProgres>>()
    /**
     * firstList[i] and twoString[i] line up because both are built from firstString in the same
     * order. Example: types A with 2 courses, B with none and C with 1 give firstString [A, C],
     * twoString [[a1, a2], [c1]] and allList [A', C'], where A' has 2 children.
     */
    override fun packageData(model: EnrollTypeResp) {
        // Null or empty course lists are dropped, so every parent kept has at least one child.
        model.recruitTypeInfo
            .filter { !it.courseProgress.isNullOrEmpty() }
            .forEach {
                firstString.add(it)
            }
        firstString.forEach {
            twoString.add(it.courseProgress as ArrayList<CourseProgres>)
        }
        firstString.forEach {
            firstList.add(FirstTypeBean(it))
        }
        for (index in firstList.indices) {
            // A new FirstTypeBean is built from the same info, so children are attached to this
            // copy and not to the firstList entry.
            firstBean = (FirstTypeBean(firstList[index].recruitTypeInfo1))
            addSecond(index)
            (allList).add(firstBean!!)
        }
        mPresenter?.myStudyRecordClassAdapter1?.setNewData(allList)
    }

    private fun addSecond(index: Int) {
        // The list is reused as scratch for each parent, so it is cleared first; each child is
        // wrapped again in a new SecondTypeBean with the same course progress before it is
        // attached.
        secondtList.clear()
        twoString[index].forEach {
            secondtList.add(SecondTypeBean(it))
        }
        for (i in secondtList.indices) {
            firstBean?.addSubItem(SecondTypeBean(secondtList[i].courseProgres))
        }
    }
}
