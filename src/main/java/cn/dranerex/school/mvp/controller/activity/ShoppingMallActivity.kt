/*
 * Runs a two-tab shop screen in which a single GoodsFragment serves both tabs. Selecting a tab or
 * a page calls setData on that fragment with the mall type to show, and the fragment can ask back
 * through getType, which derives the type from the current tab. Banner data takes a separate path:
 * initData asks the presenter for it, getBannerComplete binds the list it returns, and any
 * ShoppingRefreshBean event repeats the request. The right title text opens the order center, and
 * a banner click opens H5TopIcActivity with the clicked item's redirect URL.
 */
package cn.dranerex.school.mvp.controller.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import cn.dranerex.school.EventbusBean.ShoppingRefreshBean
import cn.dranerex.school.R
import cn.dranerex.school.adapter.ImageAdapter
import cn.dranerex.school.adapter.TabFragmentPagerAdapter
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.entity.TabEntity
import cn.dranerex.school.communication.response.BannerListResp
import cn.dranerex.school.mvp.contract.ShoppingMallContract
import cn.dranerex.school.mvp.contract.TypeListener
import cn.dranerex.school.mvp.controller.fragment.GoodsFragment
import cn.dranerex.school.mvp.presenter.ShoppingMallPresenter

import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.views.drawableRes
import com.galvebex.baselibrary.views.refresh.SmartStateRefreshLayout
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator

import kotlin.collections.arrayListOf

import kotlinx.android.synthetic.main.activity_shopping_mall.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

class ShoppingMallActivity : BaseActivity<ShoppingMallContract.View, ShoppingMallContract.Presenter>(),ShoppingMallContract.View,TypeListener {

    /**
     * Tab titles, whose order fixes tab positions, so index 0 is the own mall and every other
     * index takes the JD type in the mappings below.
     */
    private val TABS = arrayOf("自营","京东")

    override fun initPresenter(): ShoppingMallPresenter {
        return ShoppingMallPresenter()
    }
    override fun configView() {
        title_component.text="示例商城"
        this.findViewById<TextView>(R.id.tv_img_close)?.drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(R.id.tv_img_close)

        right_txt.setOnClickListener {
            val activity: Activity = this
            // Fall back to an intent without extras if building it fails
            val intent = try {
                AnkoInternals.createIntent(activity, OrderCenterActivity::class.java, arrayOf())
            } catch (e: Exception) {
                AnkoInternals.createIntent(activity, OrderCenterActivity::class.java, arrayOf())
            }
            // SINGLE_TOP reuses an OrderCenterActivity already at the top of the task instead of
            // stacking a second one.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            // Launched through RxActivityResult, so the result comes back to this subscriber
            // rather than to onActivityResult.
            RxActivityResult.on(activity).startIntent(intent).subscribe { result ->
                result.data()
                result.resultCode()
                result.targetUI()
            }
        }

        // One tab entity per title, in TABS order, so tab positions match TABS indices.
        val mTabEntities = arrayListOf<CustomTabEntity>()
        TABS.forEach {
            mTabEntities.add(TabEntity(it,0,0))
        }

        val refresh = findViewById<SmartStateRefreshLayout>(R.id.refresh)
        // The own mall matches the first tab. The same instance reloads the JD mall for other pages.
        val mFragment1 = GoodsFragment(type = GoodsFragment.OWN_SHOPPING_MALL,smartRefreshLayout = refresh,tyepListener = this)
        mTablayout.setTabData(mTabEntities)
        mTablayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Clears the bold style set on tab 0 during setup, so after the first selection no
                // title is bold.
                mTablayout.getTitleView(0).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                mViewPager.setCurrentItem(position, true)
                mFragment1.setData(if (position == 0) GoodsFragment.OWN_SHOPPING_MALL else GoodsFragment.JD_SHOPPING_MALL)
                Debuger.print("======================")
            }

            override fun onTabReselect(position: Int) {

            }
        })

        mTablayout.getTitleView(0).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        mViewPager.offscreenPageLimit = TABS.size
        // The adapter gets only mFragment1, so both tabs share one page and switching mall is done
        // through setData, not by paging.
        mViewPager.adapter = TabFragmentPagerAdapter(supportFragmentManager,fragments = arrayListOf(mFragment1))
        mViewPager.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }
            // Keeps the tab strip in step with swipes and maps position 0 to type 1 and any other
            // position to 5, the same numbers getType returns.
            override fun onPageSelected(position: Int) {
                mTablayout.currentTab = position
                if (position == 0){
                    mFragment1.setData(1)
                }else{
                    mFragment1.setData(5)
                }
            }

        })
    }
    /**
     * mPresenter is nullable, so if no presenter exists the banner request is skipped silently.
     */
    override fun initData() {
        mPresenter?.loadBannerList()
    }

    /**
     * Reloads the banners whenever a ShoppingRefreshBean is posted; MAIN mode runs this on the UI
     * thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN )
    fun onEvent(refresh:ShoppingRefreshBean){
        Debuger.print("===========BBBBBB===========")
        initData()
    }
    override fun getBannerComplete(model: List<BannerListResp>) {
        val adapter = ImageAdapter(model)
        // The chain is null-safe: if the layout has no banner view nothing is bound, yet the click
        // listener below is still set on the adapter.
        this.findViewById<Banner<BannerListResp, ImageAdapter>>(R.id.banner)?.setAdapter(adapter)?.addBannerLifecycleObserver(this)?.setIndicator(CircleIndicator(this))
        adapter.setOnBannerListener { data, position ->
            val activity: Activity = this
            // Fall back to an intent without extras if building it fails
            val intent = try {
                // position indexes the adapter's own list, so the URL comes from the clicked item
                // and is passed under the key url.
                AnkoInternals.createIntent(activity, H5TopIcActivity::class.java, arrayOf("url" to adapter.getData(position).redirectUrl))
            } catch (e: Exception) {
                AnkoInternals.createIntent(activity, H5TopIcActivity::class.java, arrayOf())
            }
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            RxActivityResult.on(activity).startIntent(intent).subscribe { result ->
                result.data()
                result.resultCode()
                result.targetUI()
            }
        }
    }

    /**
     * Lets the fragment read the mall type from the tab strip: currentTab 0 gives 1, and
     * currentTab 1 gives 5.
     */
    override fun getType(): Int {
        if (mTablayout.currentTab == 0)return 1
        return 5
    }

    override fun getLayoutId(): Int  = R.layout.activity_shopping_mall

}
