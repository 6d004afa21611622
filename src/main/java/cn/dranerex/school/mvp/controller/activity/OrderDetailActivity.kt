/*
 * Shows one order's details. configView reads the order number from the launching intent, and
 * initData asks the presenter to load that order. The presenter reports back through
 * getOrderDetailFinish, which fills the views. setOrderStatus turns status codes into labels, and
 * amount strings are parsed to floats, some of them divided by 100 before display.
 */
package cn.dranerex.school.mvp.controller.activity

import android.view.View
import android.widget.Toast

import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.response.OrderDetailResp
import cn.dranerex.school.mvp.contract.OrderDetailContract
import cn.dranerex.school.mvp.presenter.OrderDetailPresenter
import cn.dranerex.school.widget.GlideUtil

import com.galvebex.baselibrary.utils.TimeUtils
import com.galvebex.baselibrary.views.drawableRes

import kotlinx.android.synthetic.main.activity_order_detail.*

import java.text.SimpleDateFormat
import java.util.Locale

class OrderDetailActivity : BaseActivity<OrderDetailContract.View,OrderDetailContract.Presenter>(),OrderDetailContract.View {
    override fun initPresenter() = OrderDetailPresenter()
    override fun getLayoutId() = R.layout.activity_order_detail

    /**
     * Null when the intent has no "orderNo" extra. It is passed unchanged to the presenter.
     */
    private var stringNo :String? = null

    override fun configView() {
        title_component?.text ="订单详情"
        leftImgIv?.drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(R.id.leftImgIv)
        stringNo = intent.getStringExtra("orderNo")
    }

    override fun initData() {
        mPresenter?.getOrderDetail(stringNo)
    }

    override fun getOrderDetailFinish(model: OrderDetailResp?) {

        // Any null or unparsable field throws here and skips every binding after it. Views already
        // set keep their new text, and a short notice is shown.
        try {
            // toInt() throws for a null or non-numeric status, so no other view gets set.
            tv_order_status?.text = "订单状态："+setOrderStatus(model?.orderStatus?.toInt()!!)

            // A null image path makes this null, and the !! below throws. Paths that contain this
            // host get only "https:" prepended.
            val isJD:Boolean? = model?.goodsImg?.contains("360buyimg.com")
            if (isJD!!){
                val beanPath = "https:" + model?.goodsImg
                GlideUtil.intoView(iv_goods_img,beanPath)
            }else {
                val isHTTP:Boolean? = model?.goodsImg?.startsWith("http")
                // Full http URLs load as a circular image. Anything else is treated as a relative
                // path under a fixed base URL.
                if (isHTTP == true){
                    GlideUtil.intoCircleView(iv_goods_img,model?.goodsImg)
                }else{
                    GlideUtil.intoView(iv_goods_img,"https://static.mall-cdn.example/" + model?.goodsImg)
                }

            }

            tv_goods_title?.text = model?.goodsName
            tv_exchange_count?.text = "x" + model?.goodsCount
            tv_order_no?.text = model?.orderNo
            tv_shouhuo_name?.text = model?.userName
            tv_order_phone?.text = model?.mobile
            tv_order_address?.text = model?.address
            // Parsed and divided by 100. For example, "1250" shows as "¥12.5".
            tv_money_per?.text = "¥" + model?.unitPrice?.toFloat()!!.div(100)
            tv_order_time?.text = TimeUtils.millis2String(model?.orderTime!!,SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA))
            // These optional fields are skipped when null or empty, and the view keeps its layout
            // text.
            if (!model?.accDeduction.isNullOrEmpty()){
                // Shown as parsed, without the division by 100 that the unit price uses.
                tv_user_cash?.text ="¥" + model?.accDeduction?.toFloat()
            }

            if (!model?.freight.isNullOrEmpty()){
                tv_money_freight?.text = "¥" + model?.freight?.toFloat()
            }

            if (!model?.transAmount.isNullOrEmpty()) {
                tv_per_money?.text = "¥" + model?.transAmount?.toFloat()!!.div(100)
            }

            if (!model?.zhimiDeduction.isNullOrEmpty()){
                tv_order_money_ai?.text = "¥" + model?.zhimiDeduction
            }

            // The section is shown only for status "1", which setOrderStatus labels as its first
            // code.
            if (model?.orderStatus =="1"){
                ll_fahuo.visibility = View.VISIBLE
            }else{
                ll_fahuo.visibility = View.GONE
            }
            // Total is transAmount/100 plus freight. For example, "5000" and "8" give "¥58.0". A
            // null transAmount throws here, while unparsable freight counts as 0.
            tv_money_all?.text = "¥" + (model?.transAmount?.toFloat()!!.div(100) + (model?.freight?.toFloatOrNull() ?: 0f))
        }catch (e : Exception){
            e.printStackTrace()
            Toast.makeText(this, "订单信息加载不完整", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Maps codes 1 to 6 to labels. Any other code gives an empty string, so the status line shows
     * only its prefix.
     */
    fun setOrderStatus(status: Int): String {
        return when(status){
            1 -> "待发货"
            2 -> "已发货"
            3 -> "已完成"
            4 -> "待下单"
            5 -> "已拒收"
            6 -> "待收货"
            else -> ""
        }
    }

}
