/*
 * Shows one major's courses under four tabs. It parses a JSON list of majors from the intent
 * extras and picks the entry whose id and name match the other extras. That entry's course list is
 * split by hasCourse into three groups, and each group goes to its own SubjectsFragment inside a
 * ViewPager. Tab bar and pager follow each other through mutual listeners. setData needs
 * configView to have run first, because it filters by the majorId and majorName that configView
 * sets.
 */
package cn.dranerex.school.mvp.controller.activity

import android.os.Handler
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import cn.dranerex.school.R
import cn.dranerex.school.adapter.TabFragmentPagerAdapter
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.entity.TabEntity
import cn.dranerex.school.communication.response.CourseListResp
import cn.dranerex.school.communication.response.CourseSubjectsBody
import cn.dranerex.school.communication.response.MajorSubjectBody
import cn.dranerex.school.mvp.contract.SubjectsContract
import cn.dranerex.school.mvp.controller.fragment.SubjectsFragment
import cn.dranerex.school.mvp.presenter.SubjectsPresenter

import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.views.drawableRes

/**
 * 功能：科目列表
 * 包名：cn.dranerex.school.mvp.controller.activity
 * 类名：SubjectsActivity
 */
class SubjectsActivity : BaseActivity<SubjectsContract.View,SubjectsContract.Presenter>(),SubjectsContract.View {
    override fun initPresenter(): SubjectsPresenter = SubjectsPresenter()
    /**
     * Stays null when the majorList extra is empty, so setData then gets null and every count
     * prints as "null".
     */
    private var listData: ArrayList<MajorSubjectBody>? = null
    private var majorListString: String = ""
    private var majorId:Long = 0
    private var majorName:String = ""

    private var fragmentManager: FragmentManager? = null

    var subjectsFragment0 =  SubjectsFragment(0)
    var subjectsFragment1 =  SubjectsFragment(1)
    var subjectsFragment2 =  SubjectsFragment(2)
    var subjectsFragment3 =  SubjectsFragment(3)

    override fun configView() {
        // The cast to a non-null String throws if the extra is absent, so callers must always
        // supply majorList, even as an empty string.
        majorListString = intent.extras?.get("majorList") as String
        if (majorListString.isNotEmpty()){
            Debuger.print(majorListString)
            val type = object : TypeToken<ArrayList<MajorSubjectBody>>() {}.type
            listData = Gson().fromJson(majorListString,type)
            Debuger.print(listData?.size)
        }

        majorName = intent.extras?.get("majorName") as String
        // The extra must have been put as a Long; an Int value fails this cast.
        majorId = intent.extras?.get("majorId") as Long

        findViewById<TextView>(R.id.left_txt).drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(findViewById<FrameLayout>(R.id.left_component))
        findViewById<TextView>(R.id.title_component).text = majorName

    }

    override fun initData() {
        setData(listData)
    }
    fun setData(listEntity: List<MajorSubjectBody>?){
        // Both id and name must match, and only the first matching major's course list is used
        // below.
        val listSubjects:List<MajorSubjectBody>? = listEntity?.filter {
            it.majorId == majorId && it.majorName == majorName
        }
        // If listEntity is non-null but no major matches, get(0) throws, so the passed list must
        // contain the current major.
        Debuger.print(listSubjects?.get(0)?.courseList?.size.toString() + "========================" + listSubjects?.size)

        val listAllCourse = listSubjects?.get(0)?.courseList

        // Judging by the tab titles, 0 means not started, 1 in progress and 2 finished; a course
        // with any other value appears only in the all-courses tab.
        val unFinishedCourseFragment0 = listAllCourse?.filter {
            it.hasCourse == 0
        }
        val unFinishedCourseFragment1 = listAllCourse?.filter {
            it.hasCourse == 1
        }
        val unFinishedCourseFragment2 = listAllCourse?.filter {
            it.hasCourse == 2
        }
        //全部科目个数 = listAllCourse?.size
        //正在上科目个数 = unFinishedCourseFragment1?.size
        //未上科目个数 = unFinishedCourseFragment0?.size
        //已完结科目个数 = unFinishedCourseFragment2?.size
        Debuger.print("全部科目 = " + listAllCourse?.size)
        Debuger.print("未上科目 = " + unFinishedCourseFragment0?.size)
        Debuger.print("正在上科目 = " + unFinishedCourseFragment1?.size)
        Debuger.print("已完结科目 = " + unFinishedCourseFragment2?.size)


        // Example: courses with hasCourse 1,1,0,2,2 give the titles "正在上课(2)", "已结课(2)", "未上课(1)",
        // "所有课(5)".
        val mTabTitles = arrayOf(
            "正在上课(${unFinishedCourseFragment1?.size})",
            "已结课(${unFinishedCourseFragment2?.size})",
            "未上课(${unFinishedCourseFragment0?.size})",
            "所有课(${listAllCourse?.size})")

        val tabLayout:CommonTabLayout = findViewById(R.id.tabLayout)
        val mTabEntities = ArrayList<CustomTabEntity>()
        for (i in 0 until mTabTitles.size) {
            mTabEntities.add(TabEntity(mTabTitles[i],0,0))
        }

        tabLayout.setTabData(mTabEntities)
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            // Tab index maps straight to page index, which holds only because the pager list below
            // uses the same order as mTabTitles.
            override fun onTabSelect(position: Int) {
                findViewById<ViewPager>(R.id.viewPager).setCurrentItem(position,true)
            }

            override fun onTabReselect(position: Int) {

            }
        })

        val viewPager:ViewPager = findViewById(R.id.viewPager)
        // A limit of 4 covers all four pages, so the pager never destroys a fragment after it
        // received its data.
        viewPager.offscreenPageLimit = 4
        viewPager.adapter = TabFragmentPagerAdapter(
            supportFragmentManager,
            arrayListOf<Fragment>( subjectsFragment1,subjectsFragment2,subjectsFragment0,subjectsFragment3)
        )
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }

            override fun onPageSelected(position: Int) {
                // Keeps the tab bar in step when the user swipes instead of tapping a tab.
                findViewById<CommonTabLayout>(R.id.tabLayout).currentTab = position
            }
        })

        // Handler() without arguments binds to the main looper here, so the fragments receive
        // their lists 500 ms later on the UI thread, not during initData.
        Handler().postDelayed({
            subjectsFragment0.setData(unFinishedCourseFragment0 as ArrayList<CourseSubjectsBody>?)
            subjectsFragment1.setData(unFinishedCourseFragment1 as ArrayList<CourseSubjectsBody>?)
            subjectsFragment2.setData(unFinishedCourseFragment2 as ArrayList<CourseSubjectsBody>?)
            subjectsFragment3.setData(listAllCourse)
        },500)
    }


    override fun getLayoutId(): Int = R.layout.activity_subjects

    /**
     * Presenter results are ignored, since this screen takes all its data from the intent.
     */
    override fun setNewData(list: MutableList<CourseListResp>?) {}
}
