/*
 * Shows the installments of one course order and lets the user pick some of them to pay.
 * configView parses the order from the "key_data" JSON extra with Gson, fills in the header and
 * wires up the adapter. initData asks the presenter for the installments by order number, and
 * getDataFinish loads them into the adapter. Tapping an installment rebuilds the shared
 * mSelectList and sumAmount. The pay button passes these to the presenter, whose callbacks start
 * WeChat or Alipay, and an EventBus PAYWAY event then opens the success screen with the selected
 * installments.
 */
package cn.dranerex.school.mvp.controller.activity

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.adapter.MyClassOrderPayAdapter
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.response.AlipayOrderResp
import cn.dranerex.school.communication.response.OrderPeriodResp
import cn.dranerex.school.communication.response.PayOrderResp2
import cn.dranerex.school.communication.response.StudyDataListResp
import cn.dranerex.school.constant.Constant
import cn.dranerex.school.mvp.contract.MyClassOrderPayContract
import cn.dranerex.school.mvp.presenter.MyClassOrderPayPresenter
import cn.dranerex.school.scheduler.DisposalApp
import cn.dranerex.school.utils.PayUtils
import cn.dranerex.school.widget.GlideUtil
import cn.dranerex.school.widget.dialog.PaySelectDialog

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils
import com.galvebex.baselibrary.utils.isDoubleClick
import com.galvebex.baselibrary.views.drawableRes

import java.text.DecimalFormat

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.find
import org.jetbrains.anko.internals.AnkoInternals

class MyClassOrderPayActivity : BaseActivity<MyClassOrderPayContract.View, MyClassOrderPayContract.Presenter>(), MyClassOrderPayContract.View {


    override fun initPresenter(): MyClassOrderPayPresenter {
        return MyClassOrderPayPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_class_order_pay
    }

    /**
     * Raw JSON from the "key_data" extra. It stays null or empty when the extra is missing, and
     * then no order is parsed.
     */
    private var dataString: String? = null

    /**
     * The parsed order. initData reads its orderNum, and the payment dialog callback force-unwraps
     * it, so paying needs a valid "key_data" extra.
     */
    var mData: StudyDataListResp? = null

    var mAdapter: MyClassOrderPayAdapter? = null

    override fun configView() {
        // The lookup is wrapped so that a missing title view gives null and the drawable is simply
        // not set.
        val titleRight = try {
            find<TextView>(R.id.title_right_component)
        } catch (e: Exception) {
            null
        }
        titleRight?.drawableRes(R.mipmap.icon_zuojiantou)

        doOnBackPressedEvent(R.id.title_right_component)
        find<TextView>(R.id.title_component).text = "订单支付"

        dataString = intent.getStringExtra("key_data")
        if (!dataString.isNullOrEmpty()) {
            Debuger.print("=======" + dataString + "===============")
            val type = object : TypeToken<StudyDataListResp>() {}.type
            mData = Gson().fromJson<StudyDataListResp>(dataString, type)
            // A null logo becomes an empty string, so the placeholder icon is shown instead.
            GlideUtil.intoMorenCirleView(this, find<ImageView>(R.id.iv_school_logo), mData?.productLogo
                    ?: "", R.mipmap.icon_aihua2)

            find<TextView>(R.id.tv_school_name)?.text = mData?.productName

        }
        var rv_show = find<RecyclerView>(R.id.rv_show)
        mAdapter = MyClassOrderPayAdapter().apply {
            setEmptyView(R.layout.placeholder_empty_state, find<RecyclerView>(R.id.rv_show))

            setOnItemChildClickListener { adapter, view, position ->
                val hl = adapter?.headerLayoutCount ?: 0
                // Converts the adapter position to a data index when a header exists. For example,
                // with one header, position 3 becomes index 2.
                val p = if (hl > 0) position - 1 else position
                // Repeated taps in quick succession are ignored.
                val isFast = isDoubleClick()
                if (isFast) return@setOnItemChildClickListener

                Debuger.print("setItemClick" + p + "  posi:" + position)
                when (view.id) {

                    R.id.cl_isSelect -> {
                        try {
                            // The total and the selection list are rebuilt from scratch on every
                            // tap, not adjusted incrementally.
                            sumAmount = 0f
                            mSelectList.clear()
                            //点击的那一项
                            val paymentQueue = mAdapter?.data?.get(p)?.paymentQueue
                            mAdapter?.data?.get(p)?.isSelect = !mAdapter?.data?.get(p)?.isSelect!!
                            // Keeps pending (status 1) selections contiguous by paymentQueue.
                            // Selecting an item also selects every earlier pending item, and
                            // deselecting one clears every later pending item. For example, with
                            // pending queues 1, 2 and 3 all unselected, tapping 3 selects all
                            // three; tapping 2 then deselects 2 and 3 and leaves 1 selected.
                            mAdapter?.data?.forEachIndexed { ind, orderPeriodResp ->
                                //点击的比当前元素序号大 ，并且点击的item选中 ，并且当前item为待支付
                                if (orderPeriodResp.paymentQueue.toInt() < paymentQueue?.toInt()!! && mAdapter?.data?.get(p)?.isSelect!! && orderPeriodResp.status == 1)
                                    orderPeriodResp.isSelect = true
                                //点击的比当前元素序号小 ，并且点击的item没有选中 ，并且当前item为待支付
                                if (orderPeriodResp.paymentQueue.toInt() > paymentQueue?.toInt()!! && !mAdapter?.data?.get(p)?.isSelect!! && orderPeriodResp.status == 1)
                                    orderPeriodResp.isSelect = false

                                // Any row whose flag is true is collected, whatever its status.
                                if (orderPeriodResp.isSelect == true) {
                                    mSelectList.add(orderPeriodResp)
                                }
                            }
                            mSelectList.forEach {
                                // beAmountPaid is summed in raw units and divided by 100 only for
                                // display. For example, 12345 + 5000 gives 17345, shown as
                                // "173.45".
                                sumAmount += it.beAmountPaid.toFloat()
                            }

                            // The pay button is enabled only while the selected total is non-zero.
                            find<TextView>(R.id.tv_pay_now)?.isEnabled = sumAmount != 0f
                            val format = DecimalFormat("#0.00")
                            find<TextView>(R.id.tv_money_amount)?.text = (format.format(sumAmount / 100).toString())
                            // A full refresh is needed because the tap can change the checkmarks
                            // on rows other than the tapped one.
                            notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    R.id.check_shouju -> {//开票
                        try {
                            // The invoice page URL carries the installment's orderPeriodId and the
                            // current user's URL-encoded auth token.
                            var auth = DisposalApp.getApp()?.currentUser?.auth_token
                            auth = Uri.encode(auth) ?: ""
                            val url = Constant.BASE_H5_URL + "elecInvoice?subOrderNo=" + mAdapter?.data?.get(p)?.orderPeriodId + "&auth=" + auth
                            val pairs = arrayOf<Pair<String, Any?>>("url" to url)
                            // If building the intent with the url extra throws, the page is opened
                            // without any extras.
                            val h5Intent = try {
                                AnkoInternals.createIntent(this@MyClassOrderPayActivity, H5TopIcActivity::class.java, pairs)
                            } catch (e: Exception) {
                                AnkoInternals.createIntent(this@MyClassOrderPayActivity, H5TopIcActivity::class.java, arrayOf())
                            }
                            h5Intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                            //返回结果不做处理
                            RxActivityResult.on(this@MyClassOrderPayActivity).startIntent(h5Intent).subscribe { result ->
                                result.data()
                                result.resultCode()
                                result.targetUI()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
        rv_show.adapter = mAdapter
        find<TextView>(R.id.tv_pay_now).setOnClickListener {
            // The check compares the displayed text, which is always formatted "#0.00", so a zero
            // total reads exactly "0.00".
            amount = find<TextView>(R.id.tv_money_amount).text.toString()
            if (amount != "0.00") {
                Debuger.print("========aaa==============")
                val dialog = PaySelectDialog(getContext()!!, R.style.BottomSheetDialog, amount!!).apply { show() }
                dialog.setPayDialogSelectListener(object : PaySelectDialog.PayDialogSelectListener {
                    override fun selectFinish(amount: String, payWay: PayUtils.PAYWAY) {

                        when (payWay) {
                            PayUtils.PAYWAY.WECHAT -> {
                                //微信支付
                                mPresenter?.payOrderNow(mSelectList, mData!!, sumAmount.toString(), "1")
                            }
                            PayUtils.PAYWAY.ALI -> {
                                mPresenter?.payOrderNow(mSelectList, mData!!, sumAmount.toString(), "2")
                            }
                            else -> {
                            }
                        }

                    }
                })
            } else {
                ToastUtils.showShort("金额不能为0")
            }
        }
        // sumAmount is 0 at this point, so the total starts out as "0.00".
        val format = DecimalFormat("#0.00")
        find<TextView>(R.id.tv_money_amount).text = (format.format(sumAmount / 100).toString())
    }

    override fun initData() {

        mPresenter?.getOrderPeriodList(mData?.orderNum ?: "")
    }

    /**
     * Running total of beAmountPaid over mSelectList, in the same units as beAmountPaid.
     */
    var sumAmount: Float = 0f

    override fun getDataFinish(model: OrderPeriodResp?) {
        // Replaces the whole list with the response body, which may be null.
        mAdapter?.setNewData(model?.body)
    }
    /**
     * Holds the installments currently selected. It is refilled on each selection tap, sent to the
     * presenter on payment, and serialized for the success screen.
     */
    var mSelectList: ArrayList<OrderPeriodResp> = arrayListOf()

    /**
     * Runs on the main thread for any posted PAYWAY event, whatever its value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun pay(bean: PayUtils.PAYWAY) {
        Debuger.print("=====aaa=================")
        showLoading()
        // After 500 ms the loading view is dismissed, the success screen is started with
        // mSelectList as JSON, and this screen finishes.
        Handler().postDelayed({
            disMissLoading()
            try {
                startActivity(Intent(this, PayOrderSuccessActivity::class.java).putExtra("key_data", Gson().toJson(mSelectList)))
                finish()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 500)


    }

    /**
     * Hands the WeChat payInfo to PayUtils. Any exception while starting it is caught and reported
     * with a toast.
     */
    override fun getWeChatPayInfoFinish(model: PayOrderResp2?) {
        try {
            PayUtils.goToWechat2(this, model?.data?.payInfo)
        } catch (e: Exception) {
            e.printStackTrace()
            Debuger.print("========" + e.printStackTrace() + "==============")
            ToastUtils.showShort("微信支付启动失败")
        }
    }

    override fun getAiliPayInfoFinish(model: AlipayOrderResp?) {
        // The Alipay payInfo from the response is passed to PayUtils with an empty string as the
        // second argument.
        PayUtils.payForOrder(this, "", PayUtils.PAYWAY.ALI, model?.data?.payInfo!!)

    }

    /**
     * The total text read from the display when the pay button is tapped. It is also passed to the
     * payment dialog.
     */
    private var amount: String? = null
}
