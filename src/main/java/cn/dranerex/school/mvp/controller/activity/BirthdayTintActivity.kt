/*
 * Shows a two-tab screen where each tab is one `BirthdayFragment` page in a swipeable pager, the
 * pages built with arguments 1 and 2. `configView` sets the title and back button, builds the tabs
 * from `TABS`, and links tabs and pager both ways: picking a tab scrolls the pager, and settling
 * on a page selects the matching tab. Half a second after setup the second page is given
 * `setData(2)`, while `initData` does nothing.
 */
package cn.dranerex.school.mvp.controller.activity

import android.graphics.Typeface
import android.os.Handler
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import cn.dranerex.school.R
import cn.dranerex.school.adapter.TabFragmentPagerAdapter
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.entity.TabEntity
import cn.dranerex.school.mvp.contract.BirthdayTintContract
import cn.dranerex.school.mvp.controller.fragment.BirthdayFragment
import cn.dranerex.school.mvp.presenter.BirthdayTintPresenter

import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.galvebex.baselibrary.views.drawableRes

import kotlinx.android.synthetic.main.activity_birthday_tint.*

class BirthdayTintActivity : BaseActivity<BirthdayTintContract.View, BirthdayTintContract.Presenter>(), BirthdayTintContract.View {

    override fun initPresenter(): BirthdayTintPresenter = BirthdayTintPresenter()

    // The tab titles; the list's length sets the number of tabs and the offscreen page limit, and
    // its order must match the fragment order given to the adapter.
    private val TABS = arrayOf("今日生日", "即将生日")

    val goodsFragment: BirthdayFragment = BirthdayFragment(1)
    val goodsFragment2: BirthdayFragment = BirthdayFragment(2)

    override fun configView() {

        title_component.text = "生日提醒"
        var backView: View? = null
        try {
            backView = findViewById(R.id.leftButton)
        } catch (e: Exception) {
            // a failed lookup leaves the back button undecorated
        }
        (backView as TextView?)?.drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(R.id.leftButton)

        val mTabentity: ArrayList<CustomTabEntity> = ArrayList()
        TABS.forEach { str ->
            mTabentity.add(TabEntity(str, 0, 0))
        }

        mTablayout.setTabData(mTabentity)
        mTablayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {
            }

            override fun onTabSelect(position: Int) {
                // Any tab selection resets only the first tab's title to normal weight, undoing
                // the bold set once during setup.
                mTablayout.getTitleView(0).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                mViewPager.setCurrentItem(position, true)
            }
        })

        mTablayout.getTitleView(0).typeface = Typeface.defaultFromStyle(Typeface.BOLD)

        // With the limit equal to the tab count (2), both fragments stay attached while swiping,
        // so neither page is rebuilt on return.
        mViewPager.offscreenPageLimit = TABS.size

        // The fragments are listed in the same order as `TABS`, so page 0 is the fragment built
        // with 1 and page 1 the one built with 2.
        mViewPager.adapter = TabFragmentPagerAdapter(supportFragmentManager!!, arrayListOf<Fragment>(goodsFragment, goodsFragment2))
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                mTablayout.currentTab = position
            }

        })

        // The `Handler` posts to the looper of the thread running `configView`, so `setData(2)`
        // runs there about 500 ms later, after the pager setup above has finished.
        Handler().postDelayed(({ goodsFragment2.setData(2) }), 500)
    }

    override fun getLayoutId() = R.layout.activity_birthday_tint

    override fun initData() {

    }
}
