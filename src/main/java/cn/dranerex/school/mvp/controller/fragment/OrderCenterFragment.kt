/*
 * Lists mall orders of one status in a RecyclerView and opens a detail or logistics screen when a
 * child view inside an order row is tapped. The presenter supplies the adapter and fills it.
 * configView wires the click handling, the empty view and pull-to-refresh, and initData then asks
 * the presenter for the orders of orderStatus. Both screens are started through RxActivityResult
 * on this fragment, so their result comes back to the subscriber here.
 */
package cn.dranerex.school.mvp.controller.fragment

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.adapter.MallOrderAdapter
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.context.BaseFragment
import cn.dranerex.school.mvp.contract.OrderCenterContract
import cn.dranerex.school.mvp.controller.activity.LogisticsActivity
import cn.dranerex.school.mvp.controller.activity.OrderDetailActivity
import cn.dranerex.school.mvp.presenter.OrderCenterPresenter

import com.google.gson.Gson
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.isDoubleClick

import kotlinx.android.synthetic.main.fragment_order_center.*

import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.internals.AnkoInternals

/**
 * orderStatus is the orders this page lists: 0 every order, 1 待支付, 2 已支付.
 */
class OrderCenterFragment() :
    BaseFragment<OrderCenterContract.View, OrderCenterContract.Presenter>(), OrderCenterContract.View {
    // Kept in the arguments, so that the fragment the system recreates (after a rotation or a restart) has them too.
    constructor(orderStatus: Int) : this() { arguments = bundleOf("orderStatus" to orderStatus) }
    /**
     * Reads the status saved by the one-argument constructor and throws if the fragment has no
     * arguments.
     */
    val orderStatus: Int get() = arguments!!.getInt("orderStatus")
    override fun getLayoutId(): Int {
        return R.layout.fragment_order_center
    }

    override fun initPresenter(): OrderCenterPresenter {
        return OrderCenterPresenter()
    }

    /**
     * Taken from the presenter, and read by the click listener to find the tapped order in its
     * data list.
     */
    var orderAdapter: MallOrderAdapter? = null

    override fun configView() {

        orderAdapter = mPresenter?.getAdapter()

        // The click listener and the adapter are attached only when this list view is found.
        val rv = find<RecyclerView>(R.id.rv_order_list3)
        if (rv != null) {
            val yes = true
            orderAdapter!!.setOnItemChildClickListener { adapter, view, position ->
                val setItemClick = if (adapter.headerLayoutCount > 0) {
                    position - 1
                } else
                    position

                // yes is always true, so a tap is dropped whenever isDoubleClick reports a repeat.
                if (yes && isDoubleClick()) return@setOnItemChildClickListener
                Debuger.print("setItemClick$setItemClick  posi:$position")
                when (view.id) {
                    R.id.tv_check_wuliu -> {
                        val bean = orderAdapter?.data?.get(setItemClick)
                        Debuger.print("==============查看物流========")
                        // The logistics screen gets the whole order, serialized to JSON, under
                        // orderInfo.
                        val pairs = arrayOf<Pair<String, Any?>>("orderInfo" to Gson().toJson(bean))
                        Debuger.print("跳转页面：${LogisticsActivity::class.simpleName},参数:${mapOf(*pairs)}")
                        // When the fragment has no activity, the tap opens nothing.
                        val ctx = activity as? Context
                        if (ctx != null) {
                            RxActivityResult.on(this@OrderCenterFragment)
                                .startIntent(AnkoInternals.createIntent(ctx, LogisticsActivity::class.java, pairs))
                                .subscribe { result ->
                                    //此处写回调方法
                                    result.data()
                                    result.resultCode()
                                    result.targetUI()
                                }
                        }
                    }
                    else -> {
                        // Any other child view opens the order detail screen with only the order
                        // number; a missing bean passes a null orderNo.
                        val bean = orderAdapter?.data?.get(setItemClick)
                        val pairs = arrayOf<Pair<String, Any?>>("orderNo" to (bean?.orderNo))
                        Debuger.print("跳转页面：${OrderDetailActivity::class.simpleName},参数:${mapOf(*pairs)}")
                        val ctx = activity as? Context
                        if (ctx != null) {
                            RxActivityResult.on(this@OrderCenterFragment)
                                .startIntent(AnkoInternals.createIntent(ctx, OrderDetailActivity::class.java, pairs))
                                .subscribe { result ->
                                    //此处写回调方法
                                    result.data()
                                    result.resultCode()
                                    result.targetUI()
                                }
                        }

                    }
                }
            }

            rv.setAdapter(orderAdapter)
        }


        orderAdapter?.setEmptyView(R.layout.placeholder_empty_state, find(R.id.rv_order_list3))
        // Wraps the refresh layout so that the presenter drives pull-to-refresh.
        mPresenter?.registerRefresh(RefreshController(refresh))
    }

    override fun initData() {
        // Each tab loads its own status, which the presenter keeps for the pull-to-refresh.
        mPresenter?.getOrderList(orderStatus)
    }

    override fun onResume() {
        super.onResume()
        Debuger.print("=AAAAA=====================")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
