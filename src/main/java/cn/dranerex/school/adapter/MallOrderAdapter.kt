/*
 * Binds each MallOrderResp to an order card. It loads the goods picture, fills in the name,
 * amount, order number and time, and turns the numeric orderStatus into a label and a colour. The
 * status also decides whether the logistics button and the order-number row are shown. Taps on
 * ll_show and tv_check_wuliu are registered as child clicks, and emptyConvert fills the view shown
 * when the list is empty.
 */
package cn.dranerex.school.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.MallOrderResp
import cn.dranerex.school.widget.GlideUtil
import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.TimeUtils
import java.text.SimpleDateFormat
import java.util.Locale

class MallOrderAdapter : BaseAdapter<MallOrderResp>(R.layout.item_order_center) {
    override fun convert(helper: BaseViewHolder, item: MallOrderResp?) {
        val ivGoodsIcon = helper.getView<ImageView>(R.id.iv_goods_icon)
        // A 360buyimg.com path gets "https:" in front, so a value starting with // becomes an
        // https URL. A path that already starts with http is loaded as a circle, and any other
        // value is treated as relative to the static host. A null goodsImg loads nothing.
        item?.goodsImg?.let {
            if (it.contains("360buyimg.com")) {
                val str = "https:$it"
                GlideUtil.intoView(ivGoodsIcon, str)
            } else {
                if (it.startsWith("http")) {
                    GlideUtil.intoCircleView(ivGoodsIcon, it)
                } else {
                    val str = "https://static.example/$it"
                    GlideUtil.intoView(ivGoodsIcon, str)
                }
            }
        }
        helper.setText(R.id.tv_goods_name, item?.goodsName)
        helper.setText(R.id.tv_user_money_ai, item?.transAmount)
        helper.setText(R.id.tv_order_num, item?.orderNo)
        // item and orderStatus must be non-null here, or this line throws. A status outside 1 to 6
        // shows an empty label.
        helper.setText(R.id.tv_order_status, setOrderStatus(item!!.orderStatus!!.toInt()))
        // Only completed orders (3) are grey; every other status uses orange #FFAD0D.
        if (item!!.orderStatus!!.toInt() == 3) {
            Debuger.print("===========SSS===========")
            helper.setTextColor(R.id.tv_order_status, Color.parseColor("#999999"))
        } else {
            helper.setTextColor(R.id.tv_order_status, Color.parseColor("#FFAD0D"))
        }
        // orderTime is read as epoch milliseconds and shown as year.month.day hour:minute:second.
        helper.setText(R.id.tv_order_data, TimeUtils.millis2String(item?.orderTime!!, SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.CHINA)))
        val orderStatus = item?.orderStatus?.toInt()!!
        val checkWuliu = helper.getView<TextView>(R.id.tv_check_wuliu)!!
        val llOrderNo = helper.getView<LinearLayout>(R.id.ll_order_no)!!
        setButtonVis(orderStatus, checkWuliu, llOrderNo)
        helper.addOnClickListener(R.id.ll_show)
        helper.addOnClickListener(R.id.tv_check_wuliu)
    }

    /**
     * Statuses 1 (awaiting shipment) and 4 (awaiting order) hide both the logistics button and the
     * order-number row; every other value shows both.
     */
    fun setButtonVis(status: Int, view: TextView, view2: LinearLayout) {
        when (status) {
            1 -> {
                //待发货
                view.visibility = View.GONE
                view2.visibility = View.GONE
            }
            4 -> {
                //待下单
                view.visibility = View.GONE
                view2.visibility = View.GONE
            }
            else -> {
                view.visibility = View.VISIBLE
                view2.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Maps codes 1 to 6 to their labels; any other value returns an empty string.
     */
    fun setOrderStatus(status: Int): String {
        var s = ""
        when (status) {
            1 -> {
                s = "待发货"
            }
            2 -> {
                s = "已发货"
            }
            3 -> {
                s = "已完成"
            }
            4 -> {
                s = "待下单"
            }
            5 -> {
                s = "已拒收"
            }
            6 -> {
                s = "待收货"
            }
        }
        return s
    }

    override fun emptyConvert(helper: BaseViewHolder, emptyView: View) {
        helper.setImageResource(R.id.iv_empty, R.mipmap.img_dingdan)
        helper.setText(R.id.tv_empty, "同学你好，你还没有下单哦~")
    }
}
