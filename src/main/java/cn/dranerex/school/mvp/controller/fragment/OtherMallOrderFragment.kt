/*
 * Shows a three-page order ViewPager and keeps it in step with three tab TextViews. configView
 * fills the title and fragment lists from TABS, gives them to a state pager adapter, and wires
 * syncing both ways: swiping highlights the matching tab through onPageSelected, and tapping a tab
 * highlights it and moves the pager. changeState is the single place that sets selection and bold
 * text. The two lists are shared between configView and the adapter, so they must stay the same
 * length.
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
import kotlinx.android.synthetic.main.fragment_other_mall_order.*

class OtherMallOrderFragment : BaseFragment<MySpecialtyOrderContract.View,
        MySpecialtyOrderContract.Presenter>(), MySpecialtyOrderContract.View {


    override fun initPresenter(): MySpecialtyOrderPresenter =  MySpecialtyOrderPresenter()
    // Tab order fixes the page index. Because the titles are distinct, indexOf yields 0, 1 and 2.
    private val TABS = arrayOf("全部订单", "待支付", "已支付")
    private var listRes = ArrayList<String>()
    private var listFragment = ArrayList<Fragment>()
    override fun configView() {
        // Marks the first tab before the pager is set up, so the start state does not depend on
        // the listener firing.
        changeState(tv_all_order)
        // Clearing both lists stops them from growing if configView runs again. Each run creates
        // new page fragments.
        listRes.clear()
        listFragment.clear()
        for (tit in TABS.iterator()) {
            listRes.add(tit)
            // The tab index, 0 to 2, is passed as the page's type.
            listFragment.add(OrderCenterFragment(TABS.indexOf(tit)))
        }

        vp3.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Only positions 0, 1 and 2 match a branch. Any other position leaves the highlight as
            // it is.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        changeState(tv_all_order)
                    }
                    1 -> {
                        changeState(tv_wait_pay)
                    }
                    2 -> {
                        changeState(tv_finish_pay)
                    }
                }
            }


        })
        // The limit equals the page count (3), so every page stays alive while swiping.
        vp3.offscreenPageLimit = listFragment.size
        // getCount uses the title list and getItem the fragment list, so a position must be valid
        // in both.
        vp3.adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            override fun getCount(): Int {
                return listRes.size
            }

            override fun getItem(position: Int): Fragment {
                return listFragment[position]
            }
        }
        vp3.currentItem = 0
        // Moving the pager here can also trigger onPageSelected, which applies the same highlight
        // again.
        tv_all_order.setOnClickListener {
            changeState(tv_all_order)
            vp3.currentItem = 0
        }
        tv_wait_pay.setOnClickListener {
            changeState(tv_wait_pay)
            vp3.currentItem = 1
        }
        tv_finish_pay.setOnClickListener {
            changeState(tv_finish_pay)
            vp3.currentItem = 2
        }
    }

    // Resets selection and typeface on all three tabs, then selects and bolds only the given view.
    // A view other than these tabs leaves none marked.
    fun changeState(textView: TextView) {
        tv_all_order.isSelected = false
        tv_wait_pay.isSelected = false
        tv_finish_pay.isSelected = false
        textView.isSelected = true
        tv_all_order.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tv_wait_pay.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tv_finish_pay.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)


    }

    override fun getLayoutId(): Int =
        R.layout.fragment_other_mall_order

    override fun initData() { }



    override fun onDestroyView() {
        super.onDestroyView()
    }

}
