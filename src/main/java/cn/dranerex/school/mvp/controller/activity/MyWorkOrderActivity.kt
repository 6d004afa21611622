/*
 * Lists the user's feedback work orders and lets them open one in detail or start new feedback.
 * configView takes the list adapter from the presenter, attaches it to the RecyclerView with an
 * empty-state layout and a click handler, then hands the pull-to-refresh layout to the presenter.
 * initData and each ReFresh event ask the presenter for the order list.
 */
package cn.dranerex.school.mvp.controller.activity

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.dranerex.school.R
import cn.dranerex.school.adapter.MyWorkOrderAdapter
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.response.ReFresh
import cn.dranerex.school.communication.response.WorkOrderResp
import cn.dranerex.school.mvp.contract.MyWorkOrderContract
import cn.dranerex.school.mvp.presenter.MyWorkOrderPresenter

import com.galvebex.baselibrary.adapter.BaseQuickAdapter
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.isDoubleClick
import com.galvebex.baselibrary.views.drawableRes
import com.galvebex.baselibrary.views.refresh.SmartStateRefreshLayout

import kotlinx.android.synthetic.main.activity_my_work_order.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class MyWorkOrderActivity : BaseActivity<MyWorkOrderContract.View,MyWorkOrderContract.Presenter>(),MyWorkOrderContract.View {

    var myWorkOrderAdapter : MyWorkOrderAdapter? = null


    override fun initPresenter()=MyWorkOrderPresenter()

    override fun configView() {
        tv_title?.drawableRes(R.mipmap.icon_zuojiantou)

        doOnBackPressedEvent(R.id.tv_title)

        tv_bottom_title?.text = "我的反馈"


        iv_close?.setOnClickListener {
            startActivity<FeedbackNewActivity>()
        }


        recyclerview_workorder?.layoutManager = LinearLayoutManager(this)

        // The adapter comes from the presenter rather than being built here; the !! below throws
        // if the presenter gives null.
        myWorkOrderAdapter = mPresenter?.adapter

        recyclerview_workorder?.run {

            val workOrderAdapter = myWorkOrderAdapter!!

            // The placeholder layout stands in for rows when the adapter holds no items.
            workOrderAdapter.setEmptyView(R.layout.placeholder_empty_state, recyclerview_workorder)

            workOrderAdapter.bindActivity(this@MyWorkOrderActivity)

            workOrderAdapter.onItemChildClickListener = object: BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // item index without the header row
                    var posi = position
                    // Subtracts one whenever any header exists: with a header, a child click at
                    // adapter position 3 reads item 2.
                    if (adapter.headerLayoutCount > 0) {
                        posi = position - 1
                    }

                    if (true){
                        // A click that isDoubleClick flags ends here and opens nothing.
                        if (isDoubleClick())
                            return
                    }

                    Debuger.print("setItemClick" + posi +"  posi:"+position)

                    // Only the else branch exists, so a click on any child view opens the detail
                    // screen.
                    when(view.id){

                        else->{
                            val item = adapter.getItem(posi) as WorkOrderResp
                            // The detail screen receives the work order id as a string, with wdNo
                            // left empty.
                            startActivity<FeedbackDetailActivity>(
                                    "workOrderId" to item.wdId.toString(),
                                    "wdNo" to ""
                            )
                        }
                    }
                }
            }

            adapter = workOrderAdapter
        }

        // Finds the refresh layout by id and registers it with the presenter, wrapped in a
        // RefreshController.
        mPresenter?.registerRefresh(RefreshController(findViewById<SmartStateRefreshLayout>(R.id.refresh)))
    }

    override fun initData() {
        mPresenter?.getOrderList()
    }


    /**
     * Runs on the main thread, so the reload starts there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(refresh: ReFresh) {
        mPresenter?.getOrderList()
    }


    override fun getLayoutId() = R.layout.activity_my_work_order

}
