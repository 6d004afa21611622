/*
 * Builds the learning-statistics screen: two tabs, a course page and a practice-record page, kept
 * in step with a ViewPager. A LearnInfo is parsed from the JSON string extra "key_data", and its
 * learnId goes to both fragments. Selecting a tab moves the pager and bolds that tab's title,
 * while swiping the pager moves the tab layout's current tab. initData does nothing; all setup
 * happens in configView, and the screen's data comes only from the intent.
 */
package cn.dranerex.school.mvp.controller.activity

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import cn.dranerex.school.R
import cn.dranerex.school.adapter.TabFragmentPagerAdapter
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.entity.TabEntity
import cn.dranerex.school.communication.response.LearnInfo
import cn.dranerex.school.mvp.contract.LearningStatisNewContract
import cn.dranerex.school.mvp.controller.fragment.BrushRecordFragment
import cn.dranerex.school.mvp.controller.fragment.CourseFragment
import cn.dranerex.school.mvp.presenter.LearningStatisticNewPresenter
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvebex.baselibrary.views.drawableRes
import java.util.ArrayList

/**
 * 学情统计页面
 */
class LearningStatisticsNewActivity : BaseActivity<LearningStatisNewContract.View, LearningStatisNewContract.Presenter>(), LearningStatisNewContract.View {

    /**
     * Tab order must match the fragment order given to the pager, because the same index selects
     * both.
     */
    private val TABS = arrayOf("课程", "刷题")
    private var dataString: String? = null
    private var mData:LearnInfo? = null

    override fun initPresenter(): LearningStatisticNewPresenter  = LearningStatisticNewPresenter()


    override fun configView() {
        findViewById<TextView>(R.id.title_component).text = "学情统计"

        // A failed lookup yields null, which skips the drawable step; the cast throws if the view
        // exists but is not a TextView.
        val leftTxt: View? = try { findViewById<View>(R.id.left_txt) } catch (e: Exception) { null }
        (leftTxt as TextView?)?.drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(R.id.left_txt)
        dataString = intent.getStringExtra("key_data")
        // A null or empty extra leaves mData null, so both fragments receive an empty learnId.
        if(!dataString.isNullOrEmpty()){
            // Malformed JSON makes Gson throw JsonSyntaxException, which is not caught here.
            mData = Gson().fromJson<LearnInfo?>(dataString, object:TypeToken<LearnInfo?>(){}.type)
        }

        findViewById<CommonTabLayout>(R.id.mTablayout).apply {
            setTabData(ArrayList<CustomTabEntity>().apply { TABS.forEach { add(TabEntity(it, 0, 0)) } })
            setOnTabSelectListener(object :OnTabSelectListener{
                override fun onTabSelect(position: Int) {
                    // Every title is restyled on each selection. For position 1, tab 0 becomes
                    // normal and tab 1 becomes bold.
                    TABS.indices.forEach { this@apply.getTitleView(it).setTypeface(Typeface.defaultFromStyle(if (it == position) Typeface.BOLD else Typeface.NORMAL)) }
                    this@LearningStatisticsNewActivity.findViewById<ViewPager>(R.id.mViewPager).currentItem = position
                }

                override fun onTabReselect(position: Int) { }
            })
            // Tab 0 is bolded directly so the first page's title starts out bold to match the
            // pager's first page.
            this@apply.getTitleView(0).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        findViewById<ViewPager>(R.id.mViewPager).apply {
            // Each fragment falls back to an empty learnId when no LearnInfo was parsed.
            adapter = TabFragmentPagerAdapter(supportFragmentManager, arrayListOf(CourseFragment(mData?.learnId?:"",""), BrushRecordFragment(mData?.learnId?:"")))
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                override fun onPageSelected(position: Int) {
                    // Only the current tab is moved here; the bold title styling is set only
                    // inside onTabSelect.
                    this@LearningStatisticsNewActivity.findViewById<CommonTabLayout>(R.id.mTablayout).currentTab = position
                }
            })
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_learn_statistic_new
    }

    override fun initData() {

    }


}
