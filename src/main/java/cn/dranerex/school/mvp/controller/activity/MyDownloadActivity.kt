/*
 * Shows a download screen with three tabs (video, courseware and material), each backed by a cache
 * fragment in a pager. The tab bar and the pager keep each other in step: selecting a tab moves
 * the pager, and swiping the pager highlights the matching tab. A single right-hand button toggles
 * edit mode for whichever tab `tabPosition` points at. Each tab has its own edit flag, so every
 * tab keeps its own state while the shared button label is redrawn on each tab selection.
 */
package cn.dranerex.school.mvp.controller.activity

import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import cn.dranerex.school.R
import cn.dranerex.school.adapter.TabFragmentPagerAdapter
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.entity.TabEntity
import cn.dranerex.school.mvp.contract.MyDownloadContract
import cn.dranerex.school.mvp.controller.fragment.CoursewareCacheFragment
import cn.dranerex.school.mvp.controller.fragment.MaterialCacheFragment
import cn.dranerex.school.mvp.controller.fragment.VideoCacheFragment
import cn.dranerex.school.mvp.presenter.MyDownloadPresenter
import cn.dranerex.school.widget.view.NoScrollViewPager

import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.galvebex.baselibrary.views.drawableRes

import kotlinx.android.synthetic.main.activity_my_download.*

/**
 * 我的下载
 */
class MyDownloadActivity : BaseActivity<MyDownloadContract.View, MyDownloadContract.Presenter>(), MyDownloadContract.View {
    // Index of the tab last chosen in the tab bar, from 0 to 2. It decides which edit flag and
    // which fragment the right-hand button acts on.
    var tabPosition:Int=0
    private var fragmentManager: FragmentManager? = null
    private var dataInfoFragment: Fragment? = null

    // Order must match the fragment list given to the pager adapter, since index 0 is both the
    // first tab and `videoCacheFragment`.
    private val TABS = arrayOf("视频",  "课件", "资料")

    // Created once with the activity. The same instances go to the pager adapter and are called
    // directly by `editor`, so both paths reach the fragments on screen.
    var videoCacheFragment: VideoCacheFragment= VideoCacheFragment()
    var coursewareCacheFragment: CoursewareCacheFragment= CoursewareCacheFragment()
    var materialCacheFragment: MaterialCacheFragment= MaterialCacheFragment()
    // One flag per tab, so edit mode is remembered per tab. For example, editing videos and then
    // selecting the courseware tab shows "管理" until courseware is put in edit mode too.
    private var isEditorVideo=false
    private var isEditorCourse=false
    private var isEditorMaterial=false
    override fun initPresenter(): MyDownloadContract.Presenter {
        return MyDownloadPresenter()
    }

    override fun configView() {
        title_component.text="我的下载"
        right_txt.text = "管理"
        // 返回按钮可能不存在，查找失败时跳过图标设置
        val backView: View? = try {
            findViewById<View>(R.id.back_txt)
        } catch (e: Exception) {
            null
        }
        (backView as TextView?)?.drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(R.id.back_txt)
        val mTabEntities: ArrayList<CustomTabEntity> = arrayListOf<CustomTabEntity>()

        //初始导航栏
        for (item in TABS){
            mTabEntities.add(TabEntity(item, 0, 0))
        }
        // 下面是导航栏tab切换相关的内容
        mTablayout.setTabData(mTabEntities)
        // The button label is shared by all tabs, so each selection stores the position, scrolls
        // the pager smoothly and redraws the label from that tab's own flag.
        mTablayout.setOnTabSelectListener(object : OnTabSelectListener{
            override fun onTabSelect(position: Int) {
                tabPosition=position
                mViewPager.setCurrentItem(tabPosition,true)
                when (tabPosition){
                    0->{
                        if (isEditorVideo) {
                            right_txt.text = "取消"
                        } else {
                            right_txt.text = "管理"
                        }
                    }
                    1->{
                        if (isEditorCourse) {
                            right_txt.text = "取消"
                        } else {
                            right_txt.text = "管理"
                        }
                    }
                    2->{
                        if (isEditorMaterial) {
                            right_txt.text = "取消"
                        } else {
                            right_txt.text = "管理"
                        }
                    }
                }
            }
            override fun onTabReselect(position: Int) {
            }
        })

        mViewPager.run {
            val adapter = TabFragmentPagerAdapter(
                supportFragmentManager,
                arrayListOf<Fragment>(
                    videoCacheFragment,
                    coursewareCacheFragment,
                    materialCacheFragment
                )
            )
            setAdapter(adapter)
        }
        // Only page selection matters here: a swipe sets the tab bar's highlighted tab to the
        // pager's new page.
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
            override fun onPageSelected(position: Int) {
                mTablayout.currentTab = position
            }
        })

        // Passes the active tab's current flag to `editor`, which flips it; a `tabPosition`
        // outside 0 to 2 does nothing.
        right_txt.setOnClickListener {
            when (tabPosition) {
                0 -> {
                    editor(isEditorVideo)
                }
                1 -> {
                    editor(isEditorCourse)
                }
                2 -> {
                    editor(isEditorMaterial)
                }
            }
        }
    }

    // `isEdt` is the active tab's state before the click, and every branch applies its negation.
    // For example, on tab 1 with `isEditorCourse` false, the label becomes "取消", `isEditorCourse`
    // becomes true and the courseware fragment gets `editorView(true)`.
    fun editor(isEdt:Boolean) {
        when (tabPosition) {
            0 -> {
                if (isEdt) {
                    right_txt.text = "管理"
                } else {
                    right_txt.text = "取消"
                }
                isEditorVideo=!isEdt
                videoCacheFragment.editorView(!isEdt)
                // Called both when entering and when leaving edit mode, so each editing session
                // starts and ends with nothing selected.
                videoCacheFragment.selectAll(false)
            }
            1 -> {
                if (isEdt) {
                    right_txt.text = "管理"
                } else {
                    right_txt.text = "取消"
                }
                isEditorCourse=!isEdt
                coursewareCacheFragment.editorView(!isEdt)
                coursewareCacheFragment.selectAll(false)
            }
            2 -> {
                if (isEdt) {
                    right_txt.text = "管理"
                } else {
                    right_txt.text = "取消"
                }
                isEditorMaterial=!isEdt
                materialCacheFragment.editorView(!isEdt)
                materialCacheFragment.selectAll(false)
            }
        }
    }

    override fun getLayoutId()= R.layout.activity_my_download

    override fun initData() {

    }

}
