/*
 * Builds a three-tab order pager whose pages come from OtherOrderListFragment.getIntance, with the
 * tab index as the type. configView fills the shared title and fragment lists, attaches the
 * page-change listener and the tab click listeners, then sets the adapter and opens page 0. Swipes
 * and taps both go through changeState, so exactly one of the three tabs is selected and bold. The
 * listeners are registered before the adapter exists, so they are already in place when the first
 * page is selected.
 */
package cn.dranerex.school.mvp.controller.fragment

import android.graphics.Typeface
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseFragment
import cn.dranerex.school.mvp.contract.MySpecialtyOrderContract
import cn.dranerex.school.mvp.presenter.MySpecialtyOrderPresenter
import kotlinx.android.synthetic.main.fragment_other_order.*

class OtherOrderFragment : BaseFragment<MySpecialtyOrderContract.View,
        MySpecialtyOrderContract.Presenter>(), MySpecialtyOrderContract.View {


    override fun initPresenter(): MySpecialtyOrderPresenter =  MySpecialtyOrderPresenter()
    // The array order sets which page each tab opens. indexOf gives 0, 1 and 2 because no title
    // repeats.
    private val TABS = arrayOf("全部订单", "待支付", "已支付")
    private var listRes = ArrayList<String>()
    private var listFragment = ArrayList<Fragment>()
    override fun configView() {
        // Highlights the first tab straight away, before any page is shown.
        changeState(tv_all_order2)
        // Emptying both lists lets configView run again without duplicating pages.
        listRes.clear()
        listFragment.clear()
        for (tit in TABS.iterator()) {
            listRes.add(tit)
            // The factory stores the index in the fragment's arguments, so it is kept if the
            // system recreates the fragment.
            listFragment.add(OtherOrderListFragment.getIntance(TABS.indexOf(tit)))
        }

        vp2.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Maps page positions 0 to 2 to their tabs. Other positions change nothing.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        changeState(tv_all_order2)
                    }
                    1 -> {
                        changeState(tv_wait_pay2)
                    }
                    2 -> {
                        changeState(tv_finish_pay2)
                    }
                }
            }


        })
        // Each tap updates the highlight first, then switches the page to the one that matches the
        // tab.
        tv_all_order2.setOnClickListener {
            changeState(tv_all_order2)
            vp2.currentItem = 0
        }
        tv_wait_pay2.setOnClickListener {
            changeState(tv_wait_pay2)
            vp2.currentItem = 1
        }
        tv_finish_pay2.setOnClickListener {
            changeState(tv_finish_pay2)
            vp2.currentItem = 2
        }
        // Keeps all three pages loaded, since the limit equals the list size.
        vp2.offscreenPageLimit = listFragment.size
        // Counts from the title list but returns fragments from the fragment list, so both need
        // equal sizes.
        vp2.adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            override fun getCount(): Int {
                return listRes.size
            }

            override fun getItem(position: Int): Fragment {
                return listFragment[position]
            }
        }
        vp2.currentItem = 0

    }

    // Clears all three tabs, then selects the given one and makes it bold.
    fun changeState(textView: TextView) {
        tv_all_order2.isSelected = false
        tv_wait_pay2.isSelected = false
        tv_finish_pay2.isSelected = false
        textView.isSelected = true
        tv_all_order2.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tv_wait_pay2.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tv_finish_pay2.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)


    }

    override fun getLayoutId(): Int =
        R.layout.fragment_other_order

    override fun initData() { }



    override fun onDestroyView() {
        super.onDestroyView()
    }

}
