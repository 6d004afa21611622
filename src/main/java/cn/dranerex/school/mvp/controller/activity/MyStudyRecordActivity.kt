/*
 * Builds a two-tab screen in which a CommonTabLayout and a ViewPager mirror each other. Tapping a
 * tab moves the pager to that page, and swiping the pager highlights the matching tab. Both
 * controls use plain indexes, so the titles in TABS and the fragments handed to the adapter must
 * stay in the same order and length. configView does all of this wiring, while initData is left
 * empty.
 */
package cn.dranerex.school.mvp.controller.activity

import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import cn.dranerex.school.R
import cn.dranerex.school.adapter.TabFragmentPagerAdapter
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.entity.TabEntity
import cn.dranerex.school.mvp.contract.MyStudyRecordContract
import cn.dranerex.school.mvp.controller.fragment.MyStudyRecordFragment1
import cn.dranerex.school.mvp.controller.fragment.MyStudyRecordFragment2
import cn.dranerex.school.mvp.presenter.MyStudyRecordPresenter

import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.galvebex.baselibrary.views.drawableRes

class MyStudyRecordActivity : BaseActivity<MyStudyRecordContract.View, MyStudyRecordContract.Presenter>(), MyStudyRecordContract.View {

    override fun initPresenter(): MyStudyRecordPresenter {
        return MyStudyRecordPresenter()
    }

    override fun configView() {
        // The back arrow is drawn on left_txt, but the back handler is attached to the wider
        // left_component view.
        findViewById<TextView>(R.id.left_txt).drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(findViewById<View>(R.id.left_component))
        findViewById<TextView>(R.id.title_component).text = "我的学习记录"
        val mTabEntities = ArrayList<CustomTabEntity>()

        // One TabEntity is made per title, with both number arguments 0, so tab index i matches
        // pager page i.
        TABS.forEach {
            mTabEntities.add(TabEntity(it, 0, 0))
        }

        findViewById<CommonTabLayout>(R.id.tabLayout).apply {
            setTabData(mTabEntities)
            setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    // The pager is looked up again on every tap, and the true argument gives a
                    // smooth scroll to the chosen page.
                    this@MyStudyRecordActivity.findViewById<ViewPager>(R.id.viewPager).setCurrentItem(position, true)
                }

                override fun onTabReselect(position: Int) {

                }
            })
        }
        findViewById<ViewPager>(R.id.viewPager).apply {
            // With two pages and a limit of 2, neither fragment is ever outside the kept range, so
            // switching tabs does not recreate either page.
            offscreenPageLimit = TABS.size
            // List order defines page indexes: myStudyRecordFragment1 is page 0, under the first
            // title in TABS.
            adapter = TabFragmentPagerAdapter(supportFragmentManager, arrayListOf(
                    myStudyRecordFragment1,
                    myStudyRecordFragment2))
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageSelected(position: Int) {
                    // This is the swipe-to-tab half of the sync, and it keeps the highlight
                    // correct when the user drags instead of tapping.
                    this@MyStudyRecordActivity.findViewById<CommonTabLayout>(R.id.tabLayout).currentTab = position
                }
            })
        }
    }

    /**
     * TABS drives both the tab count and offscreenPageLimit, so a new title also needs a matching
     * fragment in the adapter list.
     */
    val TABS = arrayOf("上课", "刷题")
    private var fragmentManager: FragmentManager? = null
    /**
     * Both fragments are built when the activity object is constructed, before configView runs,
     * and the adapter reuses these same instances.
     */
    var myStudyRecordFragment1 = MyStudyRecordFragment1()
    var myStudyRecordFragment2 = MyStudyRecordFragment2()

    override fun getLayoutId(): Int = R.layout.activity_my_study_record

    override fun initData() {

    }

}
