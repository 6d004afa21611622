/*
 * Shows one student's order. configView parses the order passed as JSON in the "key_data" extra
 * into mData, fills the profile, signing and payment-status views, and wires buttons that open
 * record, remark and web pages. initData asks the presenter for the order's payment periods and
 * the study statistics, which come back through getDataFinish and getStudentDetailStatisticFinish.
 * Ticking periods in the list builds mSelectList and sumAmount, and the pay button hands both to
 * the presenter with a payment-method code. Signing links and payment codes returned to this view
 * are each shown as a QR code by showSignDialog, which can also save the image.
 */
package cn.dranerex.school.mvp.controller.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.adapter.MyClassOrderPayAdapter
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.response.AliPayInfoResp
import cn.dranerex.school.communication.response.CreatSignUrlResp
import cn.dranerex.school.communication.response.Gp
import cn.dranerex.school.communication.response.MyFanListResp
import cn.dranerex.school.communication.response.OrderPeriodResp
import cn.dranerex.school.communication.response.PayOrderResp2
import cn.dranerex.school.communication.response.PayOrderResp3
import cn.dranerex.school.communication.response.StudentDetailStatisticResp
import cn.dranerex.school.constant.Constant
import cn.dranerex.school.manager.PermissionManager
import cn.dranerex.school.mvp.contract.StudentDetailContract
import cn.dranerex.school.mvp.controller.dialog.CustomDialog
import cn.dranerex.school.mvp.presenter.StudentDetailPresenter
import cn.dranerex.school.scheduler.DisposalApp
import cn.dranerex.school.utils.DensityUtil
import cn.dranerex.school.utils.PayUtils
import cn.dranerex.school.widget.dialog.PaySelectDialog
import cn.dranerex.school.widget.view.GradientRoundProgress

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvebex.baselibrary.adapter.BaseQuickAdapter
import com.galvebex.baselibrary.schedule.rxresult2.Result
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.TimeUtils
import com.galvebex.baselibrary.utils.ToastUtils
import com.galvebex.baselibrary.utils.isDoubleClick
import com.galvebex.baselibrary.utils.qrcode.utils.QRUtils
import com.galvebex.baselibrary.views.drawableRes
import com.lihang.ShadowLayout

import io.reactivex.functions.Consumer

import java.text.DecimalFormat
import java.text.SimpleDateFormat

import org.jetbrains.anko.internals.AnkoInternals

/**
 * Acts as the contract view for StudentDetailPresenter, so the presenter's results arrive through
 * the overridden *Finish callbacks below.
 */
class StudentDetailActivity : BaseActivity<StudentDetailContract.View, StudentDetailContract.Presenter>(), StudentDetailContract.View {

    /**
     * Latest statistics from getStudentDetailStatisticFinish. It stays null until that callback
     * gets a non-null model, so the exam-record card click does nothing before then.
     */
    private var model: StudentDetailStatisticResp? = null
    /**
     * Order parsed from the "key_data" extra. Every later lookup of orderNum, productId and the
     * payment call reads from it.
     */
    var mData: Gp? = null
    /**
     * Total of beAmountPaid over the ticked periods, in the raw unit the list uses. It is shown
     * divided by 100 and is sent undivided to payOrderNow.
     */
    var sumAmount: Float = 0f
    /**
     * Ticked payment periods. The list is cleared and rebuilt on every tick, then handed to
     * payOrderNow.
     */
    var mSelectList: ArrayList<OrderPeriodResp> = arrayListOf()

    /**
     * Raw JSON of the order. When it is empty, the whole block that reads mData and wires the list
     * is skipped.
     */
    private var dataString: String = ""

    override fun configView() {

        findViewById<TextView>(R.id.title_component).text = "学员详情"


        // Looks up the back view inside a try, so a failed lookup leaves the arrow icon unset
        // instead of ending configView.
        val backView = try {
            findViewById<View>(R.id.tv_left)
        } catch (e: Exception) {
            null
        } as TextView?
        backView?.drawableRes(R.mipmap.icon_zuojiantou)



        doOnBackPressedEvent(R.id.tv_left)


        // A missing extra becomes "", so the check below skips all order-dependent setup. The
        // three listeners at the end of configView are still attached.
        dataString = intent.getStringExtra("key_data") ?: ""
        if (!dataString.isNullOrEmpty()) {
            Debuger.print("=======${dataString}===============")
            // A TypeToken gives Gson the concrete type Gp, so the JSON is read into the order
            // model.
            val sType = (object : TypeToken<Gp>() {}).type
            mData = Gson().fromJson(dataString, sType)
            findViewById<TextView?>(R.id.tv_student_name)?.text = mData?.customerName
            findViewById<TextView?>(R.id.tv_identity_num)?.text = mData?.idCardNumber

            findViewById<TextView?>(R.id.tv_student_phone)?.text = mData?.phone

            findViewById<TextView?>(R.id.tv_caller_now)?.text = mData?.emergencyName

            findViewById<TextView?>(R.id.tv_caller_phone)?.text = mData?.emergencyPhone

            findViewById<TextView?>(R.id.tv_product_name)?.text = mData?.productName

            findViewById<TextView?>(R.id.tv_product_type)?.text = mData?.testTypeName

            findViewById<TextView?>(R.id.tv_study_time)?.text = TimeUtils.millis2String(mData?.createTime!!, SimpleDateFormat("yyyy/MM/dd"))

            // A flowStatus of "2" marks the contract as signed and disables the button. A disabled
            // view does not deliver clicks, so the sign-URL request wired at the end of configView
            // is not sent. Any other value gets red text and an arrow.
            if (mData?.flowStatus == "2") {
                findViewById<TextView>(R.id.tv_sign_order).text = "已签署"
                findViewById<TextView>(R.id.tv_sign_order).isEnabled = false
            } else {
                findViewById<TextView>(R.id.tv_sign_order).text = "未签署"
                findViewById<TextView>(R.id.tv_sign_order).setTextColor(Color.parseColor("#FE5A50"))
                findViewById<TextView>(R.id.tv_sign_order).drawableRes(0, 0, R.mipmap.icon_jiantou_small2)
            }

            // Copies the student's photo, phone, name and id into a MyFanListResp. This lets
            // HistoryRemarkActivity receive the student in the same JSON shape, with key_type 1.
            findViewById<TextView>(R.id.tv_remark).setOnClickListener {
                val bean = MyFanListResp()
                bean.headImg = mData?.headImg ?: ""
                bean.mobile = mData?.phone ?: ""
                bean.realName = mData?.customerName ?: ""
                bean.userId = mData?.customerId.toString()
                val dataBean = Gson().toJson(bean)


                launchForResult<HistoryRemarkActivity>("key_data" to dataBean, "key_type" to 1)
            }
            findViewById<ShadowLayout>(R.id.sl_student_data4).setOnClickListener {
                // Opens exam records only when subject, passSubject and semester are all non-null
                // and non-empty. This is the same test that reveals the score block in
                // getStudentDetailStatisticFinish.
                if (model?.scoreInfo?.subject != null && model?.scoreInfo?.subject != "") {
                    if (model?.scoreInfo?.passSubject != null && model?.scoreInfo?.passSubject != "") {
                        if (model?.scoreInfo?.semester != null && model?.scoreInfo?.semester != "") {
                            launchForResult<ExamRecordActivity>("key_data" to mData?.orderNum)
                        }
                    }
                }
            }

            findViewById<TextView>(R.id.tv_sign_count).setOnClickListener {
                // Each record view passes the order number as "key_data". Study days and study
                // minutes both open the watch record, and both exercise counts open the brush
                // record.
                launchForResult<SignRecordActivity>("key_data" to mData?.orderNum)
            }
            findViewById<TextView>(R.id.tv_study_days).setOnClickListener {
                launchForResult<WatchRecordNewActivity>("key_data" to mData?.orderNum)
            }
            findViewById<TextView>(R.id.tv_study_time_min).setOnClickListener {
                launchForResult<WatchRecordNewActivity>("key_data" to mData?.orderNum)
            }
            findViewById<TextView>(R.id.tv_brush_days).setOnClickListener {
                launchForResult<BrushRecordActivity>("key_data" to mData?.orderNum)
            }
            findViewById<TextView>(R.id.tv_brush_count).setOnClickListener {
                launchForResult<BrushRecordActivity>("key_data" to mData?.orderNum)
            }
            findViewById<TextView>(R.id.tv_add_card).setOnClickListener {


                // The dialog is not cancelable, so it closes only through the cancel action or a
                // successful submit.
                val dialog: CustomDialog.Builder? = CustomDialog.Builder(this).setContentView(R.layout.dialog_identity_num).setCancelable(false)

                val et_content = dialog?.find<EditText>(R.id.et_content)
                val tv_right = dialog?.find<TextView>(R.id.tv_right)
                dialog?.addAction(R.id.tv_left, "取消") {
                }
                tv_right?.text = "提交"
                tv_right?.setOnClickListener {
                    // Blank or whitespace-only input shows a toast and returns early, leaving the
                    // dialog open. Otherwise the trimmed text is submitted with the order number,
                    // or "" when mData has none.
                    val content = et_content!!.text.toString().trim()
                    if (content.isEmpty()) {
                        ToastUtils.showShort("请输入正确的准考证号")
                        return@setOnClickListener
                    }
                    mPresenter?.submitIdentityNum(mData?.orderNum ?: "", et_content.text.toString().trim())
                    dialog?.dissmiss()
                }
                // Asks the dialog to show the soft keyboard for the input field before it appears.
                dialog?.showSoftInputFromWindow(et_content!!)
                dialog?.show()

            }

            // Maps orderStatus to a label and colour: 2 and 3 get amber and red, 4 to 6 get grey.
            // Any other value, including null, falls through to the last grey label.
            if (mData?.orderStatus == 2) {
                findViewById<TextView>(R.id.tv_pay_status).setTextColor(Color.parseColor("#FFAD0D"))
                findViewById<TextView>(R.id.tv_pay_status).text = "未支付"
            } else if (mData?.orderStatus == 3) {
                findViewById<TextView>(R.id.tv_pay_status).setTextColor(Color.parseColor("#FE5A50"))
                findViewById<TextView>(R.id.tv_pay_status).text = "部分支付"
            } else if (mData?.orderStatus == 4) {
                findViewById<TextView>(R.id.tv_pay_status).setTextColor(Color.parseColor("#ABAFB3"))
                findViewById<TextView>(R.id.tv_pay_status).text = "支付成功"
            } else if (mData?.orderStatus == 5) {
                findViewById<TextView>(R.id.tv_pay_status).setTextColor(Color.parseColor("#ABAFB3"))
                findViewById<TextView>(R.id.tv_pay_status).text = "已取消"
            } else if (mData?.orderStatus == 6) {
                findViewById<TextView>(R.id.tv_pay_status).setTextColor(Color.parseColor("#ABAFB3"))
                findViewById<TextView>(R.id.tv_pay_status).text = "退款中"
            } else {
                findViewById<TextView>(R.id.tv_pay_status).setTextColor(Color.parseColor("#ABAFB3"))
                findViewById<TextView>(R.id.tv_pay_status).text = "已退款"
            }
            val rv_show = findViewById<RecyclerView>(R.id.rv_show)
            //创建adapter
            val adapter = MyClassOrderPayAdapter()
            // Kept in a field so the item-click handler and getDataFinish can reach the same
            // adapter instance.
            mAdapter = adapter
            //-----------------------------设置RecyclerView--------------------------
            adapter.setEmptyView(R.layout.placeholder_empty_state, findViewById<RecyclerView>(R.id.rv_show))
            adapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(
                    baseAdapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    // Adapter positions count header rows, so one is subtracted when a header
                    // exists. With a header, position 3 maps to data index 2.
                    val isHead = baseAdapter.headerLayoutCount > 0
                    var posis = if (isHead) position - 1 else position
                    // When isDoubleClick() reports true, the tap is ignored before any branch
                    // runs.
                    if (isDoubleClick()) {
                        return
                    }
                    Debuger.print("setItemClick" + posis + "  posi:" + position)
                    when (view.id) {
                        R.id.check_shouju -> {
                            try {
                                // Uri.encode returns null for a null token, so the elvis turns a
                                // missing login into an empty auth parameter. The receipt page is
                                // keyed by the tapped period's orderPeriodId.
                                var auth = DisposalApp.getApp()?.getCurrentUser()?.auth_token
                                var au = Uri.encode(auth) ?: ""
                                var url = "${Constant.BASE_H5_URL}elecInvoice?subOrderNo=${mAdapter?.data?.get(posis)?.orderPeriodId}&auth=${au}"

                                launchForResult<H5TopIcActivity>("url" to url)

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }


                        }
                        R.id.cl_isSelect -> {
                            try {
                                // Both totals are reset before the list is rebuilt, so repeated
                                // taps never add to the previous sum.
                                sumAmount = 0f
                                mSelectList.clear()

                                // The tapped period's paymentQueue is the pivot. Periods earlier
                                // in the queue follow a tick, and later ones follow an untick.
                                val QUEUE_ID = mAdapter?.data?.get(posis)?.paymentQueue
                                mAdapter?.data?.get(posis)?.apply {
                                    // Flips the tapped period first, so the loop below reads its
                                    // new state.
                                    isSelect = !isSelect
                                }

                                mAdapter?.run {
                                    data?.let {

                                        // Walks every period. Ticking a period also ticks all
                                        // earlier periods whose status is 1, and unticking it
                                        // unticks all later periods whose status is 1. For
                                        // example, take queues 1, 2 and 3, all with status 1 and
                                        // none ticked. Tapping 2 ticks 1 and 2. Tapping 1 next
                                        // unticks 1, 2 and 3.
                                        for (i in 0..it.size - 1) {
                                            val model = it[i]
                                            if (model?.paymentQueue!!.toInt() < QUEUE_ID!!.toInt()) {
                                                if (mAdapter?.data?.get(posis)?.isSelect!!) {
                                                    model?.apply {
                                                        // Only status 1 periods are changed by the cascade.
                                                        // Periods with other statuses keep their flag, but
                                                        // they are still collected below if already ticked.
                                                        if (model.status == 1) {
                                                            model?.isSelect = true
                                                        }
                                                    }
                                                }
                                            }
                                            if (model?.paymentQueue!!.toInt() > QUEUE_ID!!.toInt()) {
                                                if (!mAdapter?.data?.get(posis)?.isSelect!!) {
                                                    model?.apply {
                                                        if (model.status == 1) {
                                                            model?.isSelect = false
                                                        }
                                                    }
                                                }
                                            }


                                            // Runs for every period, including the tapped one
                                            // whose queue equals the pivot. So mSelectList ends up
                                            // holding every ticked row in data order.
                                            if (model.isSelect) {
                                                mSelectList.add(model)
                                            }
                                        }
                                    }
                                }


                                // Adds up the ticked amounts. For example, ticked rows of 1500 and
                                // 2500 give a sumAmount of 4000, displayed as "40.00".
                                for (i in mSelectList) {
                                    sumAmount += i.beAmountPaid.toFloat()
                                }
                                // The bottom bar becomes visible after any tap, even when nothing
                                // is left ticked and the total reads "0.00".
                                findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_money_amount).text = DecimalFormat("#0.00").format(sumAmount / 100)
                                // Redraws all rows, because the cascade may have changed rows
                                // other than the tapped one.
                                adapter.notifyDataSetChanged()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                }
            }
            // The adapter is attached only after its click listener is set, so row taps are
            // handled from the first bind.
            rv_show.adapter = adapter

        }


        findViewById<TextView>(R.id.tv_create_pay).setOnClickListener {
            // Reads the displayed total rather than sumAmount. A total of exactly "0.00" is
            // rejected with a toast.
            amount = findViewById<TextView>(R.id.tv_money_amount).text.toString()
            if (amount != "0.00") {
                Debuger.print("========${"aaa"}==============")
                // The dialog only shows the formatted amount. The payment request itself uses
                // mSelectList and sumAmount.
                val payDialog = PaySelectDialog(context!!, R.style.BottomSheetDialog, amount!!)
                payDialog.findViewById<TextView>(R.id.tv_title)?.text = "立即生成"
                payDialog.show()
                payDialog.setPayDialogSelectListener(object : PaySelectDialog.PayDialogSelectListener {
                    override fun selectFinish(amount: String, payWay: PayUtils.PAYWAY) {
                        when (payWay) {

                            PayUtils.PAYWAY.WECHAT -> {
                                // Sends the undivided total as text, so 4000f becomes "4000.0",
                                // with method code "1" for WECHAT and "2" for ALI. Any other
                                // choice sends nothing. The resulting code is displayed by
                                // getWeChatPayInfoFinish or getAiliPayInfoFinish.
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

        findViewById<TextView>(R.id.tv_xueji).setOnClickListener {
            // Builds the student-record web page URL from the base H5 address, the URL-encoded
            // auth token and the order number.
            var url = Constant.BASE_H5_URL + "inApp/completeMaterial?auth=" + Uri.encode(DisposalApp.getApp()?.getCurrentUser()?.auth_token) + "&orderNo=" + mData?.orderNum
            launchForResult<H5TopIcActivity>("url" to url)
        }
        findViewById<TextView>(R.id.tv_sign_order).setOnClickListener {
            // The returned link is handled by getSignUrlFinish, which shows it as a QR code.
            mPresenter?.getSignUrl(mData?.orderNum!!)
        }

    }

    // Opens the given activity as a single-top task and listens for its result
    private inline fun <reified T : Activity> launchForResult(vararg params: Pair<String, Any?>) {
        val activity: Activity = this
        val launchIntent = try {
            AnkoInternals.createIntent(activity, T::class.java, params)
        } catch (e: Exception) {
            AnkoInternals.createIntent(activity, T::class.java, emptyArray())
        }
        // SINGLE_TOP reuses the target when it is already on top of the stack instead of stacking
        // a second copy.
        launchIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        // Starts the target through RxActivityResult, which delivers the returned Result to the
        // consumer.
        RxActivityResult.on(activity).startIntent(launchIntent).subscribe(Consumer<Result<Activity>> { result ->
            result.data()
            result.resultCode()
            result.targetUI()
        })
    }

    /**
     * Set in configView when the order extra is present. It stays null otherwise, so every use
     * goes through a safe call.
     */
    var mAdapter: MyClassOrderPayAdapter? = null

    /**
     * Last displayed total text, copied from tv_money_amount when the pay button is tapped.
     */
    private var amount: String? = ""

    /**
     * Most recent non-empty signing link from getSignUrlFinish.
     */
    private var signUrl: String? = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_student_detail
    }

    override fun initData() {
        // Depends on mData already being parsed from the extra. Without an order, an empty order
        // number is sent and productId and examRegNumbers are null.
        mPresenter?.getOrderPeriodList(mData?.orderNum ?: "")
        mPresenter?.getStudentDetailStatistic(mData?.productId, mData?.examRegNumbers)
    }

    /**
     * Its handleMessage does nothing. It is only used for postDelayed when saving the QR image,
     * and it is bound to the thread that creates the activity.
     */
    val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
        }
    }

    override fun getDataFinish(model: OrderPeriodResp?) {
        // Replaces the whole list with the returned periods. Any ticks and the displayed total
        // from earlier taps are not recalculated here.
        mAdapter?.setNewData(model?.body)
    }

    override fun getSignUrlFinish(model: CreatSignUrlResp?) {
        // A null or empty link is ignored, so no dialog opens.
        if (!model?.signUrl.isNullOrEmpty()) {
            signUrl = model?.signUrl
            showSignDialog(signUrl)

        }
    }

    override fun getStudentDetailStatisticFinish(model: StudentDetailStatisticResp?) {
        if (model != null) {
            this.model = model

            // Study time in seconds picks how many level icons appear: under 600 shows none, under
            // 3000 shows one, under 6000 two, under 12000 three, and above that all four. For
            // example, "4500" shows icons 1 and 2 and the text "75.0分钟", because the division is
            // done in Float.
            if (!model.studySecond.isNullOrEmpty()) {
                Debuger.print("=====${model.studySecond.toFloat()}=================")
                // Below 600 seconds the icons are hidden but the minutes text is not updated. Only
                // 600 or more, or an empty value, writes the minutes text.
                if (model.studySecond.toFloat() < 600) {
                    setAllImageGone()
                } else {
                    if (model.studySecond.toFloat() < 3000) {
                        setAllImageGone()
                        findViewById<ImageView>(R.id.iv_level_1).visibility = View.VISIBLE
                    } else if (model.studySecond.toFloat() < 6000) {
                        setAllImageGone()
                        findViewById<ImageView>(R.id.iv_level_1).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_level_2).visibility = View.VISIBLE
                    } else if (model.studySecond.toFloat() < 12000) {
                        setAllImageGone()
                        findViewById<ImageView>(R.id.iv_level_1).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_level_2).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_level_3).visibility = View.VISIBLE
                    } else {
                        findViewById<ImageView>(R.id.iv_level_1).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_level_2).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_level_3).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_level_4).visibility = View.VISIBLE
                    }

                    findViewById<TextView?>(R.id.tv_study_time_min)?.let {
                        it.text = "${model.studySecond.toFloat() / 60}分钟"
                    }
                }
            } else {
                findViewById<TextView?>(R.id.tv_study_time_min)?.text = "0分钟"
                setAllImageGone()
            }
            findViewById<TextView?>(R.id.tv_study_days)?.text = "${model.learningDays}天"
            findViewById<TextView?>(R.id.tv_sign_count)?.text = "${model.signCount}次"
            findViewById<TextView?>(R.id.tv_brush_days)?.text = "${model.doExerciseDays}天"
            findViewById<TextView?>(R.id.tv_brush_count)?.text = "${model.doExercise}题"
            // The arrow icons are added only once statistics arrive, which marks these counts as
            // tappable links to their records.
            findViewById<TextView>(R.id.tv_sign_count).drawableRes(0, 0, R.mipmap.icon_jiantou_small2)

            findViewById<TextView>(R.id.tv_study_days).drawableRes(0, 0, R.mipmap.icon_jiantou_small2)

            findViewById<TextView>(R.id.tv_study_time_min).drawableRes(0, 0, R.mipmap.icon_jiantou_small2)
            findViewById<TextView>(R.id.tv_brush_count).drawableRes(0, 0, R.mipmap.icon_jiantou_small2)

            findViewById<TextView>(R.id.tv_brush_days).drawableRes(0, 0, R.mipmap.icon_jiantou_small2)

            // The score card is shown only for testType "1". For other types, the card and its
            // record link are hidden.
            if (mData?.testType == "1") {
                findViewById<ShadowLayout>(R.id.sl_student_data4).visibility = View.VISIBLE
                // Shows the score block when subject, passSubject and semester are all filled. If
                // any is missing, the score block is hidden and the add-card button is shown,
                // which opens the input dialog from configView.
                if (model.scoreInfo?.subject != null && model.scoreInfo?.subject != "") {
                    if (model.scoreInfo?.passSubject != null && model.scoreInfo?.passSubject != "") {
                        if (model.scoreInfo?.semester != null && model.scoreInfo?.semester != "") {
                            findViewById<LinearLayout>(R.id.ll_content_zikao).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_add_card).visibility = View.GONE
                        } else {
                            findViewById<LinearLayout>(R.id.ll_content_zikao).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_add_card).visibility = View.VISIBLE
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.ll_content_zikao).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_add_card).visibility = View.VISIBLE
                    }
                } else {//如果没录分
                    findViewById<LinearLayout>(R.id.ll_content_zikao).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_add_card).visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.tv_exam_subject).text = model.scoreInfo?.subject + "门"
                findViewById<TextView>(R.id.tv_exam_pass).text = model.scoreInfo?.passSubject + "门"
                findViewById<TextView>(R.id.tv_exam_time).text = model.scoreInfo?.semester.toString()

                // The colour and progress setup runs only when the layout contains the ring view.
                if (findViewById<GradientRoundProgress?>(R.id.progress_red_packet) != null) {
                    findViewById<GradientRoundProgress>(R.id.progress_red_packet).startColor = Color.parseColor("#FF9855")
                    findViewById<GradientRoundProgress>(R.id.progress_red_packet).midColor = Color.parseColor("#FE594F")
                    findViewById<GradientRoundProgress>(R.id.progress_red_packet).startColor = Color.parseColor("#FF9855")
                    findViewById<GradientRoundProgress>(R.id.progress_red_packet).progressColor = Color.parseColor("#FE594F")

                    findViewById<GradientRoundProgress>(R.id.progress_red_packet).max = 100
                    try {
                        // The pass rate as a whole percent, truncated. For example, 3 passed of 8
                        // gives 37.5, which becomes 37, passed with 1000 as the second argument. A
                        // null or non-numeric count throws, and the catch skips the animation.
                        findViewById<GradientRoundProgress>(R.id.progress_red_packet).setProgress(((model.scoreInfo?.passSubject!!.toFloat() / model.scoreInfo?.subject!!.toFloat()) * 100).toInt(), 1000)

                        findViewById<GradientRoundProgress>(R.id.progress_red_packet).startAnimotion()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }


            } else {
                findViewById<ShadowLayout>(R.id.sl_student_data4).visibility = View.GONE
            }


        }
    }

    override fun getWeChatPayInfoFinish(model: PayOrderResp2?) {

        try {
            Debuger.print("==1======${model?.data?.payInfo}==============")
            Debuger.print("========${model?.data?.payInfo?.codeUrl}==============")
            // The code URL returned for the payment is shown as a scannable QR code. Any exception
            // is printed and no dialog opens.
            showSignDialog(model?.data?.payInfo?.codeUrl)
        } catch (e: Exception) {
            e.printStackTrace()

            e.printStackTrace()
            Debuger.print("========${Unit}==============")
        }
    }

    override fun getAiliPayInfoFinish(model: PayOrderResp3?) {
        try {
            val sType = (object : TypeToken<AliPayInfoResp>() {}).type

            // The response's data field is parsed again as JSON into AliPayInfoResp to reach the
            // precreate response. If the parse fails, the catch ends the method silently.
            val precreateResponse = Gson().fromJson<AliPayInfoResp>(model?.data, sType).alipay_trade_precreate_response

            if (precreateResponse != null) {
                // Only code "10000", marked success in the code, shows the QR code. Any other code
                // shows a failure toast, and a missing response shows nothing.
                if (precreateResponse.code == "10000") {//成功
                    Debuger.print("======${precreateResponse.qr_code}================")
                    showSignDialog(precreateResponse.qr_code)
                } else {
                    ToastUtils.showShort("生成失败")
                }

            }


        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /**
     * Shared by the signing link and both payment callbacks. It encodes the given text as a 280dp
     * square QR image, converted to pixels for this screen.
     */
    fun showSignDialog(intResult: String?) {
        val dialog2 = CustomDialog.Builder(this@StudentDetailActivity).setContentView(R.layout.dialog_qrcode)

        val qr_code = dialog2.find<ImageView>(R.id.qr_code)
        val cl_sign_dialog = dialog2.find<ConstraintLayout>(R.id.cl_sign_dialog)
        val bitmap = QRUtils.getInstance().createQRImage(intResult, DensityUtil.dip2px(this@StudentDetailActivity, 280f), DensityUtil.dip2px(this@StudentDetailActivity, 280f))
        qr_code?.setImageBitmap(bitmap)
        var tv_save_pic = dialog2.find<TextView>(R.id.tv_save_pic)
        // Saving first requests storage permission. The write is posted 100 ms later, and the file
        // is named with the current time in milliseconds so each save gets a new name.
        tv_save_pic!!.setOnClickListener {
            //1 请求权限
            PermissionManager.storagePermission(this@StudentDetailActivity) {
                //2 保存图片到本地

                mHandler.postDelayed(Runnable {
                    QRUtils.getInstance().savePicture(this@StudentDetailActivity, convertViewToBitmap(qr_code!!), "${System.currentTimeMillis()}.png")
                }, 100)
            }
        }
        // Tapping anywhere on the dialog's root layout closes it.
        cl_sign_dialog!!.setOnClickListener {
            dialog2.dissmiss()
        }
        dialog2.show()

    }

    // 截取 View 为 Bitmap
    fun convertViewToBitmap(view: View): Bitmap {
        // Builds the view's drawing cache and returns it. The bitmap belongs to the view's cache
        // rather than being a separate copy.
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache()
        return view.drawingCache
    }

    /**
     * Resets all four level icons, so each branch in getStudentDetailStatisticFinish starts from a
     * hidden state before showing its own count.
     */
    private fun setAllImageGone() {
        findViewById<ImageView>(R.id.iv_level_1).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_level_2).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_level_3).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_level_4).visibility = View.GONE
    }

    /**
     * Creates a fresh presenter. The base class uses it as mPresenter for all requests from this
     * screen.
     */
    override fun initPresenter(): StudentDetailPresenter {
        return StudentDetailPresenter()
    }

}
