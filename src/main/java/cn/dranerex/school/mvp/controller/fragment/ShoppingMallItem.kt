/*
 * Shows a shop screen with a two-title tab bar over a pager, plus a banner filled by the
 * presenter. configView places the toolbar under the status bar, hides the toolbar panel when type
 * is "1", and links the tab bar and pager so that choosing a tab moves the pager and swiping a
 * page moves the tab selection. The single goods fragment is told the kind that matches the chosen
 * tab (1 for the first, 5 otherwise), and getType reports the same kind. initData asks the
 * presenter for banners and runs again for every ShoppingRefreshBean event; getBannerComplete then
 * binds the banners and opens a tapped banner's redirect URL in H5TopIcActivity.
 */
package cn.dranerex.school.mvp.controller.fragment

import android.content.Context
import android.graphics.Typeface
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import cn.dranerex.school.EventbusBean.ShoppingRefreshBean
import cn.dranerex.school.R
import cn.dranerex.school.adapter.ImageAdapter
import cn.dranerex.school.adapter.TabFragmentPagerAdapter
import cn.dranerex.school.base.context.BaseFragment
import cn.dranerex.school.communication.entity.TabEntity
import cn.dranerex.school.communication.response.BannerListResp
import cn.dranerex.school.mvp.contract.ShoppingMallContract
import cn.dranerex.school.mvp.contract.TypeListener
import cn.dranerex.school.mvp.controller.activity.H5TopIcActivity
import cn.dranerex.school.mvp.presenter.ShoppingMallPresenter
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.views.keyboard.util.StatusBarHeightUtil
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import kotlinx.android.synthetic.main.fragment_shopping_mall.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

class ShoppingMallItem(val type: String) : BaseFragment<ShoppingMallContract.View, ShoppingMallContract.Presenter>(), ShoppingMallContract.View, TypeListener {
    override fun initPresenter() = ShoppingMallPresenter()

    private val TABS = arrayOf("自营", "京东")
    override fun configView() {
        // The toolbar is pushed down by the status bar height; if its layout params are not
        // ConstraintLayout params, the safe cast yields null and the margin stays unchanged.
        val statusBarHeight = StatusBarHeightUtil.getStatusBarHeight(window.context)
        (toolbar.layoutParams as? ConstraintLayout.LayoutParams).apply {
            this?.topMargin = statusBarHeight
        }
        title_component.text = "示例店铺"

        // The comparison is an exact, case-sensitive string match, so any other value, including
        // "01", shows the panel.
        if (type.equals("1")){
            toolbar_panel.visibility = View.GONE
        }else{
            toolbar_panel.visibility = View.VISIBLE
        }
        // One goods fragment serves both tabs; it is built with kind 1, which matches the first
        // tab, the refresh layout, and this fragment, which implements TypeListener.
        val fragment = GoodsFragment(1,refresh,this)
        val mTabLayout = mTablayout.apply {
            val list: ArrayList<CustomTabEntity> = ArrayList()
            for (title in TABS) {
                list.add(TabEntity(title, 0, 0))
            }
            setTabData(list)
            setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    getTitleView(0).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    mViewPager.setCurrentItem(position, true)
                    // Tab index maps to kind: 0 gives 1, and any other index gives 5, the same
                    // mapping as getType.
                    if (position ==0 )  fragment.setData(1) else fragment.setData(5)

                }

                override fun onTabReselect(position: Int) {

                }
            })
        }

        // Only the first tab title starts in bold.
        mTabLayout.getTitleView(0).typeface = Typeface.defaultFromStyle(Typeface.BOLD)

        mViewPager.apply {
            // The offscreen limit equals the tab count, 2, so pages within two positions of the
            // current one are kept alive.
            offscreenPageLimit = TABS.size
            adapter = TabFragmentPagerAdapter(
                    childFragmentManager,
                    arrayListOf(fragment))
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                // Keeps the tab bar in step when the user swipes the pager.
                override fun onPageSelected(position: Int) {
                    (mTablayout as CommonTabLayout).currentTab = position
                }
            })
        }


    }

    /**
     * Derives the kind from the selected tab; for example, currentTab 1 gives 5.
     */
    override fun getType(): Int = when(mTablayout.currentTab){
        0->1
        else->5
    }


    override fun initData() {
        // The result arrives through getBannerComplete.
        mPresenter?.loadBannerList() //得到banner
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(refresh: ShoppingRefreshBean) {
        Debuger.print("===========BBBBBB===========")
        initData()
    }

    override fun getBannerComplete(model: List<BannerListResp>) {
        val bannerAdapter = ImageAdapter(model)
        // A new adapter is built on every load; if the banner view is not found, the null-safe
        // chain stops and nothing is bound.
        find<Banner<BannerListResp, ImageAdapter>>(R.id.banner)?.setAdapter(bannerAdapter)?.addBannerLifecycleObserver(baseActivity)?.setIndicator(CircleIndicator(baseActivity))

        // open the banner's target page in H5TopIcActivity
        bannerAdapter.setOnBannerListener { _, position ->

            val params = arrayOf<Pair<String, Any?>>("url" to bannerAdapter.getData(position).redirectUrl)
            // The "url" extra holds the tapped banner's redirectUrl, looked up by position. The
            // launch is skipped when the fragment has no activity.
            Debuger.print("跳转页面：${H5TopIcActivity::class.simpleName},参数:${mapOf(*params)}")
            (activity as? Context)?.let { context ->
                RxActivityResult.on(this)
                        .startIntent(AnkoInternals.createIntent(context, H5TopIcActivity::class.java, params))
                        .subscribe { result ->
                            result.data()
                            result.resultCode()
                            result.targetUI()
                        }
            }

        }

    }

    override fun getLayoutId(): Int = R.layout.fragment_shopping_mall



    override fun onDestroyView() {
        super.onDestroyView()
    }

}
