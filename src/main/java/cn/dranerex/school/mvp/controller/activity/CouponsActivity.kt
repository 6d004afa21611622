/*
 * Lists the user's coupons. configView creates a CouponsSelectAdapter with an empty-state
 * placeholder, and initData asks the presenter to load coupons. getCouponInfoFinish sets able and
 * isShow to true on every returned coupon, then hands the list to that same adapter. A null body
 * is still passed to setNewData.
 */
package cn.dranerex.school.mvp.controller.activity

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.adapter.CouponsSelectAdapter
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.response.CouponsInfoResp
import cn.dranerex.school.mvp.contract.CouponsContract
import cn.dranerex.school.mvp.presenter.CouponsPresenter

import com.galvebex.baselibrary.views.drawableRes

/**
 * Description: 优惠券页面
 */
class CouponsActivity : BaseActivity<CouponsContract.View, CouponsContract.Presenter>(),  CouponsContract.View{

    /**
     * Held as a field so getCouponInfoFinish fills the adapter configView attached to the list.
     */
    var couponsSelectAdapter: CouponsSelectAdapter? = null

    override fun initPresenter(): CouponsPresenter? {
        return CouponsPresenter()
    }

    override fun configView() {
        findViewById<TextView>(R.id.title_component).text = "优惠券"
        findViewById<TextView>(R.id.tv_right_operation)?.drawableRes(R.mipmap.icon_zuojiantou)
        this.doOnBackPressedEvent(R.id.tv_right_operation)

        couponsSelectAdapter = CouponsSelectAdapter()
        findViewById<RecyclerView>(R.id.rv_show)?.adapter = couponsSelectAdapter?.apply {
            // Placeholder the adapter shows while it has no items.
            setEmptyView(R.layout.placeholder_empty_state, findViewById<RecyclerView>(R.id.rv_show))
        }

    }

    override fun initData() {
        mPresenter?.loadCouponData()
    }
    override fun getCouponInfoFinish(model: CouponsInfoResp?) {
        val mBody = model?.body
        if (mBody != null){
            // Sets both flags on every coupon, whatever values the response carried.
            for (data in mBody) {
                data.able = true
                data.isShow = true
            }

        }
        couponsSelectAdapter?.setNewData(mBody)

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_coupon
    }


}
