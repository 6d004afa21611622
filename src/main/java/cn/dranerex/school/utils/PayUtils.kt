package cn.dranerex.school.utils

import android.app.Activity
import android.content.Context

import billing.Billing

import cn.dranerex.school.communication.response.PayInfo
import cn.dranerex.school.communication.response.PayInfo2

import com.galvebex.baselibrary.utils.ToastUtils

import org.greenrobot.eventbus.EventBus

/**
 * 支付: WeChat Pay and Alipay orders go to the billing service. A paid order is announced on EventBus as its
 * PAYWAY (the paying screens subscribe to it); an unpaid one only shows a toast.
 */
object PayUtils {

    enum class PAYWAY { ALI, WECHAT }

    /**
     * Pays with the order string the server returned (payInfo). orderNo is not needed for that: the order string
     * names the order.
     */
    fun payForOrder(activity: Activity, orderNo: String, way: PAYWAY, payInfo: String) {
        pay(way, payInfo)
    }

    /** WeChat Pay with the prepay order of a PayOrderResp. */
    fun goToWechat(context: Context, payInfo: PayInfo?) {
        pay(PAYWAY.WECHAT, payInfo?.prepayid)
    }

    /** WeChat Pay with the prepay order of a PayOrderResp2. */
    fun goToWechat2(context: Context, payInfo: PayInfo2?) {
        pay(PAYWAY.WECHAT, payInfo?.prepayid)
    }

    private fun pay(way: PAYWAY, order: String?) {
        if (order.isNullOrEmpty()) {
            ToastUtils.showShort("支付信息有误")
            return
        }
        val channel = if (way == PAYWAY.WECHAT) Billing.Channel.WECHAT else Billing.Channel.ALIPAY
        Billing.pay(channel, order) { paid ->
            if (paid) EventBus.getDefault().post(way) else ToastUtils.showShort("支付未完成")
        }
    }
}
