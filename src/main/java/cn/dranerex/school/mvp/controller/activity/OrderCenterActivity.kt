/*
 * Shows the user's order list in a RecyclerView whose adapter comes from the presenter, and sends
 * taps on item child views to either a logistics screen or an order detail screen. configView sets
 * up the title bar, adapter, click listener, empty view and pull-to-refresh. initData then asks
 * the presenter for the list with argument 0. orderAdapter is shared between configView and the
 * click listener, which reads item data from it at the moment of each click.
 */
package cn.dranerex.school.mvp.controller.activity

import android.app.Activity
import android.content.Intent
import android.view.View

import cn.dranerex.school.R
import cn.dranerex.school.adapter.MallOrderAdapter
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.mvp.contract.OrderCenterContract
import cn.dranerex.school.mvp.presenter.OrderCenterPresenter

import com.google.gson.Gson
import com.galvebex.baselibrary.adapter.BaseQuickAdapter
import com.galvebex.baselibrary.schedule.rxresult2.Result
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.isDoubleClick
import com.galvebex.baselibrary.views.drawableRes

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_order_center.*

import org.jetbrains.anko.internals.AnkoInternals

class OrderCenterActivity : BaseActivity<OrderCenterContract.View,OrderCenterContract.Presenter>(), OrderCenterContract.View {
    override fun initPresenter() = OrderCenterPresenter()
    override fun getLayoutId() = R.layout.activity_order_center

    /**
     * Assigned from the presenter in configView. The click listener reads its data list again on
     * every tap, so it sees whatever list the adapter holds at that time.
     */
    var orderAdapter:MallOrderAdapter? = null

    override fun configView() {
        title_component?.text ="订单中心"
        leftImgIv?.drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(R.id.leftImgIv)

        orderAdapter = mPresenter?.getAdapter()
        rv_order_list?.let {
            // Non-null assertion: configView throws if the list view exists but the presenter is
            // absent or returned no adapter.
            val mallOrderAdapter = orderAdapter!!

            mallOrderAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                    // With a header row, adapter positions run one ahead of data indexes. For
                    // example, position 3 with a header maps to data index 2.
                    val posi = when{
                        adapter.headerLayoutCount > 0 -> position - 1
                        else -> position
                    }

                    val doubleClickInterrupt = true
                    //拦截重复点击
                    if (doubleClickInterrupt && isDoubleClick()) {
                        return
                    }
                    // Logs both the adjusted index and the raw adapter position so the two can be
                    // compared.
                    Debuger.print("setItemClick${posi}  posi:${position}")
                    val id: Int = view.getId()
                    val beans = orderAdapter?.data
                    val resp = beans?.get(posi)

                    // Only the logistics button is matched by id. Any other child view registered
                    // for clicks opens the detail screen.
                    if (id == R.id.tv_check_wuliu) {
                        Debuger.print("==============查看物流========")

                        val activity: Activity = this@OrderCenterActivity
                        // Fall back to an intent without extras if the extras cannot be attached
                        val intent = try {
                            // The whole order item is serialized to JSON under "orderInfo", so the
                            // logistics screen receives the full object and not just an id.
                            AnkoInternals.createIntent(activity, LogisticsActivity::class.java, arrayOf("orderInfo" to Gson().toJson(resp)))
                        } catch (e: Exception) {
                            AnkoInternals.createIntent(activity, LogisticsActivity::class.java, arrayOf<Pair<String, Any?>>())
                        }
                        // SINGLE_TOP stops a repeat launch from stacking a duplicate when the
                        // target is already on top of the task.
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        // Started through RxActivityResult, so the launched screen's result is
                        // delivered to the Consumer below and not to onActivityResult.
                        RxActivityResult.on(activity)
                            .startIntent(intent)
                            .subscribe(Consumer{ result: Result<Activity> ->
                                val data: Intent? = result.data()
                                val resultCode: Int = result.resultCode()
                                val targetUI: Activity = result.targetUI()
                            })

                    } else {
                        val activity: Activity = this@OrderCenterActivity
                        val intent = try {
                            // Only the order number is passed. OrderDetailActivity reads it back
                            // under "orderNo" and loads the full record itself.
                            AnkoInternals.createIntent(activity, OrderDetailActivity::class.java, arrayOf("orderNo" to resp?.orderNo))
                        } catch (e: Exception) {
                            AnkoInternals.createIntent(activity, OrderDetailActivity::class.java, arrayOf<Pair<String, Any?>>())
                        }
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP

                        RxActivityResult.on(activity)
                            .startIntent(intent)
                            .subscribe(Consumer{ result: Result<Activity>->
                                val data: Intent? = result.data()
                                val resultCode: Int = result.resultCode()
                                val targetUI: Activity = result.targetUI()
                            })
                    }

                }

            })
            // The empty-state layout appears inside the list whenever the adapter has no data.
            mallOrderAdapter.setEmptyView(R.layout.placeholder_empty_state, rv_order_list)
            it.adapter = mallOrderAdapter
        }

        // Hands the refresh layout to the presenter, which owns refresh handling for this list.
        mPresenter?.registerRefresh(RefreshController(refresh))

    }

    override fun initData() {
        // Loading is triggered with argument 0, after configView has installed the adapter.
        mPresenter?.getOrderList(0)
    }
}
