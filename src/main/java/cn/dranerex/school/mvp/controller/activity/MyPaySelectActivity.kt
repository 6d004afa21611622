/*
 * Lets the user choose which unpaid charges to settle, apply coupons, a zmAmount-based discount
 * and the account balance, and then place the order. initData asks the presenter for payable items
 * and coupons. getInfoFinish groups non-XF items by itemYear into cash rows and puts XF items into
 * the fee list, while getCouponInfoFinish keeps the coupon list. Each selection change updates the
 * shared adapterFee and discount fields and then runs handlePayInfo3 (per-item split into
 * listItem), handleCoupons (coupon availability) and calculate (totals and labels). payForType
 * serialises listItem and the chosen coupons into a MyPaySelectReq, and a presenter callback or a
 * PAYWAY event then opens the detail page and finishes this screen.
 */
package cn.dranerex.school.mvp.controller.activity

import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.EventbusBean.ResetStudentDataBean
import cn.dranerex.school.R
import cn.dranerex.school.adapter.MyPaySelectCashAdapter
import cn.dranerex.school.adapter.MyPaySelectFeeAdapter
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.request.Item
import cn.dranerex.school.communication.request.MyPaySelectReq
import cn.dranerex.school.communication.response.AlipayOrderResp
import cn.dranerex.school.communication.response.CouponDetail
import cn.dranerex.school.communication.response.Coupons
import cn.dranerex.school.communication.response.CouponsInfoResp
import cn.dranerex.school.communication.response.LearnInfo
import cn.dranerex.school.communication.response.PayAbleInfoResp
import cn.dranerex.school.communication.response.PayInfo3
import cn.dranerex.school.communication.response.PayInfo4
import cn.dranerex.school.communication.response.PayOrderResp
import cn.dranerex.school.mvp.contract.MyPaySelectContract
import cn.dranerex.school.mvp.presenter.MyPaySelectPresenter
import cn.dranerex.school.utils.PayUtils
import cn.dranerex.school.widget.GlideUtil
import cn.dranerex.school.widget.dialog.CouponsSelectDialog
import cn.dranerex.school.widget.dialog.PaySelectDialog
import cn.dranerex.school.widget.view.wheelview.WheelView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvebex.baselibrary.adapter.BaseQuickAdapter
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils
import com.galvebex.baselibrary.views.drawableRes
import java.text.SimpleDateFormat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

class MyPaySelectActivity : BaseActivity<MyPaySelectContract.View, MyPaySelectContract.Presenter>(),
        MyPaySelectContract.View {

    override fun initPresenter(): MyPaySelectPresenter {
        return MyPaySelectPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mypay_select
    }

    /**
     * Subtotal of the currently chosen items before any discount; every discount in calculate and
     * handlePayInfo3 is measured against it.
     */
    var adapterFee: Double = 0.toDouble() //适配器的金额

    var cashAdapter: MyPaySelectCashAdapter? = null

    var fenAdapter: MyPaySelectFeeAdapter? = null

    /**
     * Raw JSON from the key_data extra; stays null when the extra is absent, and then mData also
     * stays null.
     */
    private var dataString: String? = null
    /**
     * Parsed student record; its learnId, recruitType and grade are read by initData and
     * payForType, and it is re-serialised into the detail page intent after payment.
     */
    private var mData: LearnInfo? = null

    override fun configView() {
        findViewById<TextView>(R.id.title_component).text = "我的缴费"
        // If the lookup throws, titleLeft is null and the arrow drawable is simply not set; the
        // back handler below is still attached.
        val titleLeft = try {
            findViewById<View>(R.id.title_component_left)
        } catch (e: Exception) {
            null
        }
        (titleLeft as TextView?)?.drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(R.id.title_component_left)

        dataString = intent.getStringExtra("key_data")

        if (!dataString.isNullOrEmpty()) {
            // TypeToken carries the LearnInfo type to Gson so fromJson returns that class rather
            // than a generic map.
            val resultType = object : TypeToken<LearnInfo>() {}.type
            mData = Gson().fromJson<LearnInfo>(dataString, resultType)

            // A null unvsLogo becomes an empty string, so GlideUtil receives a non-null path and
            // can fall back to the given mipmap.
            GlideUtil.intoMorenCirleView(this@MyPaySelectActivity, findViewById(R.id.iv_school_logo), mData?.unvsLogo
                    ?: "", R.mipmap.icon_aihua2)
            findViewById<TextView>(R.id.tv_school_name).text = "${mData?.unvsName}(${mData?.pfsnName})"
        }

        cashAdapter = MyPaySelectCashAdapter()
        fenAdapter = MyPaySelectFeeAdapter()

        findViewById<RecyclerView>(R.id.rv_cash_show)?.apply {

            //切换现金条目的选中状态后重新计算
            cashAdapter?.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { _, _, position ->
                val payInfo4 = cashAdapter?.data?.get(position) ?: return@OnItemChildClickListener
                // Flipping this row's flag alone is not enough: the subtotal is rebuilt from every
                // cash row below.
                payInfo4.isSelect = !payInfo4.isSelect
                adapterFee = 0.0
                // The sum covers selected cash rows only, e.g. rows of 200 and 150 selected give
                // adapterFee 350; fee rows are not added here.
                cashAdapter?.data?.forEach {
                    if (it?.isSelect == true) {
                        adapterFee += it.money
                    }
                }
                cashAdapter?.notifyDataSetChanged()
                // The previous coupon choice is dropped because which coupons apply depends on the
                // selected items, so a stale choice could credit items no longer chosen.
                select_couponsList = null
                couponDiscountFee = 0.0
                // handlePayInfo3 runs before calculate, so this split uses the account and
                // zmAmount discounts left by the previous calculate call.
                handlePayInfo3()
                handleCoupons()
                calculate(adapterFee)
            }
            adapter = cashAdapter
        }

        findViewById<RecyclerView>(R.id.rv_fen_show)?.apply {

            //切换其他缴费条目的选中状态后重新计算
            fenAdapter?.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { _, _, position ->
                val payInfo3 = fenAdapter?.data?.get(position) ?: return@OnItemChildClickListener
                payInfo3.isSelect = !payInfo3.isSelect
                // Unlike the cash rows, a fee row replaces the subtotal with its own feeAmount, or
                // 0 when deselected, rather than summing all selected fee rows.
                adapterFee = if (payInfo3.isSelect) payInfo3.feeAmount else 0.0
                fenAdapter?.notifyDataSetChanged()
                select_couponsList = null
                couponDiscountFee = 0.0
                handlePayInfo3()
                handleCoupons()
                calculate(adapterFee)
            }
            adapter = fenAdapter
        }


        //全部课时

        findViewById<ImageView>(R.id.iv_select_all)?.setOnClickListener {
            // resetFee clears every row and section, then iv_select_all is forced false and
            // toggled, so after each click it is selected and every cash row below becomes
            // selected.
            resetFee()
            adapterFee = 0.0
            findViewById<ImageView>(R.id.iv_select_cash).isSelected = true
            findViewById<LinearLayout>(R.id.ll_cash_show).isSelected = true
            findViewById<ImageView>(R.id.iv_select_all).isSelected = false

            findViewById<ImageView>(R.id.iv_select_all).isSelected = !findViewById<ImageView>(R.id.iv_select_all).isSelected
            adapterFee = 0.0
            //全选的时候，现金的选项应该全部重置

            cashAdapter?.data?.forEach {

                // Each cash row copies the iv_select_all state, and only selected rows add their
                // money to adapterFee.
                it?.isSelect = findViewById<ImageView>(R.id.iv_select_all).isSelected

                if (it?.isSelect!!) {
                    adapterFee += it?.money ?: 0.0
                }
            }
            cashAdapter?.notifyDataSetChanged()


            //点击了以后算出所有的缴费
            handlePayInfo3()
            handleCoupons()
            calculate(adapterFee)
        }

        //上课系统自动产生课时

        findViewById<ImageView>(R.id.iv_select_cash).isSelected = true
        // Starting state: the cash section is marked selected but no row is chosen, so adapterFee
        // stays 0 and checkIsSelect returns false until a row is tapped.
        findViewById<LinearLayout>(R.id.ll_cash_show).isSelected = true
        findViewById<ImageView>(R.id.iv_select_all).isSelected = false

        findViewById<ImageView>(R.id.iv_select_cash).setOnClickListener {

            // Only acts when switching into the cash section; a second click on an already
            // selected section does nothing.
            if (!findViewById<ImageView>(R.id.iv_select_cash).isSelected) {
                resetFee()
                adapterFee = 0.0
                findViewById<ImageView>(R.id.iv_select_cash).isSelected = true
                findViewById<LinearLayout>(R.id.ll_cash_show).isSelected = true
                findViewById<ImageView>(R.id.iv_select_all).isSelected = false

                //点击了以后算出所有的缴费
                handlePayInfo3()
                handleCoupons()
                calculate(adapterFee)
            }

        }

        //其他

        findViewById<ImageView>(R.id.iv_select_fen).setOnClickListener {

            // Switching to the fee section clears everything through resetFee and then pre-selects
            // the first fee item.
            if (!findViewById<ImageView>(R.id.iv_select_fen).isSelected) {
                resetFee()

                findViewById<ImageView>(R.id.iv_select_fen).isSelected = true

                // When the fee list is empty no item is selected, and adapterFee keeps whatever
                // value it had before this click.
                if (fenAdapter?.data?.isNotEmpty()!!) {


                    if (fenAdapter?.data?.size!! > 0) {
                        fenAdapter?.data?.get(0)?.isSelect = true
                        // The first fee item's feeAmount becomes the whole subtotal, matching the
                        // single-item rule used by the fee row listener.
                        adapterFee = fenAdapter?.data?.get(0)?.feeAmount!!
                        fenAdapter?.notifyDataSetChanged()
                    }
                }

                //点击了以后算出所有的缴费
                handlePayInfo3()
                handleCoupons()
                calculate(adapterFee)
            }

        }

        findViewById<TextView>(R.id.tv_coupon).setOnClickListener {
            // Coupons are only offered once at least one cash or fee row is selected, because
            // availability in handleCoupons depends on the selected items.
            if (!checkIsSelect()) {
                ToastUtils.showShort("请先勾选要缴费的项目")
                return@setOnClickListener
            }

            // The dialog is created once and then refreshed with the latest usable and unusable
            // lists from handleCoupons.
            if (dialog != null) {
                dialog!!.notifyData(ablefilter, unAblefilter)
            } else {
                // The select listener is attached only here, on first creation, and keeps working
                // for later shows of the same dialog.
                dialog = CouponsSelectDialog(this@MyPaySelectActivity, R.style.BottomSheetDialog, ablefilter, unAblefilter)
                dialog!!.setCouponDialogSelectListener(CouponsSelectDialog.CouponDialogSelectListener { data ->

                    if (data == null || data.size == 0) {
                        //选择了不用优惠
                        findViewById<TextView>(R.id.tv_coupon).text = "共${model_Coupon?.body?.size}优惠券，${ablefilter?.size}张可用"
                        // An empty or null choice means no coupon: the selection and
                        // couponDiscountFee are cleared before recalculating.
                        select_couponsList = null
                        couponDiscountFee = 0.0

                        handlePayInfo3()
                        calculate(adapterFee)

                        return@CouponDialogSelectListener

                    }
                    //选择优惠券数量变化
                    findViewById<TextView>(R.id.tv_coupon).text = "共${model_Coupon?.body?.size}优惠券，${ablefilter?.size}张可用"

                    // The chosen list is kept so handlePayInfo3 can split the discount per item
                    // and payForType can send the coupon ids.
                    select_couponsList = data

                    // 计算除去可用项目后的金额
                    var dealPrice = 0.0
                    var discountFee = 0.0
                    // Each coupon amount is converted to Double, a null amount counting as 0;
                    // coupons of 50 and 80 give a discountFee of 130.
                    for (coupon in data) {
                        discountFee += coupon.amount?.toDouble() ?: 0.0
                    }

                    //未支付的费用
                    dealPrice = adapterFee

                    //优惠了金额并没有大于欠费金额
                    if (discountFee <= dealPrice) {
                        // The coupon discount is capped at the subtotal: 130 of coupons against an
                        // adapterFee of 100 gives a couponDiscountFee of 100.
                        couponDiscountFee = discountFee
                    } else {
                        couponDiscountFee = dealPrice
                    }


                    //重新计算所有费用
                    handlePayInfo3()
                    calculate(adapterFee)
                })
            }
            dialog!!.show()
        }

        findViewById<TextView>(R.id.protocol_left).setOnClickListener {
            // Opens the service agreement page in H5TopIcActivity; if building the intent with the
            // url parameter throws, the page opens without parameters.
            val params = arrayOf("url" to "https://app.campus.example/about/servicesAgreement")
            val intent = try {
                AnkoInternals.createIntent(this, H5TopIcActivity::class.java, params)
            } catch (e: Exception) {
                AnkoInternals.createIntent(this, H5TopIcActivity::class.java, arrayOf<Pair<String, Any?>>())
            }
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            RxActivityResult.on(this).startIntent(intent).subscribe { result ->
                result.data()
                result.resultCode()
                result.targetUI()
            }
        }

        findViewById<ImageView>(R.id.iv_select_xieyi).setOnClickListener {
            // The agreement tick is a plain toggle; the pay button refuses to continue while it is
            // unselected.
            it.isSelected = !it.isSelected
        }

        //爱币

        findViewById<ConstraintLayout>(R.id.ctl_ai).setOnClickListener {
            if (!checkIsSelect()) {
                ToastUtils.showShort("请先勾选要缴费的项目")
                return@setOnClickListener

            }

            model?.zmAmount

            // A zmAmount balance below 10000 blocks the picker; the same 10000 threshold appears
            // in the tv_aibi_tint label.
            if (model?.zmAmount!! < 10000) {
                ToastUtils.showShort("爱币满10000可用")
                return@setOnClickListener

            }
            // Prevents stacking a second picker sheet while one is already showing.
            if (bottomDialog != null && bottomDialog?.isShowing!!) {
                return@setOnClickListener
            }
            //TODO 选择爱币
            // 显示自定义视图
            val view = LayoutInflater.from(this@MyPaySelectActivity).inflate(R.layout.dialog_content_view, null)
            val wheelView = view.findViewById<View>(R.id.wheel_view) as WheelView
            val tv_sure = view.findViewById<View>(R.id.tv_select_finish) as TextView
            val tv_cancle = view.findViewById<View>(R.id.tv_select_cancle) as TextView

            // 构建数据
            val items = ArrayList<String>()
            Debuger.print("======CCC${maxAiFee}================")

            //maxAiFee 不是整百时多给一档
            if (maxAiFee > ((maxAiFee / 100).toInt() * 100)) {
                (0..(maxAiFee / 100).toInt() + 1).forEach { items.add("${it * 10000}") }
            } else {
                (0..(maxAiFee / 100).toInt()).forEach { items.add("${it * 10000}") }
            }

            tv_sure.setOnClickListener {
                Debuger.print("=========${wheelView.selectedItem}=====${maxAiFee}========")

                // The chosen value is divided by 100 and capped at maxAiFee: picking 30000 gives
                // 300 ≥ 250, so aiDisountFee becomes 250; picking 20000 gives 200.
                if ((wheelView.selectedItem.toDouble() / 100) >= maxAiFee) {
                    findViewById<TextView>(R.id.tv_aibi).text = "-${maxAiFee}"
                    aiDisountFee = maxAiFee
                } else {
                    findViewById<TextView>(R.id.tv_aibi).text = "-${(wheelView.selectedItem.toDouble() / 100)}"
                    aiDisountFee = wheelView.selectedItem.toDouble() / 100
                }

                findViewById<TextView>(R.id.tv_aibi).setTextColor(Color.parseColor("#FE5A50"))

                //算出爱币后看看是不是要重新分配
                handlePayInfo3()
                handleCoupons()
                calculate(adapterFee)

                bottomDialog?.dismiss()
            }

            tv_cancle.setOnClickListener {
                bottomDialog?.dismiss()
            }

            // The wheel starts at index 0, the zero-discount step.
            wheelView.setItems(items, 0)

            // 创建对话框
            bottomDialog = BottomSheetDialog(this@MyPaySelectActivity, R.style.BottomSheetDialog)
            bottomDialog?.setContentView(view)
            bottomDialog?.show()


            //默认展开
            view.post {
                try {
                    // Reads the dialog's private behavior field by reflection; if the field is
                    // missing or inaccessible, the exception is caught and printed and the sheet
                    // keeps its default behavior.
                    val mDialogBehaviorField = bottomDialog?.javaClass?.getDeclaredField("behavior")
                    mDialogBehaviorField?.isAccessible = true
                    val behavior = mDialogBehaviorField?.get(bottomDialog) as BottomSheetBehavior<*>
                    behavior?.state = BottomSheetBehavior.STATE_EXPANDED
                    behavior?.isHideable = false
                    //拖动时保持展开
                    behavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            // Any drag is answered by forcing the sheet back to expanded, and
                            // since isHideable is false it cannot be swiped away.
                            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                                behavior?.state = BottomSheetBehavior.STATE_EXPANDED
                            }

                        }

                        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                    })

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }


        //微信支付宝

        findViewById<TextView>(R.id.tv_wechat_pay).setOnClickListener {
            // With nothing to pay and items selected, type "0" is sent once the agreement is ticked.
            if (allFee == 0.0 && !checkIsSelect()) {
                ToastUtils.showShort("请先勾选支付项目")
                return@setOnClickListener
            }

            // The agreement must be ticked on both the zero-total path and the dialog path.
            if (!findViewById<ImageView>(R.id.iv_select_xieyi).isSelected) {
                ToastUtils.showShort("请先勾选协议")
                return@setOnClickListener

            }

            // When discounts cover everything, payment type "0" is sent directly with no payment
            // method dialog.
            if (allFee == 0.0) {
                payForType("0")
                return@setOnClickListener
            }

            // The amount shown is allFee with two decimals, e.g. 123.4 becomes "123.40".
            PaySelectDialog(context!!, R.style.BottomSheetDialog, String.format("%.2f", allFee)).apply {

                findViewById<TextView>(R.id.tv_back_pay)?.text = "立即支付"

                // The method listener is attached after show(); the chosen method leads on to
                // placing the order.
                show()

                //支付方式选择后下单
                setPayDialogSelectListener(MyPaySelectActivityPayDialogListener(this@MyPaySelectActivity))
            }

        }

        //使用余额


        findViewById<ImageView>(R.id.iv_select_account)?.setOnClickListener {
            // The balance can only be toggled once something is selected, since calculate measures
            // it against adapterFee.
            if (!checkIsSelect()) {
                ToastUtils.showShort("请先勾选要缴费的项目")
                return@setOnClickListener

            }

            it.isSelected = !it.isSelected

            // The label first shows the amount from the previous calculate; calculate below
            // rewrites tv_acount_show with the clamped value.
            if (it.isSelected) {
                findViewById<TextView>(R.id.tv_acount_show).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_acount_show).text = "-${accountDiscountFee}"
            } else {
                findViewById<TextView>(R.id.tv_acount_show).visibility = View.GONE
            }

            // Here calculate runs before handlePayInfo3, so the per-item split sees the account
            // discount just computed from the toggle.
            calculate(adapterFee)
            handlePayInfo3()

        }


    }

    /**
     * Account balance applied; set from accAmount when the balance toggle is on and possibly
     * lowered in calculate so the total discount fits adapterFee.
     */
    private var accountDiscountFee = 0.0 //余额的折扣
    /**
     * Set by the coupon dialog, already capped at adapterFee, and zeroed whenever the item
     * selection changes.
     */
    var couponDiscountFee = 0.0 //优惠券使用的价格
    /**
     * Set by the wheel picker confirm, capped at maxAiFee, and sent to the server multiplied by
     * 100.
     */
    private var aiDisountFee = 0.0  //爱币折扣
    /**
     * Sum of the three discounts, clamped to adapterFee.
     */
    private var allDiscountFee = 0.0  //总折扣
    /**
     * Amount still to pay after discounts; 0.0 selects the direct type "0" path on the pay button.
     */
    private var allFee = 0.0 //实付的费用

    /**
     * Recomputes the account discount and the zmAmount cap, then clamps the three discounts to the
     * subtotal and writes every price label; it does not touch the per-item split.
     */
    fun calculate(adapterFee: Double) {
        //处理各种付款
        //1.余额
        accountDiscountFee = if (findViewById<ImageView>(R.id.iv_select_account).isSelected) {
            // accAmount is held as a string, so it is converted here; a null model or null amount
            // counts as 0.
            model?.accAmount?.toDouble() ?: 0.0
        } else {
            0.0
        }

        //2.优惠券 在优惠券选择的时候算了

        //3.爱币


        //最大能用到爱币的值

        if (((model?.zmAmount ?: 0.0) / 100) >= adapterFee - accountDiscountFee - couponDiscountFee) {
            maxAiFee = adapterFee - accountDiscountFee - couponDiscountFee
        } else {
            maxAiFee = (model?.zmAmount ?: 0.0) / 100
        }


        //4.爱币折扣 在爱币选择的时候算了

        //5.总折扣
        allDiscountFee = accountDiscountFee + couponDiscountFee + aiDisountFee

        //6.最后实付
        if (allDiscountFee > adapterFee) {
            // When the discounts exceed the subtotal, nothing is left to pay and the account
            // discount is reduced first. adapterFee 500, coupon 100, zmAmount discount 200 and
            // account 300 give 600 > 500, so the account becomes 500 - 100 - 200 = 200.
            allFee = 0.0
            allDiscountFee = adapterFee

            // Coupons take priority, then the zmAmount discount, and the account balance only
            // fills what is left.
            if (couponDiscountFee >= adapterFee) {
                accountDiscountFee = 0.0
                couponDiscountFee = adapterFee
                aiDisountFee = 0.0
            } else if ((couponDiscountFee + aiDisountFee) >= adapterFee) {
                accountDiscountFee = 0.0
                aiDisountFee = adapterFee - couponDiscountFee

            } else {

                accountDiscountFee = adapterFee - couponDiscountFee - aiDisountFee
            }
        } else {
            // Example without clamping: adapterFee 500 minus discounts 300 leaves allFee 200.
            allFee = adapterFee - allDiscountFee
        }

        Debuger.print("===$allFee========$allDiscountFee========$accountDiscountFee=====$couponDiscountFee=====$aiDisountFee==")


        //设置价格
        findViewById<TextView>(R.id.tv_pay_all).text = "¥${String.format("%.2f", allFee)}"


        // These labels show the clamped values, so they can differ from what the user picked.
        findViewById<TextView>(R.id.tv_aibi).text = "-${aiDisountFee}"

        findViewById<TextView>(R.id.tv_acount_show).text = "-${accountDiscountFee}"

        findViewById<TextView>(R.id.tv_pay_num).text = "¥${String.format("%.2f", allFee)}"

        findViewById<TextView>(R.id.tv_pay_discount).text = "¥${allDiscountFee}"

    }


    //支付的时候得注意还原要支付的
    fun resetFee() {
        // Clears every section flag and row flag and zeroes the coupon, zmAmount and account
        // discounts; adapterFee, allFee and the balance toggle are left for the caller to set.
        findViewById<ImageView>(R.id.iv_select_cash).isSelected = false
        findViewById<ImageView>(R.id.iv_select_all).isSelected = false
        findViewById<LinearLayout>(R.id.ll_cash_show).isSelected = false

        findViewById<ImageView>(R.id.iv_select_fen).isSelected = false

        cashAdapter?.data?.forEach {
            if (it == null) return@forEach

            it.isSelect = false

        }

        fenAdapter?.data?.forEach {
            if (it == null) return@forEach

            it.isSelect = false

        }

        aiDisountFee = 0.0
        couponDiscountFee = 0.0
        accountDiscountFee = 0.0
        select_couponsList = null

        findViewById<TextView>(R.id.tv_aibi).text = "-${aiDisountFee}"
        findViewById<TextView>(R.id.tv_acount_show).text = "-${accountDiscountFee}"
        // After a reset no items are selected, so the label reports zero usable coupons until
        // handleCoupons runs again.
        findViewById<TextView>(R.id.tv_coupon).text = "共${model_Coupon?.body?.size}优惠券，0张可用"



        cashAdapter?.notifyDataSetChanged()
        fenAdapter?.notifyDataSetChanged()
    }

    /**
     * Both requests use mData's learnId, which is null when no key_data was passed; the presenter
     * replies through getInfoFinish and getCouponInfoFinish.
     */
    override fun initData() {

        getMPresenter()?.loadData(mData?.learnId)

        getMPresenter()?.loadCouponData(mData?.learnId, mData?.recruitType)

    }

    /**
     * Last payable-info response; supplies accAmount and zmAmount to calculate and to the zmAmount
     * picker.
     */
    private var model: PayAbleInfoResp? = null

    override fun getInfoFinish(model: PayAbleInfoResp?) {
        this.model = model
        // The response is stored before this check, so a null or empty payInfos still replaces
        // model but leaves both lists and their labels untouched.
        if (model == null || model.payInfos.isNullOrEmpty()) return

        // Items whose itemCode contains "XF" go to the fee list as single rows; all others are
        // grouped into cash rows.
        val ganzhiList = model.payInfos.filter {
            it.itemCode.contains("XF")
        }

        val cashList = model.payInfos.filter {
            !it.itemCode.contains("XF")
        }


        //现金
        val cashDataList = ArrayList<PayInfo4>()

        val nod = ArrayList<PayInfo3>()
        val lastOne = ArrayList<PayInfo3>()
        val lastTwo = ArrayList<PayInfo3>()
        val lastThree = ArrayList<PayInfo3>()
        val lastFour = ArrayList<PayInfo3>()

        val lastFive = ArrayList<PayInfo3>()

        val lastSix = ArrayList<PayInfo3>()

        val lastCash = ArrayList<PayInfo3>()


        for (value in cashList) {

            // Each cash item's couponDetails is cleared so the coupon split in handlePayInfo3
            // starts empty; fee items are not cleared here.
            value.couponDetails = ArrayList() //先清空

            // Items are grouped by itemYear 0 to 7; any other value matches no branch and the item
            // is dropped from the cash rows.
            when (value.itemYear) {
                0 -> {
                    lastCash.add(value)
                }
                1 -> {
                    nod.add(value)
                }
                2 -> {
                    lastOne.add(value)
                }
                3 -> {
                    lastTwo.add(value)
                }
                4 -> {
                    lastThree.add(value)
                }
                5 -> {
                    lastFour.add(value)
                }

                6 -> {
                    lastFive.add(value)
                }
                7 -> {
                    lastSix.add(value)
                }
            }

        }

        if (lastCash.isNullOrEmpty().not()) {
            // One row per non-empty group, added in itemYear order 0 to 7, built from the year,
            // the group, false and the sum of the group's feeAmount.
            cashDataList.add(PayInfo4(0, lastCash, false, lastCash.sumOf { it.feeAmount }))
        }

        if (nod.isNullOrEmpty().not()) {
            cashDataList.add(PayInfo4(1, nod, false, nod.sumOf { it.feeAmount }))
        }
        if (lastOne.isNullOrEmpty().not()) {
            cashDataList.add(PayInfo4(2, lastOne, false, lastOne.sumOf { it.feeAmount }))
        }

        if (lastTwo.isNullOrEmpty().not()) {
            cashDataList.add(PayInfo4(3, lastTwo, false, lastTwo.sumOf { it.feeAmount }))
        }
        if (lastThree.isNullOrEmpty().not()) {
            cashDataList.add(PayInfo4(4, lastThree, false, lastThree.sumOf { it.feeAmount }))
        }
        if (lastFour.isNullOrEmpty().not()) {
            cashDataList.add(PayInfo4(5, lastFour, false, lastFour.sumOf { it.feeAmount }))
        }

        if (lastFive.isNullOrEmpty().not()) {
            cashDataList.add(PayInfo4(6, lastFive, false, lastFive.sumOf { it.feeAmount }))
        }
        if (lastSix.isNullOrEmpty().not()) {
            cashDataList.add(PayInfo4(7, lastSix, false, lastSix.sumOf { it.feeAmount }))
        }

        // The balance row is shown only when accAmount is non-empty and not the literal "0".
        if (model.accAmount.isNullOrEmpty().not() && model.accAmount != "0") {

            findViewById<TextView>(R.id.tv_use_acount).text = "余额：${model.accAmount}"

            findViewById<ConstraintLayout>(R.id.ctl_amount).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.ctl_amount).visibility = View.GONE
        }


        // setNewData replaces both lists, so earlier row selections are gone after a reload.
        cashAdapter?.setNewData(cashDataList)

        fenAdapter?.setNewData(ganzhiList)


        // Each section is hidden when it has no rows.
        if (ganzhiList.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.ll_action2).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_action2).visibility = View.VISIBLE
        }

        if (cashDataList.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.ll_action1).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_action1).visibility = View.VISIBLE
        }


        // zmAmount is truncated to an integer for display.
        findViewById<TextView>(R.id.tv_aibi_tint).text = "余额：${"%d".format(model.zmAmount.toInt())}, 满10000可用"


    }

    /**
     * Coupon availability is rebuilt as soon as coupons arrive; with no item selected, every
     * coupon lands in unAblefilter.
     */
    override fun getCouponInfoFinish(model: CouponsInfoResp?) {
        this.model_Coupon = model

        //优惠券得单独花
        handleCoupons()
    }

    /**
     * Returns true when at least one cash or fee row is selected, despite the flag's name.
     */
    fun checkIsSelect(): Boolean {

        var isNoSelect = false

        cashAdapter?.data?.forEach {

            if (it?.isSelect!!) {
                isNoSelect = true
            }

        }

        fenAdapter?.data?.forEach {
            if (it?.isSelect!!) {
                isNoSelect = true
            }
        }
        return isNoSelect
    }

    /**
     * Flattened list of selected items rebuilt by handleCoupons: every payInfo of each selected
     * cash row plus each selected fee item.
     */
    var selectPayInfo3List = arrayListOf<PayInfo3>() //每次先更新用过选过的条目

    /**
     * SUCCESS means the order is settled without an external payment; WECHAT hands payInfo to
     * PayUtils.goToWechat, and any other code does nothing.
     */
    override fun payOrderFinish(model: PayOrderResp?) {
        if (model?.data?.resCode == "SUCCESS") {
            Debuger.print("======================")

            showLoading()
            // After 1500 ms the detail page opens with mData, ResetStudentDataBean is posted on
            // EventBus and this screen finishes.
            Handler().postDelayed({
                disMissLoading()
                val params = arrayOf("key_data" to Gson().toJson(mData))
                val intent = try {
                    AnkoInternals.createIntent(this, PayInfoDetailActivity::class.java, params)
                } catch (e: Exception) {
                    AnkoInternals.createIntent(this, PayInfoDetailActivity::class.java, arrayOf<Pair<String, Any?>>())
                }
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                RxActivityResult.on(this).startIntent(intent).subscribe { result ->
                    result.data()
                    result.resultCode()
                    result.targetUI()
                }
                //发广播给上一页
                EventBus.getDefault().post(ResetStudentDataBean())

                finish()
            }, 1500)

        } else if (model?.data?.resCode == "WECHAT") {
            Debuger.print("====${model?.data?.payInfo}==================")

            PayUtils.goToWechat(this, model?.data?.payInfo)
        }
    }



    /**
     * Runs on the main thread for a PayUtils.PAYWAY event and follows the same delayed route to
     * the detail page as a SUCCESS order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun pay(bean: PayUtils.PAYWAY) {
        Debuger.print("======AA================")
        showLoading()
        Handler().postDelayed({
            disMissLoading()
            val params = arrayOf("key_data" to Gson().toJson(mData))
            val intent = try {
                AnkoInternals.createIntent(this, PayInfoDetailActivity::class.java, params)
            } catch (e: Exception) {
                AnkoInternals.createIntent(this, PayInfoDetailActivity::class.java, arrayOf<Pair<String, Any?>>())
            }
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            RxActivityResult.on(this).startIntent(intent).subscribe { result ->
                result.data()
                result.resultCode()
                result.targetUI()
            }
            //发广播给上一页
            EventBus.getDefault().post(ResetStudentDataBean())

            finish()
        }, 1500)
    }


    override fun payOrderFinish2(model: AlipayOrderResp?) {
        if (model?.data?.resCode == "ALIPAY") {
            // Only the ALIPAY result code launches payment; the payInfo must be non-null or the
            // assertion throws.
            PayUtils.payForOrder(this, "", PayUtils.PAYWAY.ALI, model?.data?.payInfo!!)
        }
    }

    //优惠券
    private var model_Coupon: CouponsInfoResp? = null
    /**
     * Coupons marked able by handleCoupons, and the rest; both are passed to the coupon dialog.
     */
    private var ablefilter: List<CouponsInfoResp>? = null
    private var unAblefilter: List<CouponsInfoResp>? = null
    private var dialog: CouponsSelectDialog? = null


    //可选择的最大爱币值
    private var maxAiFee = 0.0

    /**
     * Latest zmAmount picker sheet, checked before opening another.
     */
    private var bottomDialog: BottomSheetDialog? = null

    // 现在都在这里了，就要组织数据了
    fun handleCoupons() {
        // Rebuilds the selected item list first, because coupon availability is decided against
        // it.
        selectPayInfo3List.clear()
        cashAdapter?.data?.forEach {
            if (it?.isSelect!!) {
                selectPayInfo3List.addAll(it!!.payInfos)
            }
        }
        fenAdapter?.data?.forEach {
            if (it?.isSelect!!) {
                selectPayInfo3List.add(it)
            }

        }

        //1.优惠券是否可用筛选



        model_Coupon?.body?.forEach {
            // Each coupon is reset to unusable and becomes usable only if it qualifies against the
            // current selection.
            it.able = false

            val simpleDataFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val simpleDataFormat1 = SimpleDateFormat("yyyy-MM-dd")
            //在有效期内的优惠券
            val startDate = simpleDataFormat.parse(it.availableStartTime)

            // Both times are parsed with the full date-time pattern; a value that does not match
            // makes parse throw a ParseException.
            val endDate = simpleDataFormat.parse(it.availableExpireTime)

            val currentTime = System.currentTimeMillis()

            // A coupon is usable when its itemCodesStr contains the itemCode of any selected item
            // and the current time lies within its start and expiry inclusive. itemCodesStr is
            // matched with contains, a substring test.
            selectPayInfo3List.forEach { payIfo ->
                if (it.itemCodesStr.contains(payIfo.itemCode) && currentTime >= startDate.time && currentTime <= endDate.time) {
                    //符合优惠券可用条件

                    it.able = true

                }
            }
        }



        // The coupon list is split into usable and unusable by the able flags just set.
        ablefilter = model_Coupon?.body?.filter { it.able }

        unAblefilter = model_Coupon?.body?.filter { !it.able }
        // With no coupon data both counts show 0.
        findViewById<TextView>(R.id.tv_coupon).text = "共${model_Coupon?.body?.size ?: 0}优惠券，${ablefilter?.size ?: 0}张可用"
    }

    /**
     * Per-item payment breakdown rebuilt by handlePayInfo3 and sent as JSON in payForType.
     */
    var listItem = arrayListOf<Item>()

    //优惠券的选择
    var select_couponsList: List<CouponsInfoResp>? = null


    //拆分每个选中条目的优惠券、爱币、余额抵扣
    fun handlePayInfo3() {
        // Splits the coupon, zmAmount and account totals across each selected item into listItem,
        // and records coupon usage on each item's couponDetails.
        listItem.clear()

        // Running remainders shared by all cash items, so earlier items consume the discount
        // before later ones.
        var couponLeft = couponDiscountFee
        var aiDiscountLeft = aiDisountFee
        var accountLeft = accountDiscountFee
        //拆分 每个item 的三个费用

        //1.优惠券
        //2.爱币
        //3.余额

        cashAdapter?.data?.forEach {
            if (it?.isSelect!!) {
                it?.payInfos?.forEach { payInfo ->

                    var couponPayOff = 0.0

                    var aiPayOff = 0.0

                    var accountPayOff = 0.0

                    // costPayAmount is what is still unpaid on this item after each deduction.
                    var costPayAmount = payInfo.feeAmount


                    //优惠券
                    if (select_couponsList != null && select_couponsList!!.size > 0) {

                        var couponDetailList = arrayListOf<CouponDetail>()

                        select_couponsList?.forEach { coupon ->
                            if (coupon.itemCodesStr.contains(payInfo.itemCode)) {

                                // The coupon pool is one shared total, not per coupon. With
                                // couponLeft 100 and items of 80 and 120, the first takes 80 and
                                // the second 20.
                                val couponPart = if (couponLeft >= costPayAmount) costPayAmount else couponLeft
                                couponPayOff += couponPart
                                couponLeft -= couponPart
                                costPayAmount -= couponPart
                                // A coupon contributing nothing adds no detail and moves on to the
                                // next coupon.
                                if (couponPart == 0.0) return@forEach

                                couponDetailList.add(CouponDetail(payInfo.itemCode, couponPart, couponId = coupon.couponId))

                                payInfo.couponDetails = couponDetailList
                            }


                        }

                        // An item fully covered by coupons takes nothing from the zmAmount
                        // discount or the balance.
                        if (couponPayOff == payInfo.feeAmount) {
                            aiPayOff = 0.0
                            accountPayOff = 0.0
                        } else {
                            //剩余费用
                            //还存在爱币

                            Log.d("CCC", "configView: ${costPayAmount}====${aiDiscountLeft}")
                            // Continuing the example: the second item has 100 left; with 50 of
                            // zmAmount discount it takes 50, and the remaining 50 comes from the
                            // balance if enough remains.
                            if (aiDiscountLeft >= costPayAmount) {

                                //全部用爱币
                                aiPayOff = costPayAmount
                                aiDiscountLeft -= costPayAmount
                            } else {
                                Log.d("CCC", "configView2: ${costPayAmount}====${aiDiscountLeft}===${aiPayOff}===${accountLeft}")
                                //爱币不够的部分用余额付
                                aiPayOff = aiDiscountLeft
                                aiDiscountLeft -= aiDiscountLeft

                                // The balance share is capped by accountLeft, so a shortfall stays
                                // in the payable amount.
                                accountPayOff = costPayAmount - aiPayOff
                                if (accountLeft >= accountPayOff) {
                                    accountLeft -= accountPayOff
                                } else {
                                    accountPayOff = accountLeft
                                    accountLeft -= accountLeft
                                }

                            }

                        }

                        Debuger.print("=${payInfo.feeAmount}=${aiPayOff}=====${accountPayOff}===========${couponPayOff}========")


                    } else {

                        //爱币够不够？
                        if (aiDiscountLeft >= costPayAmount) {
                            // Without coupons the same order applies: the zmAmount discount first,
                            // then the balance for the rest.
                            aiPayOff = costPayAmount
                            aiDiscountLeft -= costPayAmount

                        } else {

                            //爱币不够的部分用余额付
                            aiPayOff = aiDiscountLeft
                            aiDiscountLeft -= aiDiscountLeft

                            accountPayOff = costPayAmount - aiPayOff
                            if (accountLeft >= accountPayOff) {
                                accountLeft -= accountPayOff
                            } else {
                                accountPayOff = accountLeft
                                accountLeft -= accountLeft
                            }

                        }

                        Debuger.print("=22${payInfo.feeAmount}=${aiPayOff}=====${accountPayOff}===========${couponPayOff}========")

                    }
                    // The sixth argument is the amount still payable: feeAmount minus the coupon,
                    // balance and zmAmount shares; 120 - 20 - 50 - 50 gives 0.
                    listItem.add(Item(payInfo.feeAmount, couponPayOff, payInfo.itemCode, payInfo.itemName, payInfo.subOrderNo,
                            payInfo.feeAmount - couponPayOff - accountPayOff - aiPayOff, aiPayOff, accountPayOff))
                }
            }
        }


        // Asserts the fee list is non-null; an empty list skips the fee split.
        if (fenAdapter?.data?.isNotEmpty()!!) {

            // Only the first selected fee item is split and sent. The handlers that select a fee item
            // also set adapterFee from that one item.
            val feeIndex = fenAdapter?.data?.indexOfFirst { it?.isSelect == true } ?: -1
            if (feeIndex >= 0) {


                // The fee item split starts again from the full discount totals, not from what the
                // cash loop left over.
                var couponLeft_2 = couponDiscountFee
                var aiDiscountLeft_2 = aiDisountFee
                var accountLeft_2 = accountDiscountFee

                //处理额外增加的
                //拆分 每个item 的三个费用

                //1.优惠券
                //2.爱币
                //3.余额

                var couponPayOff_2 = 0.0

                var aiPayOff_2 = 0.0

                var accountPayOff_2 = 0.0

                // The unpaid amount starts at the selected fee item's feeAmount, or 0 if missing.
                var costPayAmount_2 = fenAdapter?.data?.get(feeIndex)?.feeAmount ?: 0.0

                //优惠券
                if (select_couponsList != null && select_couponsList!!.size > 0) {

                    var couponDetailList_2 = arrayListOf<CouponDetail>()

                    select_couponsList?.forEach {


                        // Coupons whose itemCodesStr contains this item's code take from the
                        // coupon pool, up to the remaining cost.
                        if (it.itemCodesStr.contains(fenAdapter?.data?.get(feeIndex)?.itemCode!!)) {

                            val couponPart_2 = if (couponLeft_2 >= costPayAmount_2) costPayAmount_2 else couponLeft_2
                            couponPayOff_2 += couponPart_2
                            couponLeft_2 -= couponPart_2
                            costPayAmount_2 -= couponPart_2
                            if (couponPart_2 == 0.0) return@forEach

                            couponDetailList_2.add(CouponDetail(fenAdapter?.data?.get(feeIndex)?.itemCode!!, couponPart_2, couponId = it.couponId))
                            fenAdapter?.data?.get(feeIndex)?.couponDetails = couponDetailList_2
                        }

                    }

                    //还存在的费用
                    if (couponPayOff_2 == fenAdapter?.data?.get(feeIndex)?.feeAmount) {
                        aiPayOff_2 = 0.0
                        accountPayOff_2 = 0.0
                    } else {
                        //剩余费用
                        //还存在爱币

                        Log.d("CCC", "configView: ${costPayAmount_2}====${aiDiscountLeft_2}")
                        // Example: fee 300 with 100 of coupon leaves 200; a zmAmount discount of
                        // 50 takes 50, and a balance of 500 covers the other 150.
                        if (aiDiscountLeft_2 >= costPayAmount_2) {

                            //全部用爱币

                            aiPayOff_2 = costPayAmount_2
                            accountPayOff_2 = 0.0

                        } else {
                            //爱币不够的部分用余额付
                            aiPayOff_2 = aiDiscountLeft_2

                            // The balance share is whatever the zmAmount discount did not cover,
                            // capped at accountLeft_2.
                            if (accountLeft_2 >= costPayAmount_2 - aiDiscountLeft_2) {
                                accountPayOff_2 = costPayAmount_2 - aiDiscountLeft_2
                            } else {
                                accountPayOff_2 = accountLeft_2
                            }

                        }


                    }

                    Debuger.print("=${fenAdapter?.data?.get(0)?.feeAmount}=${aiPayOff_2}=====${accountPayOff_2}===========${couponPayOff_2}========")


                } else {

                    //爱币够不够？
                    if (aiDiscountLeft_2 >= costPayAmount_2) {

                        aiPayOff_2 = costPayAmount_2
                        accountPayOff_2 = 0.0

                    } else {
                        //爱币不够的部分用余额付
                        aiPayOff_2 = aiDiscountLeft_2

                        if (accountLeft_2 >= costPayAmount_2 - aiDiscountLeft_2) {
                            accountPayOff_2 = costPayAmount_2 - aiDiscountLeft_2
                        } else {
                            accountPayOff_2 = accountLeft_2
                        }

                    }


                    Debuger.print("=22${fenAdapter?.data?.get(0)?.feeAmount}=${aiPayOff_2}=====${accountPayOff_2}===========${0.0}========")


                }


                Debuger.print("==${couponPayOff_2}====${fenAdapter?.data?.get(0)?.feeAmount}====${fenAdapter?.data?.get(0)?.feeAmount!! - couponPayOff_2}===============")

                // Built with the same argument order as the cash items; for the example above the
                // payable amount is 300 - 100 - 150 - 50 = 0.
                listItem.add(Item(fenAdapter?.data?.get(feeIndex)?.feeAmount ?: 0.0, couponPayOff_2, fenAdapter?.data?.get(feeIndex)?.itemCode
                        ?: "", fenAdapter?.data?.get(feeIndex)?.itemName
                        ?: "", fenAdapter?.data?.get(feeIndex)?.subOrderNo
                        ?: "", fenAdapter?.data?.get(feeIndex)?.feeAmount!! - couponPayOff_2 - accountPayOff_2 - aiPayOff_2, aiPayOff_2, accountPayOff_2))
            }
        }


    }


    /**
     * Builds and submits the order request from the current discount fields and listItem, so
     * handlePayInfo3 and calculate must have run for the current selection first.
     */
    fun payForType(type: String) {

        Debuger.print("==aa============${cashAdapter?.data}========")

        //计算优惠券

        val couponsList = ArrayList<Coupons>()


        // For each chosen coupon, collects the CouponDetail entries carrying its couponId from
        // every selected cash and fee item.
        select_couponsList?.forEach {
            couponsCoupon ->
            val couponDetailList = ArrayList<CouponDetail>()

            // Only selected cash rows and their payInfos contribute coupon details.
            cashAdapter?.data?.forEach {
                if (it?.isSelect != true) return@forEach
                it?.payInfos?.forEach {
                    if (it == null) return@forEach

                    it.couponDetails?.forEach {
                        couponDetail ->

                        if(couponsCoupon.couponId == couponDetail.couponId) {
                            couponDetailList.add(couponDetail)
                        }
                    }
                }
            }


            fenAdapter?.data?.forEach {
                if (it == null || !it.isSelect) return@forEach

                it.couponDetails?.forEach {
                    couponDetail ->
                    if(couponsCoupon.couponId == couponDetail.couponId) {
                        couponDetailList.add(couponDetail)
                    }
                }
            }

            // Each chosen coupon is sent with its id, scId, amount, itemCodes and the per-item
            // details that reference it.
            couponsList.add(Coupons(couponsCoupon.couponId, couponsCoupon.scId, couponsCoupon.amount, couponsCoupon.itemCodes, couponDetailList))
        }



        Debuger.print("=======" + couponsList + "===============")

        // Amounts are sent as Double strings, e.g. 200.0 becomes "200.0".
        val accountFee = accountDiscountFee.toString() //抵扣余额
        val coupons = Gson().toJson(couponsList) //选择的优惠券
        val inClass = "1"
        // Both mData fields are asserted non-null, so a screen opened without key_data throws
        // here.
        val recruitType = mData?.grade!! //班级类型
        val payInfo = Gson().toJson(listItem) //每个收费项信息

        val stuId = mData?.learnId!!
        val totalFee = allFee.toString()
        // Converted back to zmAmount units and truncated: 250.0 becomes 25000.
        val zmFee = (aiDisountFee * 100).toInt()

        // The type passed in and the literal "APP" go into the request next to the serialised
        // coupons and items.
        val req = MyPaySelectReq(accountFee, coupons, inClass, recruitType, payInfo, stuId, totalFee, type, "APP", zmFee)

        // The presenter answers through payOrderFinish or payOrderFinish2.
        getMPresenter()?.payInfo(req)
    }
}
