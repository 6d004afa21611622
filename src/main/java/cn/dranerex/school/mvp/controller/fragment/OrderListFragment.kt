/*
 * Shows a refreshable list through SpecialOrderListAdapter, which configView creates and fills
 * right away with eight empty strings. initData loads nothing, and the presenter only receives the
 * refresh layout.
 */
package cn.dranerex.school.mvp.controller.fragment

import android.os.Bundle

import cn.dranerex.school.R
import cn.dranerex.school.adapter.SpecialOrderListAdapter
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.context.BaseFragment
import cn.dranerex.school.mvp.contract.MySpecialtyOrderContract
import cn.dranerex.school.mvp.presenter.MySpecialtyOrderPresenter

import kotlinx.android.synthetic.main.fragment_order_list.*

class OrderListFragment :
    BaseFragment<MySpecialtyOrderContract.View, MySpecialtyOrderContract.Presenter>(),
    MySpecialtyOrderContract.View {


    private val listData = ArrayList<String>()

    companion object {
        // Stores type in the arguments under key_type, so that it is kept when the system
        // recreates the fragment.
        fun getIntance(type: Int): OrderListFragment {
            val orderListFragment = OrderListFragment()
            val bundle = Bundle()
            bundle.putInt("key_type",type)
            orderListFragment.arguments = bundle
            return orderListFragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_order_list
    }

    override fun initPresenter(): MySpecialtyOrderPresenter {
        return MySpecialtyOrderPresenter()
    }

    override fun configView() {

        arguments?.getInt("key_type")

        var adapter = SpecialOrderListAdapter()

        rv_order_list2.setAdapter(adapter)

        // Each empty string is one entry for the adapter, which gives it eight items to bind.
        listData.add("")
        listData.add("")
        listData.add("")
        listData.add("")
        listData.add("")
        listData.add("")
        listData.add("")
        listData.add("")

        adapter.setNewData(listData)


        mPresenter?.registerRefresh(RefreshController(refresh))


    }

    override fun initData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
