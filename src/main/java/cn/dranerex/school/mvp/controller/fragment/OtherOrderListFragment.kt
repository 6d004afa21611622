/*
 * Shows a list of order rows for one tab. getIntance stores the tab type in the arguments Bundle,
 * configView reads it back, attaches an OtherOrderListAdapter to rv_order_list2, and fills it with
 * rows.
 */
package cn.dranerex.school.mvp.controller.fragment

import android.os.Bundle
import cn.dranerex.school.R
import cn.dranerex.school.adapter.OtherOrderListAdapter
import cn.dranerex.school.base.context.BaseFragment
import cn.dranerex.school.mvp.contract.MySpecialtyOrderContract
import cn.dranerex.school.mvp.presenter.MySpecialtyOrderPresenter
import kotlinx.android.synthetic.main.fragement_other_order_list.*

class OtherOrderListFragment :  BaseFragment<MySpecialtyOrderContract.View, MySpecialtyOrderContract.Presenter>(), MySpecialtyOrderContract.View {
    override fun initPresenter() = MySpecialtyOrderPresenter()
    companion object {
        // Use this factory rather than the constructor, so that "key_type" is present in the
        // arguments.
        fun getIntance(type: Int): OtherOrderListFragment{
            val fragment = OtherOrderListFragment()
            val bud = Bundle()
            bud.putInt("key_type", type)
            fragment.arguments = bud
            return fragment
        }
    }
    private var listData = ArrayList<String>()
    override fun configView() {
        // Null if the fragment has no arguments. getInt returns 0 if the key is missing.
        var type = arguments?.getInt("key_type")
        var adapter = OtherOrderListAdapter()
        rv_order_list2.adapter = adapter
        // Eight empty placeholder rows
        listData.clear()
        listData.add("")
        listData.add("")
        listData.add("")
        listData.add("")
        listData.add("")
        listData.add("")
        listData.add("")
        listData.add("")
        // The adapter receives the shared listData.
        adapter.setNewData(listData)
    }

    override fun getLayoutId(): Int =
        R.layout.fragement_other_order_list

    override fun initData() {

    }



}
