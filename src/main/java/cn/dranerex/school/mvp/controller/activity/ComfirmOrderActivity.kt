/*
 * Confirms and submits an order for one product, which is passed in as JSON under the intent extra
 * "key_data". configView parses that JSON into mData and then calls setData, which fills the
 * screen, builds the three lists and wires every listener; setData needs mData to be non-null.
 * initData asks the presenter for the extra fees and discount reasons, and getStudyFeeFinish fills
 * those lists and triggers the first calculate. Every fee toggle or discount edit re-sums studyFee
 * and calls calculate, and calculateOrderFinish shows the returned instalments and stores their
 * total in actualAmount. The order button validates the form, confirms in a dialog and sends
 * CreatOrderReq; creatOrderFinish closes the screen and opens MyStudentActivity.
 */
package cn.dranerex.school.mvp.controller.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.adapter.FeeStudyAdapter
import cn.dranerex.school.adapter.OrderFeeFenAdapter
import cn.dranerex.school.adapter.OrderReasonAdapter
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.request.CreatOrderReq
import cn.dranerex.school.communication.response.OrderStudyFeeResp
import cn.dranerex.school.communication.response.PaymentPeriod
import cn.dranerex.school.communication.response.ProductInfoVO
import cn.dranerex.school.communication.response.SelectStringResp
import cn.dranerex.school.mvp.contract.ComfirmOrderContract
import cn.dranerex.school.mvp.controller.dialog.CustomDialog
import cn.dranerex.school.mvp.presenter.ComfirmOrderPresenter
import cn.dranerex.school.scheduler.DisposalApp
import cn.dranerex.school.widget.GlideUtil

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.SimpleWatcher
import com.galvebex.baselibrary.utils.ToastUtils
import com.galvebex.baselibrary.utils.isDoubleClick
import com.galvebex.baselibrary.views.drawableRes

import org.jetbrains.anko.internals.AnkoInternals

/**
 * The presenter answers through the view callbacks getStudyFeeFinish, calculateOrderFinish and
 * creatOrderFinish, which all run after their matching request is made.
 */
class ComfirmOrderActivity : BaseActivity<ComfirmOrderContract.View, ComfirmOrderContract.Presenter>(), ComfirmOrderContract.View {
    override fun initPresenter(): ComfirmOrderContract.Presenter = ComfirmOrderPresenter()
    override fun getLayoutId(): Int = R.layout.activity_confirm_order2
    var feeStudyAdapter: FeeStudyAdapter? = null
    var orderReasonAdapter: OrderReasonAdapter? = null
    var mData: ProductInfoVO? = null
    /**
     * Each tap on a discount reason appends to this, and it is never cleared.
     */
    var reasonStringBuilder: StringBuilder = StringBuilder()
    /**
     * Holds comma-separated miscellaneousFeeId values; it is cleared and rebuilt on every tap of
     * the order button.
     */
    private var miscellaneousFeeIds: StringBuilder = StringBuilder()
    /**
     * Set to the content of the selected discount reason when the order is built; it keeps its old
     * value if no reason is selected.
     */
    var otherReduceReason = ""
    override fun configView() {
        // If the lookup throws, the block yields null, and the icon is set only when a view was
        // found.
        try {
            findViewById<TextView>(R.id.tv_save)
        } catch (e: Exception) {
            null
        }.let {
            it?.drawableRes(R.mipmap.icon_zuojiantou)
        }
        val title = findViewById(R.id.title_component) as TextView
        title.text = "确认订单"
        doOnBackPressedEvent(R.id.tv_save)
        // The extra is expected to hold a ProductInfoVO as JSON; if it is missing or empty, mData
        // stays null.
        val data = intent.getStringExtra("key_data")
        if (data.isNullOrEmpty().not()) {
            Debuger.print("=======${data}===============")
            // The anonymous TypeToken subclass captures the full generic type so that Gson can
            // rebuild ProductInfoVO.
            val type = object : TypeToken<ProductInfoVO>() {}.type
            mData = Gson().fromJson<ProductInfoVO>(data, type)
        }

        setData()
    }

    private fun setData() {
        // The tv_tint notice is hidden only when the product supports a loan (flag 1); it is shown
        // for any other value, including a null mData.
        if (mData?.isSupportLoan == 1) {
            findViewById<TextView>(R.id.tv_tint).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_tint).visibility = View.VISIBLE
        }
        //价格
        actualAmount = mData!!.campusSellPrice.toDouble()

        // Before this point, actualAmount starts as campusSellPrice and is replaced once the
        // instalment calculation returns.
        GlideUtil.intoImageView(this, findViewById(R.id.iv_product_img), mData?.productDescImg)
        val app: DisposalApp? = DisposalApp.getApp()
        val realName: String? = app?.currentUser?.realName

        findViewById<TextView>(R.id.tv_person).text = "操作人：" + realName

        findViewById<TextView>(R.id.tv_product_name).text = mData?.productName
        findViewById<TextView>(R.id.tv_product_type).text = "产品类型：${mData?.productTypeName}"
        findViewById<TextView>(R.id.tv_exam_type).text = "考试类型：${mData?.testTypeName}"
        findViewById<TextView>(R.id.tv_group).text = "培养层次：${mData?.trainingLv}"
        findViewById<TextView>(R.id.tv_class_type).text = "班        型：${mData?.className}"
        findViewById<TextView>(R.id.tv_student_name).text = "报读学校：${mData?.schoolName}"
        findViewById<TextView>(R.id.tv_project_type).text = "报读专业：${mData?.majorsName}"
        findViewById<TextView>(R.id.tv_money_last).text = "原价:¥" + mData!!.productPrice!!.div(100)
        // OR-ing the flag adds strike-through and keeps the paint flags that were already set.
        findViewById<TextView>(R.id.tv_money_last).apply { paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
        // Prices are kept in hundredths, so a campusSellPrice of 129900 is shown as ¥1299.0.
        findViewById<TextView>(R.id.tv_money_now).text = "¥" + mData!!.campusSellPrice.toDouble() / 100

        feeStudyAdapter = FeeStudyAdapter()
        orderReasonAdapter = OrderReasonAdapter()
        // This adapter must exist before any calculate call, because calculateOrderFinish fills
        // it.
        orderFeeFenAdapter = OrderFeeFenAdapter()
        //报名费用
        findViewById<RecyclerView>(R.id.rv_fee_show).adapter = feeStudyAdapter.apply {
            // Header rows shift the adapter positions, so with one header a tap at position 3 maps
            // to data index 2.
            this?.setOnItemChildClickListener { adapter, view, position ->
                val realPosition = if (adapter.headerLayoutCount > 0) (position - 1) else position
                // A rapid repeat tap is ignored, so a fee cannot be toggled twice by one double
                // tap.
                if (true && isDoubleClick()) {
                    return@setOnItemChildClickListener
                }
                Debuger.print("setItemClick${realPosition}  posi:${position}")
                when (view.id) {
                    else -> {
                        try {
                            val test = feeStudyAdapter?.data!![realPosition]
                            // Only optional fees toggle; required ones stay selected because
                            // getStudyFeeFinish preselected them.
                            if (test.isRequire == 0) {
                                test.statusSelect = !test.statusSelect
                            }
                            // studyFee is rebuilt from zero from the selected fees that are not
                            // already part of the product price. For example, selected fees of 200
                            // and 300, where the second has isIncludeProductPrice 1, give 200.
                            studyFee = 0.0
                            Debuger.print("=====${actualAmount}=================")
                            feeStudyAdapter?.data?.forEach {
                                if (it.statusSelect && it.isIncludeProductPrice == 0)
                                    studyFee += it.amount
                            }
                            // An empty discount field counts as 0; any other text is parsed as a
                            // float.
                            if (findViewById<EditText>(R.id.et_youhui).text.toString().isNotEmpty()) {
                                calculate(studyFee, findViewById<EditText>(R.id.et_youhui).text.toString().toFloat())
                            } else
                                calculate(studyFee, 0f)
                            Debuger.print("=====${allFeeStudy}========${actualAmount}=========")
                            // The adapter is redrawn so that the new statusSelect values show.
                            feeStudyAdapter?.notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }

        //优惠原因
        findViewById<RecyclerView>(R.id.rv_reason_type).adapter = orderReasonAdapter?.apply {
            // Discount reasons behave as a single choice: every item is cleared, and then the
            // tapped one is toggled, which always ends selected.
            this?.setOnItemChildClickListener { adapter, view, position ->
                val realPosition = if (adapter.headerLayoutCount > 0) (position - 1) else position
                if (true && isDoubleClick()) {
                    return@setOnItemChildClickListener
                }
                Debuger.print("setItemClick${realPosition}  posi:${position}")
                when (view.id) {
                    else -> {
                        orderReasonAdapter?.data?.forEach {
                            it.select = false
                        }
                        orderReasonAdapter?.data?.get(realPosition)?.select = !(orderReasonAdapter?.data?.get(realPosition)?.select!!)
                        reasonStringBuilder.append("${orderReasonAdapter?.data?.get(realPosition)?.content};")
                        // The reason text plus ";" is appended to the feedback field, so tapping
                        // the same reason again appends it again.
                        findViewById<EditText>(R.id.et_feedback).setText("${findViewById<EditText>(R.id.et_feedback).text}${orderReasonAdapter?.data?.get(realPosition)?.content};")
                        // The counter shows the current length over the 100-character limit.
                        findViewById<TextView>(R.id.tv_num_count).text = "${findViewById<EditText>(R.id.et_feedback).text.length}/100"
                        orderReasonAdapter!!.notifyDataSetChanged()
                    }
                }
            }
        }

        // This keeps the counter in step with manual typing, as well as with the text that reason
        // taps append.
        findViewById<EditText>(R.id.et_feedback).addTextChangedListener(object : SimpleWatcher() {
            override fun onFixTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                findViewById<TextView>(R.id.tv_num_count).text = "${findViewById<EditText>(R.id.et_feedback).text.length}/100"
            }
        })
        // Every edit of the discount re-sums the selected fees and recalculates the instalments.
        findViewById<EditText>(R.id.et_youhui).addTextChangedListener(object : SimpleWatcher() {
            override fun onFixTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                try {
                    studyFee = 0.0
                    feeStudyAdapter?.data?.forEach {
                        if (it.statusSelect && it.isIncludeProductPrice == 0)
                            studyFee += it.amount
                    }

                    if (s.toString().isNotEmpty()) {
                        // maxYouhui is a Long in hundredths, so div(100) drops the remainder:
                        // 12345 allows at most 123. Typing 200 then replaces the text with "123";
                        // that setText fires this watcher again with the clamped value.
                        if (s.toString().toFloat() > (maxYouhui.div(100)).toFloat()) {
                            findViewById<EditText>(R.id.et_youhui).setText("${maxYouhui.div(100)}")
                            // After the replacement, the cursor is moved to the end of the new
                            // text.
                            findViewById<EditText>(R.id.et_youhui).setSelection(findViewById<EditText>(R.id.et_youhui).text.toString().length)
                        }
                        // The field is read again rather than using s, so that the clamped value
                        // is the one used.
                        calculate(studyFee, findViewById<EditText>(R.id.et_youhui).text.toString().toFloat())
                    } else {
                        calculate(studyFee, 0f)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        findViewById<RecyclerView>(R.id.rv_show_fee_fen).adapter = orderFeeFenAdapter
        // Tapping this validates the form, gathers the selected fees and reason, and asks for
        // confirmation before the order is created.
        findViewById<TextView>(R.id.tv_creat_order).setOnClickListener {
            //下单
            try {
                val name = findViewById<EditText>(R.id.et_name).text.toString().trim()
                val phone = findViewById<EditText>(R.id.et_phone).text.toString().trim()
                val idCard = findViewById<EditText>(R.id.et_id_card).text.toString().trim()
                val jun_card = findViewById<EditText>(R.id.et_jun_card).text.toString().trim()
                // An empty discount becomes "0", so the rounding later always gets a number.
                val youHui: String? = findViewById<EditText>(R.id.et_youhui).text.toString().trim().let {
                    if (it.isEmpty()) {
                        "0"
                    } else
                        it
                }
                val hk_card = findViewById<EditText>(R.id.et_hu_card).text.toString().trim()
                val personDanger = findViewById<EditText>(R.id.et_person_danger).text.toString().trim()
                val phoneDanger = findViewById<EditText>(R.id.et_phone_danger).text.toString().trim()
                val emailDanger = findViewById<EditText>(R.id.et_email).text.toString().trim()
                val visit_person = findViewById<EditText>(R.id.et_visit_person).text.toString().trim()
                val visit_phone = findViewById<EditText>(R.id.et_visit_phone).text.toString().trim()
                val feedBack = findViewById<EditText>(R.id.et_feedback).text.toString().trim()
                // studyFee is reset here and summed again in the success branch below.
                studyFee = 0.0
                // The checks run in order, and only the first one that fails shows its toast.
                // Phone is checked only for being empty and for having fewer than 11 characters.
                when {
                    phone.isEmpty() -> ToastUtils.showShort("请先填写手机号")
                    // A discount ending in "." is rejected, for example "12.".
                    youHui?.isNotEmpty()!! && youHui.endsWith(".") -> ToastUtils.showShort("请输入正确优惠金额")
                    phone.length < 11 -> ToastUtils.showShort("请输入正确手机号")
                    name.isEmpty() -> ToastUtils.showShort("请先填写姓名")
                    phoneDanger.isEmpty() || personDanger.isEmpty() -> ToastUtils.showShort("请先填写紧急联系人资料")
                    // At least one of the three ID numbers (idCard, jun_card, hk_card) must be
                    // filled.
                    idCard.isEmpty() && jun_card.isEmpty() && hk_card.isEmpty() -> ToastUtils.showShort("至少填写一个证件号码")
                    emailDanger.isEmpty() -> ToastUtils.showShort("请先填写邮箱")
                    else -> {
                        miscellaneousFeeIds.clear()
                        feeStudyAdapter?.data?.forEach {
                            // Every selected fee id is sent, but only fees not included in the
                            // product price add to studyFee.
                            if (it.statusSelect) {
                                miscellaneousFeeIds.append("${it.miscellaneousFeeId},")
                                if (it.isIncludeProductPrice == 0)
                                    studyFee += it.amount
                            }
                        }
                        // If several reasons were selected, the last one in the list wins; the
                        // click handler allows only one.
                        orderReasonAdapter?.data?.forEach {
                            if (it.select) {
                                otherReduceReason = it.content
                            }
                        }
                        // drop the trailing comma
                        val ids: String = if (miscellaneousFeeIds.isNotEmpty()) miscellaneousFeeIds.substring(0, miscellaneousFeeIds.length - 1) else ""
                        Debuger.print("=======${firstPay}===============")
                        // The dialog shows actualAmount divided by 100, and confirming sends it
                        // truncated to Long. The discount is sent rounded in hundredths, so "12.5"
                        // becomes 1250. The campus id fills two request fields.
                        CustomDialog.Builder(this)
                                .setContentView(R.layout.dialog_common_layout_notitle)
                                .setText(R.id.tv_content, "订单金额${actualAmount / 100}元，是否下单？")
                                .addAction(R.id.tv_left, "取消") { _ -> }
                                .addAction(R.id.tv_right, "确认") { _ ->
                                    mPresenter?.creatOrder(CreatOrderReq(
                                            mData?.productId?.toLong(),
                                            0,
                                            "",
                                            name,
                                            phone,
                                            mData?.campusSellPrice,
                                            actualAmount.toLong(),
                                            "",
                                            "",
                                            ids,
                                            mData?.campusId.toString(),
                                            mData?.campusId.toString(),
                                            feedBack,
                                            otherReduceReason,
                                            Math.round(youHui!!.toDouble() * 100),
                                            idCard,
                                            jun_card,
                                            hk_card,
                                            0,
                                            mData?.isSpacialProject,
                                            personDanger,
                                            phoneDanger,
                                            emailDanger,
                                            visit_person,
                                            visit_phone
                                    ))
                                }
                                .show()
                    }

                }
            } catch (e: Exception) {
                // Any exception from parsing or building the request is printed, and no order is
                // sent.
                e.printStackTrace()
            }
        }
    }

    var allFeeStudy: Double = 0.0

    /**
     * The order total in hundredths: it starts as campusSellPrice and becomes the sum of the
     * instalments after each non-empty calculation.
     */
    var actualAmount: Double = 0.0

    /**
     * The sum of the selected fees that are not included in the product price; it is recomputed
     * from zero before every use.
     */
    var studyFee: Double = 0.0
    /**
     * The discount ceiling in hundredths, taken from reducedAmount; it stays 0 until fees load,
     * which clamps any entry to 0.
     */
    private var maxYouhui: Long = 0

    /**
     * The discount is scaled to hundredths and rounded, e.g. 12.5 is sent as 1250; studyFee is only
     * truncated to Long.
     */
    fun calculate(studyFee: Double, youHuiFee: Float) {
        // A null mData sends 0 for the payment rule and the sell price.
        mPresenter?.calculateOrder(studyFee.toLong(), Math.round(youHuiFee.toDouble() * 100), mData?.paymentRuleId ?: 0, mData?.campusSellPrice ?: 0)
    }

    private var orderFeeFenAdapter: OrderFeeFenAdapter? = null
    private var firstPay: Double = 0.0
    /**
     * Uses mData set in configView; calling toString on a null nullable value gives the text
     * "null", while the price is passed as null.
     */
    override fun initData() {
        mPresenter?.getStudyFee((mData?.productId).toString(), (mData?.paymentRuleId).toString(), mData?.campusSellPrice?.toString()) //杂费用费
    }

    override fun getStudyFeeFinish(model: OrderStudyFeeResp?) {
        try {
            // A null reducedAmount throws, and the catch then skips the whole setup, leaving both
            // lists empty and no calculation made.
            maxYouhui = model!!.reducedAmount!!
            // The range shows whole units, because the Long division drops the remainder.
            findViewById<TextView>(R.id.tv_tint_fanwei).text = "范围:0~${maxYouhui.div(100)}元"
            val reasonStr: MutableList<SelectStringResp> = arrayListOf()
            // Every reason starts unselected.
            model?.discountReason?.forEach {
                reasonStr.add(SelectStringResp(it, false))
            }
            orderReasonAdapter?.setNewData(reasonStr)

            // Required fees (isRequire 1) are preselected before filtering, so the click handler
            // can never deselect them.
            model?.miscellaneousFee?.forEach {
                if (it.isRequire == 1) {
                    it.statusSelect = true
                }
            }
            // Only fees with status 1 are listed, so the sums and ids ignore all others.
            feeStudyAdapter?.setNewData(model?.miscellaneousFee?.filter { it.status == 1 })
            model?.paymentPeriod
            // This runs the first calculation, using any discount already typed.
            studyFee = 0.0
            Debuger.print("=====${actualAmount}=================")
            feeStudyAdapter?.data?.forEach {
                if (it.statusSelect && it.isIncludeProductPrice == 0)
                    studyFee += it.amount
            }
            if (findViewById<EditText>(R.id.et_youhui).text.toString().isNotEmpty()) {
                calculate(studyFee, findViewById<EditText>(R.id.et_youhui).text.toString().toFloat())
            } else
                calculate(studyFee, 0f)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * finish is called first, and the target screen is then started from this activity.
     */
    override fun creatOrderFinish() {
        ToastUtils.showShort("下单成功")
        finish()
        val activity: Activity = this
        val intent = try {
            AnkoInternals.createIntent(activity, MyStudentActivity::class.java, arrayOf())
        } catch (e: Exception) {
            AnkoInternals.createIntent(activity, MyStudentActivity::class.java, arrayOf())
        }
        // SINGLE_TOP reuses MyStudentActivity if it is already at the top of the task instead of
        // stacking a new copy.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        RxActivityResult.on(activity).startIntent(intent).subscribe { result ->
            result.data()
            result.resultCode()
            result.targetUI()
        }
    }

    /**
     * Receives the instalment plan for the current fees and discount.
     */
    override fun calculateOrderFinish(model: PaymentPeriod?) {
        orderFeeFenAdapter?.setNewData(model?.body)

        // actualAmount is replaced only when instalments arrive. An empty body keeps the previous
        // total. For example, instalments of 60000 and 40000 give 100000, shown as 1000.0.
        if (orderFeeFenAdapter?.data?.isNotEmpty()!!) {
            actualAmount = 0.0
            orderFeeFenAdapter!!.data.forEach {
                actualAmount += it.paymentAmount
            }
        }
        // A single instalment hides the list and shows the plain total; two or more show the list
        // instead.
        if (orderFeeFenAdapter?.data?.isNotEmpty()!! && orderFeeFenAdapter?.data?.size == 1) {
            findViewById<RecyclerView>(R.id.rv_show_fee_fen).visibility = View.GONE
            findViewById<TextView>(R.id.tv_tint_pay).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_pay_tint).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_money).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_tint5).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.rv_show_fee_fen).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_tint_pay).visibility = View.GONE
            findViewById<TextView>(R.id.tv_pay_tint).visibility = View.GONE
            findViewById<TextView>(R.id.tv_money).visibility = View.GONE
            findViewById<TextView>(R.id.tv_tint5).visibility = View.VISIBLE
        }
        // The total text is updated even when it is hidden, so it is current when the layout
        // switches back.
        findViewById<TextView>(R.id.tv_money).text = "${actualAmount / 100}"
    }

}
