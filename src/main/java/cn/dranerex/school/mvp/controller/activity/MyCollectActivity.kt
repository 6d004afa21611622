/*
 * Shows the user's collected questions and courses on two pages of a ViewPager, with a tab strip
 * above it. configView reads an optional JSON LearnInfo from the "key_data" extra, builds the two
 * tabs and bolds the first title. initData asks the presenter for the collection list.
 * getDataFinish then builds one fragment per page and installs the pager adapter. Tab taps move
 * the pager and page swipes move the selected tab, so the two stay aligned. initData reads mData,
 * which only configView sets, so it sees the parsed value only if configView has already run.
 */
package cn.dranerex.school.mvp.controller.activity

import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import cn.dranerex.school.R
import cn.dranerex.school.adapter.TabFragmentPagerAdapter
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.entity.TabEntity
import cn.dranerex.school.communication.response.LearnInfo
import cn.dranerex.school.communication.response.MyCollectDataResp
import cn.dranerex.school.communication.response.QuestionCollection
import cn.dranerex.school.communication.response.ScheduleCollection
import cn.dranerex.school.communication.response.TeacherCollection
import cn.dranerex.school.mvp.contract.MyCollectContract
import cn.dranerex.school.mvp.controller.fragment.MyCollectCourseFragment
import cn.dranerex.school.mvp.controller.fragment.MyCollectQuestionFragment
import cn.dranerex.school.mvp.presenter.MyCollectPresenter

import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.views.drawableRes

class MyCollectActivity : cn.dranerex.school.base.context.BaseActivity<MyCollectContract.View,MyCollectContract.Presenter>(), MyCollectContract.View {

    /**
     * Stays null when "key_data" is absent or empty, and initData then requests the list with an
     * empty id instead of a learnId.
     */
    private var mData:LearnInfo?=null
    /**
     * Tab titles in display order: index 0 pairs with the question fragment and index 1 with the
     * course fragment, matching the order in getDataFinish.
     */
    private val TABS = arrayOf("题目", "课程")

    private var dataString: String? = null

    override fun initPresenter() = MyCollectPresenter()

    override fun configView() {
        // 返回按钮可能不存在于布局中，查找失败时忽略
        val leftText = try {
            findViewById<View>(R.id.left_txt)
        } catch (e: Exception) {
            null
        } as TextView?
        leftText?.drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(R.id.left_txt)

        findViewById<TextView>(R.id.title_component).text = "我的收藏"

        dataString = intent.getStringExtra("key_data")
        if (!dataString.isNullOrEmpty()) {
            Debuger.print("=======$dataString" + "===============")
            // The anonymous TypeToken subclass captures the LearnInfo type so Gson can deserialize
            // into it.
            val dataType = object : TypeToken<LearnInfo>() {}.type
            mData = Gson().fromJson(dataString,
                dataType)
        }

        val tabLayout = findViewById<CommonTabLayout>(R.id.mTablayout)
        val mTabEntities = ArrayList<CustomTabEntity>()

        for (content in TABS) {
            // Each tab gets only a title; both icon arguments are 0.
            mTabEntities.add(TabEntity(content, 0, 0))
        }

        tabLayout.apply {
            setTabData(mTabEntities)
            setOnTabSelectListener(object : OnTabSelectListener{
                override fun onTabReselect(position: Int) {

                }

                override fun onTabSelect(position: Int) {
                    // Selecting any tab sets the first title back to the normal typeface, removing
                    // the bold applied at setup.
                    this@apply.getTitleView(0).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    // Pairs with onPageSelected in getDataFinish: a tab tap moves the pager here,
                    // and a swipe moves the tab there.
                    this@MyCollectActivity.findViewById<ViewPager>(R.id.mViewPager).currentItem = position

                }
            })
        }


        // Initial state: the first tab's title is bold before any selection happens.
        tabLayout.getTitleView(0).typeface = Typeface.defaultFromStyle(Typeface.BOLD)

    }


    override fun initData() {
        if (mData != null) {
            mPresenter?.getMyCollectList(mData?.learnId!!)
        } else {
            mPresenter?.getMyCollectList("")
        }



    }

    /**
     * Filled from the response in getDataFinish. orEmpty below turns a null model or a null list
     * into an empty page rather than a crash.
     */
    private var questionCollectionList:List<QuestionCollection>? = null
    private var courseCollectionList:List<ScheduleCollection>?= null
    private var courseCollectionList2:List<TeacherCollection>?= null

    override fun getDataFinish(model: MyCollectDataResp?) {

        questionCollectionList = model?.questionCollection
        courseCollectionList = model?.scheduleCollection
        courseCollectionList2 = model?.teacherCollection


        findViewById<ViewPager>(R.id.mViewPager).run {
            var list = ArrayList<Fragment>().apply{
                // toMutableList hands the fragment a new mutable list, so the question fragment
                // gets a separate list from questionCollectionList.
                add(MyCollectQuestionFragment.getIntance(questionCollectionList.orEmpty().toMutableList()))
                add(MyCollectCourseFragment.getIntance(courseCollectionList.orEmpty()))
            }
            // The pager only gets an adapter once the presenter answers, so it has no pages until
            // getDataFinish runs.
            adapter = TabFragmentPagerAdapter(supportFragmentManager, list)
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageSelected(position: Int) {
                    // Keeps the tab strip's selection on the page the user swiped to.
                    this@MyCollectActivity.findViewById<CommonTabLayout>(R.id.mTablayout).currentTab = position
                }
            })
        }

    }

    override fun getLayoutId() = R.layout.frgament_my_collect


}
