/*
 * Shows the order-list screen, which currently only sets its title and back arrow and loads no
 * data.
 */
package cn.dranerex.school.mvp.controller.activity

import android.view.View
import android.widget.TextView

import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.mvp.contract.CreatOrderListContract
import cn.dranerex.school.mvp.presenter.CreatOrderListPresenter

import com.galvebex.baselibrary.views.drawableRes

/**
 * 订单列表
 */
class CreatOrderListActivity :BaseActivity<CreatOrderListContract.View, CreatOrderListContract.Presenter>(), CreatOrderListContract.View{

    override fun initPresenter(): CreatOrderListPresenter {
       return CreatOrderListPresenter()
    }

    override fun configView() {
        // If the lookup of `tv_title_r` throws, no arrow icon is set, but the back handler below
        // is still registered.
        val titleRight = try {
            findViewById<View>(R.id.tv_title_r)
        } catch (e: Exception) {
            null
        }
        (titleRight as TextView?)?.drawableRes(R.mipmap.icon_zuojiantou)
        findViewById<TextView>(R.id.title_component).text = "订单列表"

        doOnBackPressedEvent(R.id.tv_title_r)
    }

    override fun getLayoutId(): Int {
       return R.layout.activity_creat_order_list
    }

    /**
     * This is left empty, so no presenter call is made when the screen opens.
     */
    override fun initData() {

    }
}
