/*
 * Shows a student's courses in four tabs, with a tab strip and a ViewPager kept in step and each
 * page a SubjectsNewFragment built from the ids passed in the arguments. configView reads the
 * arguments, creates the four pages and wires a tab listener and a page listener that mirror each
 * other. initData asks the presenter to load courses with learnId and stdStage. When the presenter
 * calls setNewData, the list is split by type, each tab title gets its count, and after a 500 ms
 * delay each page receives its group, with the last page getting the whole list.
 */
package cn.dranerex.school.mvp.controller.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import cn.dranerex.school.R
import cn.dranerex.school.adapter.TabFragmentPagerAdapter
import cn.dranerex.school.base.context.BaseFragment
import cn.dranerex.school.communication.entity.TabEntity
import cn.dranerex.school.communication.response.CourseListResp
import cn.dranerex.school.communication.response.MajorSubjectBody
import cn.dranerex.school.mvp.contract.SubjectsContract
import cn.dranerex.school.mvp.presenter.SubjectsPresenter

import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.galvebex.baselibrary.utils.Debuger

import kotlinx.android.synthetic.main.activity_subjects.*

class SubjectsGroupFragment : BaseFragment<SubjectsContract.View, SubjectsContract.Presenter>(),
    SubjectsContract.View {
    // The four pages in tab order; they stay null until configView runs, and until then
    // setNewData's ?. calls skip them.
    private var subjectsFragment0: SubjectsNewFragment? = null
    private var subjectsFragment1: SubjectsNewFragment? = null
    private var subjectsFragment2: SubjectsNewFragment? = null
    private var subjectsFragment3: SubjectsNewFragment? = null
    private var listData: java.util.ArrayList<MajorSubjectBody>? = null
    private var majorName: String = ""
    // Set only when the "key_id" argument is non-empty; while null, "0" is passed on in its place.
    private var learnId: String? = null
    private var pfsnId: String? = null
    private var stdStage: String? = null
    // Raw "key_id" argument; learnId copies it only when it is non-empty.
    private var dataString2: String? = null

    override fun initPresenter(): SubjectsPresenter {
        return SubjectsPresenter()
    }

    override fun configView() {
        toolbar_panel.visibility= View.GONE
        dataString2 = arguments?.getString("key_id")
        var dataString3 = arguments?.getString("pfsnId")
        stdStage = arguments?.getString("stdStage")
        if (dataString2.isNullOrEmpty().not()) {
            learnId = dataString2!!
        }
        if (dataString3.isNullOrEmpty().not()) {
            pfsnId = dataString3
        }

        // The first argument 0..3 matches the tab position, and a missing id falls back to "0".
        subjectsFragment0 = SubjectsNewFragment(0,learnId?:"0",pfsnId?:"0")
        subjectsFragment1 = SubjectsNewFragment(1,learnId?:"0",pfsnId?:"0")
        subjectsFragment2 = SubjectsNewFragment(2,learnId?:"0",pfsnId?:"0")
        subjectsFragment3 = SubjectsNewFragment(3,learnId?:"0",pfsnId?:"0")

        // - mTabEntities的title
        val mTitles = arrayOf("正在上课(0)", "已结课(0)", "未开课(0)", "所有课(0)")
        try {
            val tableLayout = tabLayout

            val mTabEntities = java.util.ArrayList<CustomTabEntity>()
            for (i in 0 until mTitles.size) {
                mTabEntities.add(TabEntity(mTitles[i], 0, 0))

            }
            tableLayout.setTabData(mTabEntities)
            tableLayout.setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    // Any selection resets tab 0's title to normal weight, undoing the bold it
                    // gets at setup; no other title is ever bolded.
                    tableLayout.getTitleView(0).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    viewPager.setCurrentItem(
                        position,
                        true
                    )
                }

                override fun onTabReselect(position: Int) {

                }

            })
            tableLayout.getTitleView(0).typeface = Typeface.defaultFromStyle(Typeface.BOLD)

            val viewPager = this.viewPager
            // A limit of 4 keeps every page retained, so pages that are not shown are not
            // destroyed when the user swipes.
            viewPager.offscreenPageLimit=4
            val fragments =
                arrayListOf<Fragment>(subjectsFragment0!!, subjectsFragment1!!, subjectsFragment2!!, subjectsFragment3!!)
            viewPager.adapter =
                TabFragmentPagerAdapter(childFragmentManager, fragments)

            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                // Moves the tab strip when the user swipes, the reverse of onTabSelect moving the
                // pager.
                override fun onPageSelected(position: Int) {
                    tabLayout
                        .currentTab = position
                }
            })
        } catch (e: java.lang.Exception) {
            // Any exception during view setup is only printed, and the screen can be left partly
            // wired.
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Stores the ids under the keys configView reads back, with learnId under "key_id".
         */
        fun getIntance(learnId: String, stdStage: String, pfsnId: String): SubjectsGroupFragment {
            val fragment = SubjectsGroupFragment()
            val bundle = Bundle()
            bundle.putString("key_id", learnId)
            bundle.putString("stdStage", stdStage)
            bundle.putString("pfsnId", pfsnId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initData() {
        // Passes "0" for a missing learnId and "" for a missing stdStage.
        mPresenter?.loadData(learnId?:"0",stdStage?:"")
    }

    override fun setNewData(list: MutableList<CourseListResp>?) {
        // For a null list every group is null. For example, types [1, 1, 3] give groups of 2, 0
        // and 1 items, and the last tab shows "所有课(3)".
        val group1=list?.filter { it.type==1 }
        val group2=list?.filter { it.type==2 }
        val group3=list?.filter { it.type==3 }
        Debuger.print("全部科目 = "+list?.size)
        Debuger.print("未上科目 = "+group1?.size)
        Debuger.print("正在上科目 = "+group2?.size)
        Debuger.print("已完结科目 = "+group3?.size)
        // Type 1 goes to tab 0, type 2 to tab 1 and type 3 to tab 2. A null group makes the title
        // read "(null)".
        tabLayout.getTitleView(0).text    ="正在上课("+group1?.size+")"
        tabLayout.getTitleView(1).text    ="已结课("+group2?.size+")"
        tabLayout.getTitleView(2).text    ="未开课("+group3?.size+")"
        tabLayout.getTitleView(3).text    ="所有课("+list?.size+")"
        // The pages receive their lists only after 500 ms, while the titles above change at once.
        Handler().postDelayed({
            subjectsFragment0?.setData(group1 as java.util.ArrayList<CourseListResp>)
            subjectsFragment1?.setData(group2 as java.util.ArrayList<CourseListResp>)
            subjectsFragment2?.setData(group3 as java.util.ArrayList<CourseListResp>)
            // The fourth page gets the unfiltered list, so it also holds items of any other type.
            subjectsFragment3?.setData(list!!)
        },500)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_subjects
    }

    // Only calls the superclass.
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
