/*
 * Hosts three order lists in a ViewPager under a CommonTabLayout, with tab titles taken from TABS
 * and fragments from a matching list. Index is the only link between a title and its fragment, so
 * both must keep the same order and length. Selecting a tab moves the pager to that index, and
 * selecting a page sets the tab bar's current index, which keeps the two in step in both
 * directions. At start-up the first tab title is bold, and initData loads nothing.
 */
package cn.dranerex.school.mvp.controller.activity

import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import cn.dranerex.school.R
import cn.dranerex.school.adapter.TabFragmentPagerAdapter
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.entity.TabEntity
import cn.dranerex.school.mvp.contract.MyOrderListContract
import cn.dranerex.school.mvp.controller.fragment.MySpecialtyOrderFragment
import cn.dranerex.school.mvp.controller.fragment.OtherMallOrderFragment
import cn.dranerex.school.mvp.controller.fragment.OtherOrderFragment
import cn.dranerex.school.mvp.presenter.MyOrderListPresenter

import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.galvebex.baselibrary.views.drawableRes

class MyOrderListActivity : BaseActivity<MyOrderListContract.View, MyOrderListContract.Presenter>(), MyOrderListContract.View {

    override fun initPresenter(): MyOrderListPresenter {
        return MyOrderListPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.act_my_order_list
    }


    /**
     * The order must match the fragments list below: index 0 is MySpecialtyOrderFragment, 1 is
     * OtherOrderFragment and 2 is OtherMallOrderFragment.
     */
    private val TABS = arrayOf("我的专业", "课程订单", "其他订单")

    override fun configView() {
        findViewById<TextView>(R.id.title_component).text = "我的全部订单"
        (try {
            findViewById<View>(R.id.tv_back)
        } catch (e: Exception) {
            null
        } as TextView?)?.apply {
            drawableRes(R.mipmap.icon_zuojiantou)
        }
        doOnBackPressedEvent(R.id.tv_back)


        val mTabEntities = ArrayList<CustomTabEntity>()
        for (title in TABS) {
            // Each entry carries only a title, with 0 passed for both of the other arguments.
            mTabEntities.add(TabEntity(title, 0, 0))
        }
        val mTablayout = findViewById<CommonTabLayout>(R.id.mTablayout)

        mTablayout.setTabData(mTabEntities)
        mTablayout.setOnTabSelectListener(object : OnTabSelectListener{
            override fun onTabSelect(position: Int) {
                // Any tab selection sets the first title back to normal weight; the styles of the
                // other titles are left unchanged.
                mTablayout.getTitleView(0).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                findViewById<ViewPager>(R.id.mViewPager).currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }

        })

        // The first tab starts out bold
        mTablayout.getTitleView(0).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        val mViewPager = findViewById<ViewPager>(R.id.mViewPager)

        val fragments = arrayListOf<Fragment>(
                MySpecialtyOrderFragment(),
                OtherOrderFragment(),
                OtherMallOrderFragment()
        )
        // TabFragmentPagerAdapter receives the fragment list together with the activity's support
        // FragmentManager.
        mViewPager.adapter = TabFragmentPagerAdapter(supportFragmentManager, fragments)
        mViewPager.addOnPageChangeListener(object : androidx.viewpager.widget.ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(position: Int) {}

            override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {}

            override fun onPageSelected(position: Int) {
                // Mirrors swipes onto the tab bar, which completes the two-way link with
                // onTabSelect.
                findViewById<CommonTabLayout>(R.id.mTablayout).currentTab = position
            }
        })
    }

    override fun initData() {
    }
}
