/*
 * Shows one course as four tabbed pages, with a flyco tab strip and a ViewPager kept in step with
 * each other. configView reads the course and ids from the intent and sets the title and back
 * handling. It then builds one tab per TABS entry and gives the pager four fragments in the same
 * order, each created from those intent values. The activity itself loads nothing in initData.
 */
package cn.dranerex.school.mvp.controller.activity

import android.graphics.Typeface
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import cn.dranerex.school.R
import cn.dranerex.school.adapter.TabFragmentPagerAdapter
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.entity.TabEntity
import cn.dranerex.school.communication.response.CourseListResp
import cn.dranerex.school.mvp.contract.StudentCourseContract
import cn.dranerex.school.mvp.controller.fragment.CurriculumScheduleFragment
import cn.dranerex.school.mvp.controller.fragment.LearningStatisticsFragment
import cn.dranerex.school.mvp.controller.fragment.MaterialDetailFragment
import cn.dranerex.school.mvp.controller.fragment.MyBrushFragment
import cn.dranerex.school.mvp.presenter.StudentCoursePresenter

import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.views.drawableRes

import kotlinx.android.synthetic.main.activity_student_course.*

class StudentCourseActivity:BaseActivity<StudentCourseContract.View,StudentCourseContract.Presenter>(),StudentCourseContract.View {
    override fun initPresenter(): StudentCoursePresenter {
       return StudentCoursePresenter()
    }
     override fun configView() {
        // The data extra must be a CourseListResp. Otherwise the safe cast yields null, and the
        // pager setup below asserts it non-null with !!.
        var  listProCourse = intent.getSerializableExtra("data") as? CourseListResp
        var  learnId = intent.getStringExtra("learnId")
        // Both Long extras fall back to 0 when absent, and that value is passed on to
        // MyBrushFragment.
        var  pfsnId = intent.getLongExtra("pfsnId",0)

        var  myCourseId = intent.getLongExtra("myCourseId",0)

        Debuger.print("=StudentCourseActivity====="+myCourseId+"========="+learnId+"=======")
        title_component.text =  listProCourse?.courseName.toString()
        // back arrow in the title bar
        val backView = try {
            findViewById<TextView>(2131297865)
        }catch (e:Exception){
            null
        }
        backView?.drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(2131297865)

        mTablayout.apply {
            val tabEntities = ArrayList<CustomTabEntity>()
            // One tab entity per TABS entry, in array order, so tab index i lines up with pager
            // page i.
            for (tab in TABS) {
                tabEntities.add(TabEntity(tab, 0, 0))
            }
            this.setTabData(tabEntities)
            setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    // Only the first tab's title is touched: selecting any tab, including the
                    // first, drops its bold style, and nothing makes it bold again.
                    getTitleView(0).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    mViewPager.currentItem = position
                }

                override fun onTabReselect(position: Int) {

                }
            })
        }
        // Makes the first tab title bold at start-up; the listener above undoes this on the first
        // selection.
        mTablayout.getTitleView(0).typeface = Typeface.defaultFromStyle(Typeface.BOLD)

        //viewpager加载adapter
        mViewPager.adapter =
            TabFragmentPagerAdapter(
                supportFragmentManager, arrayListOf<Fragment>(
                    CurriculumScheduleFragment.getIntance(learnId,listProCourse!!),
                    MyBrushFragment.getIntance(learnId,myCourseId,pfsnId,listProCourse),//我的刷题
                    MaterialDetailFragment.getIntance(listProCourse.courseId.toString(),learnId.toString()),//学习资料
                    LearningStatisticsFragment.getIntance(learnId,listProCourse.courseId.toString(), "")
                )
            )
        //viewpager被联动
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
            // Together with onTabSelect setting currentItem, this keeps the tab strip and the
            // pager in step whichever one the user moves.
            override fun onPageSelected(position: Int) {
                mTablayout.setCurrentTab(position)
            }
        })

    }

    // The order must match the fragment list given to the pager, since the two share positions.
    private val TABS = kotlin.arrayOf("课程视频","我的刷题", "学习资料","学情统计")
    override fun getLayoutId(): Int = R.layout.activity_student_course

    // Left empty, so the activity makes no presenter call of its own.
    override fun initData() {

    }
}
