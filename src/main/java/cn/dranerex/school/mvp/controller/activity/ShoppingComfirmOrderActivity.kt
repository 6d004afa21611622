/*
 * Runs an order confirmation screen for one goods item. configView reads the goods JSON and the
 * quantity from the intent and binds the clicks, then initData asks the presenter for the address
 * list and the coin balance. The contract callbacks pick a shipping address, fetch freight for
 * goods type "5", and recompute the amount due from price, quantity, freight and the coins chosen
 * on a bottom-sheet wheel. Price, freight and coins share one unit, and the amount due is their
 * result divided by 100. Payment results come from the presenter or from EventBus; they either
 * launch a wallet or, after 1500 ms, open the order center and close this screen and
 * GoodsDetailActivity.
 */
package cn.dranerex.school.mvp.controller.activity

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.communication.response.AccountDetailResp
import cn.dranerex.school.communication.response.AddressListResp
import cn.dranerex.school.communication.response.AlipayOrderResp
import cn.dranerex.school.communication.response.GoodsDetailResp
import cn.dranerex.school.communication.response.JdFreightResp
import cn.dranerex.school.communication.response.PayOrderResp
import cn.dranerex.school.communication.response.ReFresh
import cn.dranerex.school.mvp.contract.ShoppingComfirmOrderContract
import cn.dranerex.school.mvp.controller.dialog.CustomDialog
import cn.dranerex.school.mvp.presenter.ShoppingComfirmOrderPresenter
import cn.dranerex.school.utils.ActivityUtil
import cn.dranerex.school.utils.PayUtils
import cn.dranerex.school.widget.GlideUtil
import cn.dranerex.school.widget.view.wheelview.WheelView
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils
import com.galvebex.baselibrary.views.drawableRes
import kotlinx.android.synthetic.main.activity_shopping_order.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

/**
 * 确认订单页
 */
class ShoppingComfirmOrderActivity : BaseActivity<ShoppingComfirmOrderContract.View, ShoppingComfirmOrderContract.Presenter>(), ShoppingComfirmOrderContract.View {
    /**
     * Starts Alipay only when the result code is ALIPAY, passing payInfo; any other code does
     * nothing here, and a null payInfo in that branch throws on the !!.
     */
    override fun payOrderFinish2(model: AlipayOrderResp?) {
        if (model?.data?.resCode == "ALIPAY") {
            PayUtils.payForOrder(this, "", PayUtils.PAYWAY.ALI, model?.data?.payInfo!!)
        }
    }


    /**
     * Receives the freight quote that getAddressListFinish and the address picker request for
     * goods type 5.
     */
    override fun getJdFreight(model: JdFreightResp?) {
        // The quoted freight is scaled by 100 so it shares a unit with salesPrice and moneyAi; a
        // freight of 8 becomes 800. A null result or freight throws.
        freight = model?.result!!.freight!!.toFloat() * 100
        // Zero freight is shown as free shipping; otherwise the scaled value is shown with the
        // coin unit, so a freight of 8 displays as 800.0爱币.
        if (freight == 0.0f) {
            tv_money_freight?.text = "包邮"
        } else {
            tv_money_freight?.text = "${freight.toString()}爱币"
        }
        // The amount due is salesPrice/100 * count + freight/100, less the selected coins/100.
        // With salesPrice 1250, count 2, freight 800 and no coins, that is 12.5 * 2 + 8 = 33.0.
        val total = goodsInfo?.salesPrice!!.toFloat() * goodsCount!! + freight!!
        // A new address can make the total smaller than the coins already chosen, so coins are
        // capped at the total; 1300 coins against a total of 1250 become 1250, and the amount due
        // cannot go negative.
        if (moneyAi!! > total) {
            moneyAi = total
            tv_show_count_ai?.text = "${moneyAi.toString()}"
        }
        payExactaly = (total - moneyAi!!) / 100
        tv_pay_exactly?.text = payExactaly.toString()
    }

    //支付之后 做回调
    override fun payOrderFinish(model: PayOrderResp?) {
        // Only SUCCESS leaves the screen, showing loading for 1500 ms before opening the order
        // center.
        if (model?.data?.resCode == "SUCCESS") {
            showLoading()
            var myHanler = android.os.Handler()
            // After the delay the order center opens as single top, GoodsDetailActivity is
            // finished through ActivityUtil and this screen finishes, so neither stays on the back
            // stack.
            myHanler.postDelayed({
                disMissLoading()
                val params = arrayOf<Pair<String, Any?>>()
                // If createIntent throws, the intent is rebuilt with no extras; the params here
                // are already empty, so both branches build the same intent.
                val intent = try {
                    AnkoInternals.createIntent(this, OrderCenterActivity::class.java, params)
                } catch (e: Exception) {
                    AnkoInternals.createIntent(this, OrderCenterActivity::class.java, arrayOf<Pair<String, Any?>>())
                }
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                RxActivityResult.on(this).startIntent(intent)
                    .subscribe {
                        var data = it.data()
                        var resultCode = it.resultCode()
                        var activity = it.targetUI()
                    }
                ActivityUtil.getInstance().finishActivity(GoodsDetailActivity::class.java)
                finish()
            }, 1500)
        } else if (model?.data?.resCode == "WECHAT") {
            // WECHAT hands payInfo to the WeChat client; any other code, or a null model, leaves
            // the screen as it is.
            PayUtils.goToWechat(
                this,
                model?.data?.payInfo
            )
        }
    }


    //默认地址是否存在
    private var isHaveDefalut = false

    //选中的地址
    var selecAddres: AddressListResp? = null

    override fun getLayoutId() = R.layout.activity_shopping_order

    /**
     * A single entry or a list with no default uses the first entry, otherwise an entry marked
     * isDefault "1" is used; a null or empty body shows the add-address prompt, which also blocks
     * payment.
     */
    override fun getAddressListFinish(model: AddressListResp?) {
        //当有地址的时候  隐藏没有默认地址UI显示默认地址
        if (model?.body != null && model?.body?.size!! > 0) {
            ll_address.visibility = View.VISIBLE
            ll_no_address.visibility = View.GONE
            // Reset before the scan so a reloaded list with no default falls back to the first
            // entry.
            isHaveDefalut = false
            model?.body?.forEach {
                if (it.isDefault == "1") {
                    isHaveDefalut = true
                }
            }
            if (model?.body?.size == 1 || !isHaveDefalut) {
                //第一条地址
                selecAddres = model!!.body!!.get(0)
                tv_address_name.text = selecAddres?.saName
                tv_address_phone.text = selecAddres?.mobile
                // The default badge is shown for the first entry even when that entry is not
                // marked default.
                tv_address_default?.visibility = View.VISIBLE
                // The badge letter is the first character of the name; an empty name keeps the old
                // text and a null name throws.
                if (selecAddres?.saName!!.length > 0) {
                    tv_address_first_name.text = selecAddres?.saName!!.substring(0, 1)
                }
                if (selecAddres?.streetName.isNullOrEmpty()) {
                    tv_address_detail.text = "${selecAddres?.provinceName}${selecAddres?.cityName}${selecAddres?.districtName}${selecAddres?.address}"
                } else {
                    tv_address_detail.text =
                        "${selecAddres?.provinceName}${selecAddres?.cityName}${selecAddres?.districtName}${selecAddres?.streetName}${selecAddres?.address}"
                }
            } else {
                // Each default entry overwrites the fields, so with several defaults the last one
                // wins.
                model?.body?.forEach {
                    if (it.isDefault == "1") {
                        selecAddres = it
                        tv_address_name.text = it.saName
                        tv_address_phone.text = it.mobile
                        tv_address_default?.visibility = View.VISIBLE
                        if (it.saName!!.length > 0) {
                            tv_address_first_name.text = it.saName!!.substring(0, 1)
                        }
                        if (it.streetName.isNullOrEmpty()) {
                            tv_address_detail.text = "${it.provinceName}${it.cityName}${it.districtName}${it.address}"
                        } else {
                            tv_address_detail.text =
                                "${it.provinceName}${it.cityName}${it.districtName}${it.streetName}${it.address}"
                        }
                    }
                }
            }
            //商品类型为5时查询京东运费
            if (goodsInfo?.goodsType?:"" == "5") {
                // Freight is requested only once an address is chosen; a null goodsType counts as
                // not 5 because the elvis operator binds before ==.
                mPresenter?.getJdFreight(goodsInfo, selecAddres, goodsCount.toString())
            }
        } else {
            ll_address.visibility = View.GONE
            ll_no_address.visibility = View.VISIBLE
        }
    }

    /**
     * Stores the balance that bounds the coin wheel. A balance above 100 shows the coin row;
     * exactly 100 or less shows the hint that 100 coins are needed. A null model or amount throws.
     */
    override fun getAccountDetailFinish(model: AccountDetailResp?) {
        this.accAmount = model?.accAmount?.toFloat()
        if (model?.accAmount?.toFloat()!! > 100f) {
            tv_money_ai_tint?.visibility = View.GONE
            tv_show_count_ai?.visibility = View.VISIBLE
            tv_money_ai_now?.visibility = View.VISIBLE
        } else {
            tv_money_ai_tint?.visibility = View.VISIBLE
            tv_show_count_ai?.visibility = View.GONE
            tv_money_ai_now?.visibility = View.GONE
        }
        tv_money_ai_now.text = "当前爱币：${model?.accAmount}"
        // Sets the amount due to full price plus freight with no coins subtracted: salesPrice
        // 1250, count 2, freight 0 gives 25.0.
        payExactaly = (goodsInfo?.salesPrice!!.toFloat() / 100) * goodsCount!! + (freight!! / 100)
        tv_pay_exactly?.text = payExactaly.toString()
        tv_money_ai_tint?.text = "共${model?.accAmount}爱币，满100爱币可用"


    }

    /**
     * Reads goodsDetail as JSON and goodsCount, which defaults to 0, then fills the goods card and
     * binds the back, coin, address and pay clicks; later lines dereference goodsInfo with !!, so
     * a missing goodsDetail extra throws here.
     */
    override fun configView() {
        title_component.text = "确认订单"
        tv_title_bar_left?.drawableRes(R.mipmap.icon_zuojiantou)
        val goodsDetail = intent.extras?.getString("goodsDetail")
        goodsCount = intent.extras?.getInt("goodsCount", 0)
        if (!goodsDetail.isNullOrEmpty()) {
            goodsInfo = Gson().fromJson<GoodsDetailResp>(goodsDetail, object : TypeToken<GoodsDetailResp>() {}.type)
        }
        // Back asks for confirmation; 离开 finishes the screen, while 继续支付 runs nothing itself.
        tv_title_bar_left?.setOnClickListener {
            val builder = CustomDialog.Builder(this)
            builder.setContentView(R.layout.dialog_training_tips_layout)
                .setText(R.id.tv_content, "同学 你有订单尚未支付，确\n定要离开吗？")
                .addAction(R.id.tv_left, "离开") {
                    finish()
                }
                .addAction(R.id.tv_right, "继续支付") {

                }
                .show()
        }
        //1.显示爱币
        rl_show?.setOnClickListener {
            // A new sheet is built only when none is showing, so repeated taps do not stack
            // dialogs.
            if (bottomDialog == null || !bottomDialog!!.isShowing) {
                val dialog_Content_View =
                    LayoutInflater.from(this).inflate(R.layout.dialog_content_view, null)
                val wheelView = dialog_Content_View.findViewById<WheelView>(R.id.wheel_view)
                val tv_select_finish =
                    dialog_Content_View.findViewById<TextView>(R.id.tv_select_finish)
                val tv_select_cancle =
                    dialog_Content_View.findViewById<TextView>(R.id.tv_select_cancle)

                val stringList = mutableListOf<String>()
                // These two lines throw before the sheet is built if salesPrice or freight is
                // null.
                val goodPrice = goodsInfo?.salesPrice?.toFloat()!!
                freight!!

                //可选爱币按100递增，最多到当前爱币
                for (it in 0..(accAmount!!.toInt()) / 100) {
                    stringList.add("${it * 100}")
                }

                tv_select_cancle.setOnClickListener {
                    bottomDialog?.dismiss()
                }
                tv_select_finish.setOnClickListener {
                    // moneyAi is the wheel value capped at the balance, but the amount due below
                    // is computed from the raw wheel value.
                    moneyAi = if (wheelView.selectedItem!!.toFloat() > accAmount!!) {
                        accAmount
                    } else {
                        wheelView.selectedItem!!.toFloat()
                    }
                    //计算应付金额
                    if ((goodsInfo?.salesPrice?.toFloat()!! * goodsCount!! + freight!!) - wheelView.selectedItem!!.toFloat() > 0
                    ) {
                        // For example, 200 coins on a total of 1250 give (1250 - 200) / 100 = 10.5
                        // due.
                        payExactaly =
                            ((goodsInfo?.salesPrice?.toFloat()!! * goodsCount!! + freight!!) - wheelView.selectedItem!!.toFloat()) / 100
                    } else {
                        payExactaly = 0f
                        moneyAi =
                            (goodsInfo?.salesPrice?.toFloat()!! * goodsCount!! + freight!!)
                    }
                    tv_show_count_ai.text = "${moneyAi.toString()}"
                    tv_pay_exactly.text = "${payExactaly.toString()}"
                    bottomDialog?.dismiss()
                }
                // The wheel starts on index 0, the 0-coin option.
                wheelView.setItems(stringList, 0)

                bottomDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
                bottomDialog?.setContentView(dialog_Content_View)
                bottomDialog?.show()
                //强制滑动关闭的时候都顶满屏幕
                dialog_Content_View.post {
                    try {
                        val mBehavior =
                            bottomDialog?.javaClass?.getDeclaredField("behavior")//反射找到字段
                        mBehavior?.isAccessible = true//访问私有字段
                        val behavior =
                            mBehavior?.get(bottomDialog) as BottomSheetBehavior<*>//获取字段值
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                        behavior.isHideable = false
                        behavior.setBottomSheetCallback(object :
                            BottomSheetBehavior.BottomSheetCallback() {
                            override fun onStateChanged(bottomSheet: View, newState: Int) {
                                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                                }
                            }

                            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                            }
                        })
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        //商品图片
        if (goodsInfo?.annexInfos?.isNotEmpty()!! && goodsInfo?.annexInfos?.size!! > 0) {
            if (goodsInfo?.annexInfos?.get(0)?.annexUrl?.contains(
                    "360buyimg.com",
                    false
                )!!
            ) {

                GlideUtil.intoView(
                    iv_goods_img,
                    "https:${goodsInfo?.annexInfos?.get(0)?.annexUrl}"
                )
            } else if (goodsInfo?.annexInfos?.get(0)?.annexUrl?.startsWith(
                    "http",
                    false
                )!!
            ) {
                GlideUtil.intoCircleView(
                    iv_goods_img,
                    goodsInfo?.annexInfos?.get(0)?.annexUrl
                )
            } else {
                GlideUtil.intoView(
                    iv_goods_img,
                    "https://static.mall-cdn.example/${goodsInfo?.annexInfos?.get(0)?.annexUrl}"
                )
            }
        } else {
            Glide.with(this).load(R.mipmap.img_placehold_rec).into(iv_goods_img)
        }
        //运费判断
        if (goodsInfo?.goodsType!=null&&goodsInfo?.goodsType!!.toInt()==1){
            tv_money_freight?.setText("包邮")
        }
        tv_goods_title.text = goodsInfo?.salesName
        tv_money_ai.text = "${goodsInfo?.salesPrice}爱币"
        tv_goods_count.text = "购买数量x" + "${goodsCount}"

        // With no address, this opens the plain address screen and, on RESULT_OK, reloads the list
        // so that getAddressListFinish picks the address again.
        ll_no_address.setOnClickListener {
            val params = arrayOf<Pair<String, Any?>>()
            val intent = try {
                AnkoInternals.createIntent(this, SelectAddressActivity::class.java, params)
            } catch (e: Exception) {
                AnkoInternals.createIntent(this, SelectAddressActivity::class.java, arrayOf<Pair<String, Any?>>())
            }
            // SINGLE_TOP reuses the target if it already sits on top instead of stacking a second
            // copy.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            RxActivityResult.on(this).startIntent(intent)
                .subscribe {
                    var data = it.data()
                    var resultCode = it.resultCode()
                    var activity = it.targetUI()
                    //地址选择完成后刷新地址列表
                    if (resultCode == Activity.RESULT_OK) {
                        mPresenter?.getAddressList()
                    }
                }
        }
        ll_address.setOnClickListener {
            // key_type KEY_FROM_SHOPPING is passed to the selection screen as an extra.
            val params = arrayOf<Pair<String, Any?>>("key_type" to SelectJDAddressActivity.KEY_FROM_SHOPPING)
            // If createIntent throws, the fallback intent carries no key_type extra.
            val intent = try {
                AnkoInternals.createIntent(this, SelectJDAddressActivity::class.java, params)
            } catch (e: Exception) {
                AnkoInternals.createIntent(this, SelectJDAddressActivity::class.java, arrayOf<Pair<String, Any?>>())
            }
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            RxActivityResult.on(this).startIntent(intent)
                .subscribe {
                    var data = it.data()
                    var resultCode = it.resultCode()
                    var activity = it.targetUI()
                    //显示选中的地址
                    if (resultCode == Activity.RESULT_OK) {
                        // The picked address arrives as JSON under selectAddress; when present it
                        // replaces addressListResp and selecAddres and, for goods type 5, asks for
                        // a new freight quote.
                        val selectAddress = data?.getStringExtra("selectAddress")
                        if (!selectAddress.isNullOrEmpty()) {
                            addressListResp = Gson().fromJson<AddressListResp>(selectAddress, object : TypeToken<AddressListResp>() {}.type)
                            selecAddres = addressListResp
                            if (goodsInfo?.goodsType?:"" == "5") {
                                mPresenter?.getJdFreight(goodsInfo, selecAddres, goodsCount.toString())
                            }
                        }
                        // These lines also run when the extra is missing, showing whatever
                        // addressListResp held before; a null saName throws on the !!.
                        tv_address_name.text = addressListResp?.saName
                        tv_address_phone.text = addressListResp?.mobile
                        if (addressListResp?.streetName.isNullOrEmpty()) {
                            tv_address_detail.text = "${addressListResp?.provinceName}${addressListResp?.cityName}${addressListResp?.districtName}${addressListResp?.address}"
                        } else {
                            tv_address_detail.text =
                                "${addressListResp?.provinceName}${addressListResp?.cityName}${addressListResp?.districtName}${addressListResp?.streetName}${addressListResp?.address}"
                        }
                        if (addressListResp?.saName!!.length > 0) {
                            tv_address_first_name?.text = addressListResp?.saName!!.substring(0, 1)
                        }
                        // Unlike the list path, the default badge here follows the address's own
                        // isDefault flag.
                        if (addressListResp?.isDefault ?: "" == "1") {
                            tv_address_default?.visibility = View.VISIBLE
                        } else {
                            tv_address_default?.visibility = View.GONE
                        }
                    }
                }
        }
        tv_pay_now?.setOnClickListener {
            // Payment is blocked only by the no-address view being visible, not by checking
            // selecAddres; a null selecAddres would send the text null as saId.
            if (ll_no_address.visibility == View.VISIBLE) {
                ToastUtils.showShort("收货地址不能为空")
                return@setOnClickListener
            }
            // The amount due is sent already divided by 100, while coins and freight are sent in
            // the raw unit, for example "10.5", "200.0" and "0.0".
            mPresenter?.addOrderNow(
                payExactaly.toString(),
                goodsInfo?.salesId!!,
                goodsInfo?.salesName!!,
                selecAddres?.saId.toString(),
                goodsCount.toString(),
                goodsInfo?.goodsType!!, moneyAi.toString(), freight.toString()
            )
        }
    }

    override fun initData() {
        // Both callbacks, and the getJdFreight that the address callback can trigger, write
        // payExactaly, so whichever runs last sets the amount shown.
        mPresenter?.getAddressList()
        mPresenter?.getAccountDetail()
    }

    /**
     * Parsed from the goodsDetail extra in configView; stays null if that extra is missing or
     * empty.
     */
    private var goodsInfo: GoodsDetailResp? = null

    //支付的爱币
    private var moneyAi: Float? = 0f

    //运费
    private var freight: Float? = 0f

    //应付金额
    private var payExactaly: Float? = 0f
    /**
     * Quantity from the goodsCount extra; it multiplies salesPrice in every total.
     */
    private var goodsCount: Int? = 0
    private var bottomDialog: BottomSheetDialog? = null


    /**
     * Starts at 0, so until the balance arrives the wheel offers only the 0 option.
     */
    private var accAmount: Float? = 0f
    //地址选择页返回的地址
    var addressListResp: AddressListResp? = null

    //刷新地址列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(refresh: ReFresh) {
        // A ReFresh event reloads the address list on the main thread, which runs address
        // selection again and, for type 5, the freight quote.
        mPresenter?.getAddressList()
    }

    //event 支付之后的回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun pay(bean: PayUtils.PAYWAY) {
        // Any PAYWAY event, whatever its value, leads to the same delayed move to the order center
        // as a SUCCESS result in payOrderFinish.
        Debuger.print("======AA================")
        showLoading()
        var myHanler = android.os.Handler()
        myHanler.postDelayed({
            disMissLoading()
            val params = arrayOf<Pair<String, Any?>>()
            val intent = try {
                AnkoInternals.createIntent(this, OrderCenterActivity::class.java, params)
            } catch (e: Exception) {
                AnkoInternals.createIntent(this, OrderCenterActivity::class.java, arrayOf<Pair<String, Any?>>())
            }
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            RxActivityResult.on(this).startIntent(intent)
                .subscribe {
                    var data = it.data()
                    var resultCode = it.resultCode()
                    var activity = it.targetUI()
                }
            ActivityUtil.getInstance().finishActivity(GoodsDetailActivity::class.java)
            finish()
        }, 1500)
    }

    /**
     * Creates the presenter that the contract calls through mPresenter go to.
     */
    override fun initPresenter() = ShoppingComfirmOrderPresenter()
}
