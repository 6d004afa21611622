/*
 * Shows one sale item's detail page and lets the user exchange it or comment on it. The item's
 * images, prices, counts and start/end window are laid out, and a live countdown to the start or
 * the end is run. configView wires the tabs, lists and comment input, initData asks the presenter
 * for the detail, exchange records and comments, and the presenter answers through the *Finish
 * callbacks. getGoodsDetailFinish stores skuDetail, which exchangeNow needs, and sets the
 * countdown fields. startRun's background thread posts a tick each second to MyHandler, which
 * calls computeTime and redraws the digits until isRun is cleared in onDestroy.
 */
package cn.dranerex.school.mvp.controller.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.adapter.BannerImageAdapter
import cn.dranerex.school.adapter.CommentAdapter
import cn.dranerex.school.adapter.ExchangeRecordAdapter
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.entity.TabEntity
import cn.dranerex.school.communication.response.CommentResp
import cn.dranerex.school.communication.response.ExchangeRecordResp
import cn.dranerex.school.communication.response.GoodsDetailResp
import cn.dranerex.school.mvp.contract.GoodsDetailContract
import cn.dranerex.school.mvp.presenter.GoodsDetailPresenter
import cn.dranerex.school.utils.ActivityUtil
import cn.dranerex.school.utils.DateDistance
import cn.dranerex.school.widget.dialog.ShoppingSelectDialog
import cn.dranerex.school.widget.view.ProgressBarHorizontal

import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.gson.Gson
import com.galvebex.baselibrary.adapter.BaseQuickAdapter
import com.galvebex.baselibrary.alias.PictureSelectorUtils
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.schedule.rxresult2.Result
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.EncodeUtils
import com.galvebex.baselibrary.utils.KeyboardUtils
import com.galvebex.baselibrary.utils.SimpleWatcher
import com.galvebex.baselibrary.utils.SizeUtils
import com.galvebex.baselibrary.utils.SpannableStringUtils
import com.galvebex.baselibrary.utils.TimeUtils
import com.galvebex.baselibrary.utils.ToastUtils
import com.galvebex.baselibrary.utils.isDoubleClick
import com.galvebex.baselibrary.views.drawableRes
import com.luck.picture.lib.entity.LocalMedia
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator

import io.reactivex.functions.Consumer

import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

import org.jetbrains.anko.internals.AnkoInternals

class GoodsDetailActivity : BaseActivity<GoodsDetailContract.View, GoodsDetailContract.Presenter>(), GoodsDetailContract.View {

    /**
     * The comment being replied to. It is set when a list item is tapped and cleared in
     * sendMessageFinish.
     */
    var commentResp: CommentResp? = null
    /**
     * 0 sends a new top-level comment and 1 sends a reply to commentResp. The send button uses it
     * to choose the second sendMessage argument.
     */
    var commentMode = 0
    /**
     * Remaining countdown parts. getGoodsDetailFinish seeds them, computeTime decrements them and
     * MyHandler renders them.
     */
    private var mSecond = 0
    private var mMin = 0
    private var mHour = 0
    private var mDay: Int = 0
    /**
     * Stored by getGoodsDetailFinish. exchangeNow returns early while it is still null.
     */
    private var skuDetail: GoodsDetailResp? = null
    /**
     * The no-argument Handler constructor binds to the looper of the constructing thread, so ticks
     * posted from the timer thread are handled on the UI thread.
     */
    var timeHandler: Handler = MyHandler(this)
    /**
     * Assigned only in the two countdown branches of getGoodsDetailFinish, as [day, hour, minute,
     * second].
     */
    private lateinit var distanceTimes: LongArray
    /**
     * Loop flag for the timer thread started in startRun. onDestroy clears it.
     */
    private var isRun = true
    /**
     * True when the countdown runs to the start time and false when it runs to the end. When the
     * countdown reaches zero, the exchange button's enabled state is set to this value.
     */
    private var isStart = true
    private var salesId: String? = null
    private var commentAdapter: CommentAdapter? = null
    private var exchangeRecordAdapter: ExchangeRecordAdapter? = null
    private var salesType: Int = 1


    /**
     * The order fixes the tab positions. Position 0 is the exchange-record list and position 1 is
     * the comment list in onTabSelect.
     */
    private val TABS = arrayOf("兑换记录", "粉丝评论")
    override fun getLayoutId(): Int {
        return R.layout.activity_goods_detail
    }

    override fun initPresenter(): GoodsDetailContract.Presenter? {
        return GoodsDetailPresenter()
    }

    override fun configView() {
        // Registered with ActivityUtil here and removed again in onDestroy.
        ActivityUtil.getInstance().addActivity(this)
        salesId = intent?.extras?.getString("salesId")
        // The value falls back to 1 when the key is absent. The !! throws when the intent carries
        // no extras at all.
        salesType = intent?.extras?.getInt("salesType", 1)!!
        findViewById<TextView>(R.id.title_component).text = "商品详情"
        (try { findViewById<TextView>(R.id.titleRightLeftTvId) } catch (e: Exception) { null })?.drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(R.id.titleRightLeftTvId)
        val tabLayout = findViewById<CommonTabLayout>(R.id.mTablayout)
        val tabEntities = ArrayList<CustomTabEntity>()
        for (tab in TABS) {
            tabEntities.add(TabEntity(tab, 0, 0))
        }
        tabLayout.setTabData(tabEntities)
        // Each tab gets a selected and an unselected icon. setCompoundDrawables draws a drawable
        // only within the bounds already set on it, so each one gets its intrinsic size first.
        var leftTitleDrawable: Drawable = tabLayout.getResources().getDrawable(R.mipmap.details_icon_exchange_s)
        leftTitleDrawable.setBounds(0, 0, leftTitleDrawable.getIntrinsicWidth(), leftTitleDrawable.getIntrinsicHeight())
        var rightTitleDrawable: Drawable = tabLayout.getResources().getDrawable(R.mipmap.details_icon_comment_n)
        rightTitleDrawable.setBounds(0, 0, rightTitleDrawable.getIntrinsicWidth(), rightTitleDrawable.getIntrinsicHeight())
        var leftTitleDrawable2: Drawable = tabLayout.getResources().getDrawable(R.mipmap.details_icon_exchange_n)
        leftTitleDrawable2.setBounds(0, 0, leftTitleDrawable2.getIntrinsicWidth(), leftTitleDrawable2.getIntrinsicHeight())
        var rightTitleDrawable2: Drawable = tabLayout.getResources().getDrawable(R.mipmap.details_icon_comment_s)
        rightTitleDrawable2.setBounds(0, 0, rightTitleDrawable2.getIntrinsicWidth(), rightTitleDrawable2.getIntrinsicHeight())
        // Switching tabs shows one list and hides the other. The exchange button appears with the
        // record tab and the comment input bar with the comment tab, and each tab's icons are
        // swapped.
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                when (position) {
                    0 -> {
                        findViewById<RecyclerView>(R.id.rv_goods_detail).setVisibility(View.VISIBLE)
                        findViewById<RecyclerView>(R.id.rv_goods_detail2).setVisibility(View.GONE)
                        findViewById<TextView>(R.id.tv_exchange_now).setVisibility(View.VISIBLE)
                        findViewById<LinearLayout>(R.id.li_bottom_input).setVisibility(View.GONE)
                        tabLayout.getTitleView(0).setCompoundDrawables(leftTitleDrawable, null, null, null)
                        tabLayout.getTitleView(1).setCompoundDrawables(rightTitleDrawable, null, null, null)
                    }
                    1 -> {
                        findViewById<RecyclerView>(R.id.rv_goods_detail).setVisibility(View.GONE)
                        findViewById<RecyclerView>(R.id.rv_goods_detail2).setVisibility(View.VISIBLE)
                        findViewById<TextView>(R.id.tv_exchange_now).setVisibility(View.GONE)
                        findViewById<LinearLayout>(R.id.li_bottom_input).setVisibility(View.VISIBLE)

                        tabLayout.getTitleView(0).setCompoundDrawables(leftTitleDrawable2, null, null, null)
                        tabLayout.getTitleView(1).setCompoundDrawables(rightTitleDrawable2, null, null, null)
                    }
                }
            }

            override fun onTabReselect(position: Int) {
            }
        })
        // The starting icons match tab 0, the record tab, before any selection event fires.
        tabLayout.getTitleView(0).setCompoundDrawables(leftTitleDrawable, null, null, null)
        tabLayout.getTitleView(0).setCompoundDrawablePadding(SizeUtils.dp2px(4f))
        tabLayout.getTitleView(1).setCompoundDrawables(rightTitleDrawable, null, null, null)
        tabLayout.getTitleView(1).setCompoundDrawablePadding(SizeUtils.dp2px(4f))
        // The text is sent as typed. Whether it is a reply depends on commentMode, and salesId
        // must be non-null or !! throws.
        findViewById<TextView>(R.id.tv_send_message)?.setOnClickListener {
            if (commentMode == 0) {
                var content: String = findViewById<EditText>(R.id.et_input).text.toString()
                mPresenter?.sendMessage(content, null, salesId!!)
            } else {
                var content: String = findViewById<EditText>(R.id.et_input).text.toString()
                mPresenter?.sendMessage(content, commentResp, salesId!!)
            }
        }
        findViewById<TextView>(R.id.tv_exchange_now)?.setOnClickListener {
            exchangeNow()
        }
        // Both adapters exist for the whole activity life. The presenter callbacks only swap their
        // data.
        exchangeRecordAdapter = ExchangeRecordAdapter()
        commentAdapter = CommentAdapter()
        findViewById<RecyclerView>(R.id.rv_goods_detail).setAdapter(exchangeRecordAdapter)
        findViewById<RecyclerView>(R.id.rv_goods_detail2).setAdapter(commentAdapter)
        // Nested scrolling is turned off so the lists scroll together with the outer
        // NestedScrollView rather than on their own.
        findViewById<RecyclerView>(R.id.rv_goods_detail).setNestedScrollingEnabled(false)
        findViewById<RecyclerView>(R.id.rv_goods_detail2).setNestedScrollingEnabled(false)
        // The empty placeholder goes into the given parent. A failed lookup passes null instead.
        exchangeRecordAdapter?.setEmptyView(R.layout.placeholder_empty_text, try { findViewById<ViewGroup>(R.id.ll_bottom_blank) } catch (e: Exception) { null })
        commentAdapter?.setEmptyView(R.layout.placeholder_empty_text, try { findViewById<ViewGroup>(R.id.ll_bottom_blank2) } catch (e: Exception) { null })
        // Both a click and a touch on the input scroll the page so the input bar stays above the
        // soft keyboard.
        findViewById<EditText>(R.id.et_input).setOnClickListener {
            var scrollView = findViewById<NestedScrollView>(R.id.ns_scroll_view)
            scrollToShowSubmitBtn(scrollView)
        }
        findViewById<EditText>(R.id.et_input).setOnTouchListener { v, event ->
            var scrollView = findViewById<NestedScrollView>(R.id.ns_scroll_view)
            scrollToShowSubmitBtn(scrollView)
            // Returning false leaves the touch unconsumed, so the EditText still takes focus and
            // places the cursor.
            return@setOnTouchListener false
        }


        // The send button is enabled only while the input holds at least one character.
        findViewById<EditText>(R.id.et_input).addTextChangedListener(object : SimpleWatcher() {
            override fun onFixTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                findViewById<TextView>(R.id.tv_send_message).setEnabled(s.length > 0)
            }
        })
        commentAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Adapter positions count the header rows, so one is subtracted when a header is
                // present. For example, position 3 with a header maps to data index 2.
                val posi = if (adapter!!.headerLayoutCount > 0) position - 1 else position
                // A repeated tap within isDoubleClick's window is ignored.
                if (isDoubleClick()) {
                    return
                }
                Debuger.print("setItemClick" + posi + "  posi:" + position)
                when (view.id) {
                    else -> {
                        //这是点击的item
                        commentResp = adapter.data[posi] as CommentResp
                        Debuger.print("=========sss===" + commentResp?.isMe + "==" + commentResp + "========")
                        // Reply mode and the "reply to" hint are set only for comments that are
                        // not the user's own (isMe != 1). commentResp is still replaced by the
                        // tapped item in every case.
                        if (commentResp == null || commentResp?.isMe != 1) {
                            commentMode = 1
                            findViewById<EditText>(R.id.et_input).hint = "回复: ${EncodeUtils.decodeToString(commentResp?.nickName!!)}"
                        }
                    }
                }
            }
        })
    }

    override fun initData() {
        // Three independent requests, answered by getGoodsDetailFinish, getExchangeListFinish and
        // getCommentListFinish.
        mPresenter?.getGoodsDetail(salesId!!, salesType.toString())
        mPresenter?.getExchangeList(salesId!!)
        mPresenter?.getCommentList(salesId!!)

    }

    override fun getGoodsDetailFinish(model: GoodsDetailResp?) {
        try {
            skuDetail = model
            // Only non-empty image URLs become banner pages. If there are no annexInfos, the
            // banner gets an empty list.
            var bannerList: ArrayList<String> = ArrayList<String>()
            //初始化图片
            if (model?.annexInfos != null) {
                for (info in model?.annexInfos!!) {
                    if (info.annexUrl.isNullOrEmpty()) {
                        continue
                    }
                    bannerList.add(info.annexUrl);
                }
            }
            var adapter = BannerImageAdapter(bannerList)
            findViewById<Banner<String, BannerImageAdapter>>(R.id.banner_show)?.setAdapter(adapter)?.addBannerLifecycleObserver(this)?.setIndicator(CircleIndicator(this))
            // Tapping a banner page opens a browser over all banner images, starting at the tapped
            // position.
            adapter.setOnBannerListener { data, position ->
                Debuger.print("=====" + data + "=================")
                var list: List<String>? = adapter.getmDatas()
                val images: ArrayList<LocalMedia>? = java.util.ArrayList()
                for (item in list!!) {
                    Debuger.print("==========" + item + "============")
                    var localMedia = LocalMedia()
                    var path = item
                    // Paths are normalised before viewing. Paths containing that host get an
                    // https: scheme prefixed, other paths starting with http are kept, and
                    // anything else is joined to a fixed base URL.
                    if (path.contains("360buyimg.com")) {
                        path = "https:" + path
                    } else if (path.startsWith("http")) {

                    } else {
                        path = "https://cdn.example/" + path
                    }
                    localMedia.path = path
                    images?.add(localMedia)
                }
                PictureSelectorUtils.showBrownImages(this@GoodsDetailActivity, position, images!!)
            }

            //商品名字
            findViewById<TextView>(R.id.tv_goods_title)?.text = model?.salesName
            //立即兑换下面的金额
            findViewById<TextView>(R.id.tv_sale_money_ai)?.setText(SpannableStringUtils.Builder().append(model?.salesPrice.toString()).setFontSize(15, true).setForegroundColor(Color.parseColor("#EF5A57")).append("爱币").setFontSize(11, true).create())
            // salesPrice is divided by 100 with integer division, and the remainder is printed as
            // two decimals. For example, 1205 becomes "¥12.05".
            findViewById<TextView>(R.id.tv_sale_money)?.setText(SpannableStringUtils.Builder().append("¥" + model?.salesPrice!!.toInt() / 100 + '.').setFontSize(15, true).setForegroundColor(Color.parseColor("#EF5A57")).append("%02d".format(model?.salesPrice!!.toInt() % 100)).setFontSize(11, true).append(" / ").setFontSize(15, true).setForegroundColor(Color.parseColor("#EF5A57")).create())//商品价金额

            // Each time line is a grey label followed by the raw time string from the model.
            findViewById<TextView>(R.id.tv_start_time)?.setText(SpannableStringUtils.Builder().append("开始时间: ").setForegroundColor(Color.parseColor("#999999")).append(model?.startTime.toString()).setForegroundColor(Color.parseColor("#333333")).create())//开始时间
            findViewById<TextView>(R.id.tv_end_time)?.setText(SpannableStringUtils.Builder().append("结束时间: ").setForegroundColor(Color.parseColor("#999999")).append(model?.endTime.toString()).setForegroundColor(Color.parseColor("#333333")).create())//结束时间

            findViewById<TextView>(R.id.tv_activity_detail)?.setText("活动说明: " + model?.goodsDesc)//活动描述
            //已兑换多少个
            if (model?.exchangeCount.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_exchange_count)?.setText("0个")
                if (model != null) {
                    model.exchangeCount = "0";
                }
            } else {
                // The count is parsed as a float and truncated, so "12.0" shows as "12个".
                var count: Int = model?.exchangeCount!!.toFloat().toInt()
                findViewById<TextView>(R.id.tv_exchange_count)?.setText(count.toString() + '个')
            }
            //剩余多少个
            if (model?.goodsCount.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_remain_count)?.setText("0个")
                if (model != null) {
                    model.goodsCount = "0";
                }
            } else {
                findViewById<TextView>(R.id.tv_remain_count)?.setText(model?.goodsCount.toString() + '个')
            }


            // Exchanged share of the total. With exchangeCount 30 and goodsCount 70 this is 30 /
            // (70 + 30) * 100 = 30.
            var percent: Float = (model?.exchangeCount!!.toFloat()) / (model?.goodsCount!!.toFloat() + model?.exchangeCount!!.toFloat()) * 100
            findViewById<ProgressBarHorizontal>(R.id.pb_jindu2)?.setProgress(percent)


            //时间计算  开启倒计时
            val beginTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(model?.startTime).time
            val systemTime = System.currentTimeMillis()
            // Before the start time, count down to the start with exchange disabled and isStart =
            // true. Otherwise, count down to the end with exchange enabled, or disable it once ended.
            if (beginTime > systemTime) {
                findViewById<TextView>(R.id.tv_daojishi)?.setText("距离活动开始还剩")
                // The distance is from the current time, formatted the same way, to startTime. Its
                // four entries are copied into the day, hour, minute and second fields.
                distanceTimes = DateDistance.getDistanceTimes(TimeUtils.millis2String(System.currentTimeMillis(), SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)), model?.startTime)
                mDay = distanceTimes[0].toInt()
                mHour = distanceTimes[1].toInt()
                mMin = distanceTimes[2].toInt()
                mSecond = distanceTimes[3].toInt()
                startRun()
                isStart = true
                findViewById<TextView>(R.id.tv_exchange_now).setEnabled(false)
            } else if (SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(model?.endTime).time <= systemTime) {
                findViewById<LinearLayout>(R.id.ll_time)?.setVisibility(View.GONE)
                findViewById<TextView>(R.id.tv_daojishi)?.setVisibility(View.GONE)
                findViewById<TextView>(R.id.tv_exchange_now).setEnabled(false)
                isStart = false
            } else {
                findViewById<TextView>(R.id.tv_daojishi)?.setText("距离活动结束还剩")
                distanceTimes = DateDistance.getDistanceTimes(TimeUtils.millis2String(System.currentTimeMillis(), SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)), model?.endTime)
                mDay = distanceTimes[0].toInt()
                mHour = distanceTimes[1].toInt()
                mMin = distanceTimes[2].toInt()
                mSecond = distanceTimes[3].toInt()
                startRun()
                findViewById<TextView>(R.id.tv_exchange_now).setEnabled(true)
                isStart = false
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each call starts a new thread that sleeps for one second and then posts a what=1 tick. It
     * repeats until isRun is false.
     */
    private fun startRun() {
        var thread = Thread {
            while (isRun) {
                try {
                    Thread.sleep(1000) // sleep 1000ms
                    val message = Message.obtain()
                    message.what = 1
                    timeHandler.sendMessage(message)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        thread.start()
    }

    /**
     * Counts down one second with borrowing. For example, 1 day 00:00:00 becomes 0 days 23:59:59:
     * the second goes to -1 and wraps to 59, the minute goes to -1 and wraps to 59, and the hour
     * goes to -1 and wraps to 23 while the day drops to 0.
     */
    private fun computeTime() {
        mSecond--
        if (mSecond < 0) {
            mMin--
            mSecond = 59
            if (mMin < 0) {
                mMin = 59
                mHour--
                if (mHour < 0) {
                    mHour = 23
                    mDay--
                }
            }
        }
    }

    /**
     * Holds the activity only weakly for its findViewById calls. The digit values themselves are
     * read from the enclosing activity's fields.
     */
    inner class MyHandler(activity: GoodsDetailActivity) : Handler() {
        var weakReference: WeakReference<GoodsDetailActivity> = WeakReference(activity);

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    val activity = weakReference.get();
                    activity?.computeTime();
                    // Hours, minutes and seconds are padded to two digits, so 7 shows as "07".
                    // Days are not padded.
                    if (mHour < 10) {
                        activity?.findViewById<TextView>(R.id.hoursTv)?.setText("0$mHour");

                    } else {
                        activity?.findViewById<TextView>(R.id.hoursTv)?.setText(mHour.toString());

                    }
                    if (mMin < 10) {
                        activity?.findViewById<TextView>(R.id.minutesTv)?.setText("0$mMin");
                    } else {
                        activity?.findViewById<TextView>(R.id.minutesTv)?.setText(mMin.toString());
                    }
                    if (mSecond < 10) {
                        activity?.findViewById<TextView>(R.id.secondsTv)?.setText("0$mSecond");
                    } else {
                        activity?.findViewById<TextView>(R.id.secondsTv)?.setText(mSecond.toString());
                    }
                    activity?.findViewById<TextView>(R.id.daysTv)?.setText(mDay.toString() + "天");
                    // At exactly zero, the countdown row is hidden and the exchange button is
                    // enabled only if the countdown was to the start.
                    if (mDay == 0 && mHour == 0 && mMin == 0 && mSecond == 0) {
                        activity?.findViewById<LinearLayout>(R.id.ll_time)?.setVisibility(View.GONE);
                        activity?.findViewById<TextView>(R.id.tv_daojishi)?.setVisibility(View.GONE);
                        findViewById<TextView>(R.id.tv_exchange_now).setEnabled(isStart);
                    }
                }
            }

        }
    }
    override fun onDestroy() {
        super.onDestroy()
        ActivityUtil.getInstance().removeActivity(this)
        // Clearing the flag ends the timer loop after its current sleep. Removing callbacks drops
        // any tick still queued.
        isRun = false
        if(timeHandler!=null){
            timeHandler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Opens the quantity sheet for the loaded item. Choosing a count launches order confirmation
     * with the item serialised to JSON and the chosen count.
     */
    fun exchangeNow() {
        // Needs skuDetail from getGoodsDetailFinish. A tap before the detail arrives does nothing.
        var shoppingSelectDialog = ShoppingSelectDialog(this, R.style.BottomSheetDialog, skuDetail ?: return)
        Debuger.print("========" + skuDetail + "==============")
        // The dialog is built fresh just above this line, so the check runs on a new instance.
        if (shoppingSelectDialog.isShowing) return

        shoppingSelectDialog.setDialogChooseCountListener(object : ShoppingSelectDialog.DialogChooseCountListener {
            override fun selectCount(count: Int) {
                // If building the intent with extras throws, the confirmation screen is opened
                // with no extras instead.
                val intent: Intent = try {
                    AnkoInternals.createIntent(this@GoodsDetailActivity, ShoppingComfirmOrderActivity::class.java, arrayOf("goodsDetail" to Gson().toJson(skuDetail), "goodsCount" to count))
                } catch (e: Exception) {
                    AnkoInternals.createIntent(this@GoodsDetailActivity, ShoppingComfirmOrderActivity::class.java, arrayOf<Pair<String, Any?>>())
                }
                // SINGLE_TOP reuses the confirmation activity when it is already on top instead of
                // stacking another.
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                // Launched through RxActivityResult, so the result arrives in the subscriber
                // below.
                RxActivityResult.on(this@GoodsDetailActivity)
                        .startIntent(intent)
                        .subscribe(Consumer<Result<GoodsDetailActivity>> { result ->
                            val data = result.data()
                            val resultCode = result.resultCode()
                            val targetUI = result.targetUI()
                        })
            }

        })
        shoppingSelectDialog.show()

    }

    override fun getCommentListFinish(model: CommentResp?) {
        // Replaces the comment list with the response body. A null response passes null to the
        // adapter.
        commentAdapter?.setNewData(model?.body)
    }

    override fun getExchangeListFinish(model: ExchangeRecordResp?) {
        exchangeRecordAdapter?.setNewData(model?.body)
    }

    /**
     * After a successful send, the activity returns to new-comment mode, empties the input and
     * dismisses the keyboard.
     */
    override fun sendMessageFinish() {
        ToastUtils.showShort("评论成功\n审核成功后才会显示！")
        commentMode = 0
        commentResp = null
        findViewById<EditText>(R.id.et_input).text.clear()
        KeyboardUtils.hideSoftInput(this)
        findViewById<EditText>(R.id.et_input).clearFocus()
    }

    /**
     * 软键盘弹出时调整窗口大小，并延迟滚动到底部，让输入框显示出来
     *
     * @param scrollView  键盘弹出后需要滚动的
     *
     */
    fun scrollToShowSubmitBtn(scrollView: NestedScrollView) {

        Debuger.print("=====SSSSSSSSSSSSSSSS=================")
        // ADJUST_RESIZE shrinks the window for the keyboard so the scroll view can reveal the
        // input.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Waits 100 ms here and another 100 ms in scrollVertical, giving the resize about 200 ms
        // before scrolling. Scrolling by the view's own height moves the page toward its bottom.
        scrollView.postDelayed(Runnable { scrollVertical(scrollView, scrollView.height) }, 100);

    }

    /**
     * Scrolls to vertical offset `to` after a further 100 ms delay posted on the scroll view.
     */
    fun scrollVertical(scrollView: NestedScrollView, to: Int) {
        scrollView.postDelayed(Runnable { scrollView.scrollTo(0, to); }, 100);
    }


}
