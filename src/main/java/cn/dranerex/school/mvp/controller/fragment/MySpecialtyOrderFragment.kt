/*
 * Shows orders under three tabs: a ViewPager with one OrderListFragment per tab index, plus three
 * TextView headers. configView builds the pages, then links headers and pager both ways. A swipe
 * calls changeState through the page listener, and a header click calls changeState and then moves
 * the pager. changeState is the single place that styles the headers. Every step looks views up
 * with requireView(), so it must run only while the fragment's view exists.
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

class MySpecialtyOrderFragment : BaseFragment<MySpecialtyOrderContract.View, MySpecialtyOrderContract.Presenter>(), MySpecialtyOrderContract.View {
    /**
     * The index of each label is passed to OrderListFragment.getIntance, so its order must match
     * the header positions 0, 1 and 2 used by the page listener and the click handlers.
     */
    private val TABS = arrayOf("全部订单", "待支付", "已支付")
    /**
     * Only its size is read, as the adapter's page count, so it must stay the same length as
     * listFragment.
     */
    private val listRes = ArrayList<String>()
    private val listFragment = ArrayList<Fragment>()
    override fun initPresenter(): MySpecialtyOrderPresenter? {
        return MySpecialtyOrderPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_special_order
    }

    override fun initData() {
    }

    override fun configView() {
        // The first header is styled directly so that one header is selected before any page event
        // has fired.
        changeState(requireView().findViewById(R.id.tv_all_order)!!)
        // Lists are cleared and rebuilt on each run, so the pager always has three pages.
        listRes.clear()
        listFragment.clear()
        for (i in TABS.indices) {
            listRes.add(TABS[i])
            listFragment.add(OrderListFragment.getIntance(i))
        }
        requireView().findViewById<ViewPager>(R.id.vp).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Position 0 maps to tv_all_order, 1 to tv_wait_pay and 2 to tv_finish_pay; any other
            // position leaves the headers unchanged.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> changeState(
                        requireView().findViewById(R.id.tv_all_order)!!
                    )
                    1 -> changeState(
                        requireView().findViewById(R.id.tv_wait_pay)!!
                    )
                    2 -> changeState(
                        requireView().findViewById(R.id.tv_finish_pay)!!
                    )
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // A limit of 3 is at least the page count minus one, so the pager keeps all three list
        // fragments alive instead of destroying them on tab switches.
        requireView().findViewById<ViewPager>(R.id.vp).offscreenPageLimit = listFragment.size
        // Pages go into this fragment's child manager, so they are released with this fragment.
        requireView().findViewById<ViewPager>(R.id.vp).adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            // Returns the instance built in configView rather than creating a new one.
            override fun getItem(position: Int): Fragment {
                return listFragment[position]
            }

            override fun getCount(): Int {
                return listRes.size
            }
        }
        requireView().findViewById<ViewPager>(R.id.vp).setCurrentItem(0)
        // Each click styles its header first and then moves the pager, so the page listener may
        // apply the same styling a second time.
        requireView().findViewById<TextView>(R.id.tv_all_order)!!.setOnClickListener {
            changeState(
                requireView().findViewById(R.id.tv_all_order)!!
            )
            requireView().findViewById<ViewPager>(R.id.vp).setCurrentItem(0)
        }
        requireView().findViewById<TextView>(R.id.tv_wait_pay)!!.setOnClickListener {
            changeState(
                requireView().findViewById(R.id.tv_wait_pay)!!
            )
            requireView().findViewById<ViewPager>(R.id.vp).setCurrentItem(1)
        }
        requireView().findViewById<TextView>(R.id.tv_finish_pay)!!.setOnClickListener {
            changeState(
                requireView().findViewById(R.id.tv_finish_pay)!!
            )
            requireView().findViewById<ViewPager>(R.id.vp).setCurrentItem(2)
        }
    }

    /**
     * Clearing all three headers before marking the given one leaves exactly one header selected
     * and bold. For example, changeState(tv_wait_pay) un-bolds tv_all_order and tv_finish_pay and
     * bolds tv_wait_pay. Passing any other view leaves none of the three selected.
     */
    fun changeState(textView: TextView) {
        requireView().findViewById<TextView>(R.id.tv_all_order)!!.setSelected(false)
        requireView().findViewById<TextView>(R.id.tv_wait_pay)!!.setSelected(false)
        requireView().findViewById<TextView>(R.id.tv_finish_pay)!!.setSelected(false)
        textView.isSelected = true
        requireView().findViewById<TextView>(R.id.tv_all_order)!!.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        requireView().findViewById<TextView>(R.id.tv_wait_pay)!!.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        requireView().findViewById<TextView>(R.id.tv_finish_pay)!!.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
