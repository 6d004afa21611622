/*
 * Shows the statistics of one course share and lets the user edit and re-share it. configView
 * parses the share record from the intent's JSON into listData, fills the header and builds the
 * chart and list views. initData asks the presenter for statistics by that record's shareId; the
 * presenter answers through getDataFinish, which fills a four-bar view chart and a city pie chart
 * with its matching list. The bottom button opens a trial dialog whose WeChat buttons send an edit
 * request through the presenter, and editShareInfoFinish then builds the share link and starts the
 * Umeng share.
 */
package cn.dranerex.school.mvp.controller.activity

import android.graphics.Color
import android.graphics.RectF
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.adapter.SharePieAdapter
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.chart.BarCharts
import cn.dranerex.school.communication.request.ShareInfoReq2
import cn.dranerex.school.communication.response.City
import cn.dranerex.school.communication.response.MyShareListResp
import cn.dranerex.school.communication.response.MyShareListResp2
import cn.dranerex.school.communication.response.SharePieCityInfo
import cn.dranerex.school.communication.response.ShareStatisticsResp
import cn.dranerex.school.communication.response.ViewCount
import cn.dranerex.school.constant.Constant
import cn.dranerex.school.mvp.contract.ShareStatisticsContract
import cn.dranerex.school.mvp.controller.dialog.CustomDialog
import cn.dranerex.school.mvp.presenter.ShareStatisticsPresenter
import cn.dranerex.school.scheduler.DisposalApp
import cn.dranerex.school.widget.MyBarChart
import cn.dranerex.school.widget.XYMarkerView
import cn.dranerex.school.widget.view.wheelview.WheelView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.TimeUtils
import com.galvebex.baselibrary.views.drawableRes
import com.lihang.ShadowLayout
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import java.lang.reflect.Field
import java.text.SimpleDateFormat

class ShareStatisticsActivity : BaseActivity<ShareStatisticsContract.View, ShareStatisticsContract.Presenter>(), ShareStatisticsContract.View {

    /**
     * Cities from the latest statistics response; only getDataFinish assigns it, so reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var cityList: List<City>
    /**
     * Lists the same slices as the pie, including the merged "其他" row, because the pie's own
     * legend and labels are switched off.
     */
    lateinit var mAdapter: SharePieAdapter

    /**
     * Share record decoded from the "key_data" extra; initData and both share dialogs read it, so
     * it must be set before they run.
     */
    lateinit var listData: MyShareListResp

    /**
     * Running total, in percent units, of the slices drawn one by one when there are more than
     * nine cities; the "其他" slice takes what is left of 100.
     */
    private var percentSum = 0f

    lateinit var mPieChart: PieChart

    lateinit var barCharts: BarCharts

    /**
     * View counts per valid-hours bucket; getBarData reads this field directly, so it must be
     * assigned before that call.
     */
    lateinit var viewList: List<ViewCount>

    lateinit var mBarChart: MyBarChart//柱状图

    /**
     * These four share fields are set in editShareInfoFinish just before the share action is
     * built.
     */
    var share_imgUrl: String = ""
    var share_shareUrl: String = ""
    var share_title: String = ""
    var share_content: String = ""
    /**
     * One field shared by both wheel pickers, so only one picker sheet can be open at a time.
     */
    private var bottomDialog: BottomSheetDialog? = null

    override fun configView() {
        findViewById<TextView>(R.id.title_component).text = "分享统计"
        // A missing back view yields null here, so the arrow icon is simply not set.
        val backView = try {
            findViewById<TextView>(R.id.back)
        } catch (e: Exception) {
            null
        }
        backView?.drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(R.id.back)

        // With no "key_data" extra the header stays empty and listData stays unset.
        val data = intent.getStringExtra("key_data")
        if (!data.isNullOrEmpty()) {
            Debuger.print("====22===" + data + "===============")
            // Position of the share in the caller's list; it only picks a cover image.
            val index = intent.getIntExtra("key_type", 0)
            val type = object : TypeToken<MyShareListResp>() {}.type
            listData = Gson().fromJson(data, type)
            findViewById<TextView>(R.id.course_name).text = listData.scheduleName
            findViewById<TextView>(R.id.tv_teacher_name).text = listData.lecturerName
            findViewById<TextView>(R.id.title).text = listData.scheduleName
            findViewById<TextView>(R.id.tv_share_time).text = "分享日期：" + TimeUtils.millis2String(listData.shareTime, SimpleDateFormat("MM-dd HH:mm"))
            // Rotates through the five covers: index 0 gives 1 and the second image, index 4 gives
            // 0 and the first.
            val i = ((index + 1) % 5)
            Glide.with(this).load(imgs[i])
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate())
                .into(findViewById<AppCompatImageView>(R.id.frontCover))
        }

        barCharts = BarCharts()
        mBarChart = findViewById<MyBarChart>(R.id.bar_chart)
        mPieChart = findViewById<PieChart>(R.id.pie_chart)

        mBarChart.setNoDataText("暂无数据")
        // The marker is told its chart so it can keep its popup within the chart bounds.
        val mv = XYMarkerView(this)
        mv.setChartView(mBarChart) // For bounds control
        mBarChart.setMarker(mv)
        mAdapter = SharePieAdapter()
        findViewById<RecyclerView>(R.id.rv_show).adapter = mAdapter

        findViewById<TextView>(R.id.tv_pay_now).setOnClickListener {
            Debuger.print("=========" + listData + "=============")

            // Only records with shareType "1" open the trial dialog; other types ignore the tap.
            if (listData.shareType == "1") {
                showStudyDialog(listData)
            }
        }
        // "key_mode" decides whether the bottom action bar and its divider line are shown; the
        // default is hidden.
        if (!intent.getBooleanExtra("key_mode", false)) {
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
            findViewById<View>(R.id.v_line).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
            findViewById<View>(R.id.v_line).visibility = View.VISIBLE
        }
    }

    /**
     * Relies on listData from configView; the answer comes back in getDataFinish.
     */
    override fun initData() {
        mPresenter?.getShareInfo(listData.shareId.toString())
    }

    override fun getDataFinish(model: ShareStatisticsResp) {
        // Empty lists hide their card, but the charts below are still set up with the empty data.
        cityList = model.city
        viewList = model.viewCount
        if (viewList.size == 0) {
            findViewById<ShadowLayout>(R.id.sl_bar).visibility = View.GONE
        }
        if (cityList.size == 0) {
            findViewById<ShadowLayout>(R.id.sl_pie).visibility = View.GONE
        }

        getBarData(viewList.size, 100f, xIndex)
        barCharts.showBarChart(
            getContext(),
            mBarChart,
            getBarData(viewList.size, 100f, xIndex),
            true,
            xIndex
        )
        // At most six x units are visible at once and the view is scrolled to xIndex; the four
        // bars at x 1 to 4 fit in that window.
        mBarChart.setVisibleXRangeMaximum(6f)
        mBarChart.moveViewToX(xIndex.toFloat()) //将视图移动到指定x位置
        mBarChart.animateX(1500)

        val entries = ArrayList<PieEntry>()
        val pieDataSet = PieDataSet(entries, "")

        val colors = ArrayList<Int>()
        val cityInfos = ArrayList<SharePieCityInfo>()
        if (cityList.size > 0) {
            // Up to nine cities each get their own slice and a color from colorsArray by index, so
            // the nine colors cover every case here.
            if (cityList.size <= 9) {
                val last = cityList.size - 1
                for (i in 0..last) {
                    val item = cityList[i]
                    // Percent arrives as a fraction: 0.25 becomes a slice value of 25, while the
                    // list row keeps 0.25.
                    entries.add(PieEntry(item.percent * 100, item.cityName))
                    cityInfos.add(SharePieCityInfo(item.cityName, item.percent))
                    colors.add(Color.parseColor(colorsArray[i]))
                }

            } else { //exceed
                // With ten or more cities, indexes 0 to 7 are drawn separately and the rest merge
                // into "其他". Example: if the first eight sum to 0.9, percentSum is 90, and "其他"
                // gets 10 and 0.1.
                val endIndex = 7
                val last = cityList.size - 1
                for (i in 0..last) {
                    val item = cityList[i]
                    if (i <= endIndex) {
                        entries.add(PieEntry(item.percent * 100, item.cityName))
                        cityInfos.add(SharePieCityInfo(item.cityName, item.percent))
                        colors.add(Color.parseColor(colorsArray[i]))
                        percentSum += item.percent * 100
                    }
                }
                entries.add(PieEntry(100 - percentSum, "其他"))
                cityInfos.add(SharePieCityInfo("其他", 1 - percentSum / 100))
                // The ninth color is kept for the merged slice.
                colors.add(Color.parseColor(colorsArray[8]))
            }
        }

        mAdapter.setNewData(cityInfos)
        pieDataSet.colors = colors

        val data = PieData(pieDataSet)
        // Values, slice text and entry labels are all hidden, and the legend is disabled below, so
        // the RecyclerView holds the only labels.
        data.setDrawValues(false)

        val description = Description()
        description.text = ""
        mPieChart.description = description
        mPieChart.data = data
        mPieChart.setDrawSliceText(false)
        mPieChart.setDrawEntryLabels(false)
        mPieChart.setUsePercentValues(false)
        mPieChart.isRotationEnabled = false

        val legend: Legend = mPieChart.legend
        legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        legend.orientation = Legend.LegendOrientation.VERTICAL
        legend.setDrawInside(false)
        legend.setEnabled(false)
        mPieChart.invalidate()
    }

    /**
     * Cover images chosen by the rotated index in configView.
     */
    private val imgs = arrayOf(
        R.mipmap.img_kechengfengmian1,
        R.mipmap.img_kechengfenmian2,
        R.mipmap.img_kechengfenmian3,
        R.mipmap.img_kechengfenmian4,
        R.mipmap.img_kechengfenmian5
    )
    /**
     * Nine slice colors, enough for eight named slices plus "其他", or nine named ones.
     */
    private val colorsArray = arrayOf(
        "#FA676A",
        "#FFF026",
        "#8492EC",
        "#47C8FF",
        "#87EF92",
        "#FFA210",
        "#E647FF",
        "#EF8787",
        "#108EFF"
    )

    /**
     * x position the bar chart scrolls to after loading.
     */
    var xIndex = 4
    //获取柱状图数据
    fun getBarData(xCount: Int, range: Float, xIndex: Int): BarData {
        // Builds the fixed four-bar data set, attaches it to mBarChart, styles both axes and
        // returns the same BarData.
        val values = ArrayList<BarEntry>()

        // Placeholder zero bars at x 1 to 4, so every bucket appears even when no counts arrive.
        values.add(BarEntry(1f, 0f))
        values.add(BarEntry(2f, 0f))
        values.add(BarEntry(3f, 0f))
        values.add(BarEntry(4f, 0f))
        if (viewList.isNotEmpty()) {
            // Bucket by valid hours: 12 goes to x 1, 24 to x 2, 36 to x 3 and 48 to x 4. Other
            // hours are dropped, and a repeated hour keeps the last count.
            for (v in viewList) {
                if (v.effectiveHour == 12) {
                    values[0] = BarEntry(1f, v.number.toFloat())
                }
                if (v.effectiveHour == 24) {
                    values[1] = BarEntry(2f, v.number.toFloat())
                }
                if (v.effectiveHour == 36) {
                    values[2] = BarEntry(3f, v.number.toFloat())
                }
                if (v.effectiveHour == 48) {
                    values[3] = BarEntry(4f, v.number.toFloat())
                }
            }
        }

        val set1 = BarDataSet(values, "测试图")
        val colors = ArrayList<Int>()
        for (i in 0 until 4) {
            colors.add(Color.parseColor("#FFA7A2"))
        }
        set1.highLightAlpha = 1
        set1.setDrawValues(false) //是否显示柱上的数值
        set1.colors = colors
        set1.valueTextColor = Color.parseColor("#FE5A4F")
        set1.valueTextSize = 12f

        val data = BarData(set1)
        // Width is in x units, so each bar spans 0.3 around its whole-number position.
        data.barWidth = 0.3f

        // Data is set on the chart here, not only returned, so the axis settings below apply to
        // this data.
        mBarChart.data = data
        val xAxis: XAxis = mBarChart.xAxis //每个柱状图对应的标签
        // Starting the x axis at 0 leaves a blank unit before the first bar at 1.
        xAxis.axisMinimum = 0f
        xAxis.setGranularity(1f) //设置最小单位。当缩放时，不会出现重复的标签。
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false) //设置是否展示竖轴网格
        mBarChart.setExtraOffsets(0f, 0f, 0f, 5f) //设置左，上，右，下的偏移量
        mBarChart.legend.isEnabled = false
        val leftAxis: YAxis = mBarChart.getAxisLeft()
        leftAxis.axisMinimum = 0f
        leftAxis.axisLineColor = Color.parseColor("#F6F6F6") //设置坐标轴线的颜色.
        leftAxis.gridColor = Color.parseColor("#F6F6F6") //设置网格线颜色
        // Whole-number steps, since the values are view counts.
        leftAxis.granularity = 1f
        leftAxis.setTextSize(13f) //设置左侧坐标轴文字大小
        leftAxis.textColor = Color.parseColor("#9FA4A8") //设置左侧坐标轴文字颜色
        // Labels match the bucket mapping above; any x other than 1 to 4, such as the 0 at the
        // axis start, gets an empty label.
        xAxis.setValueFormatter(object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                return if (value == 1f) {
                    "12小时"
                } else if (value == 2f) {
                    "24小时"
                } else if (value == 3f) {
                    "36小时"
                } else if (value == 4f) {
                    "48小时"
                } else ""
            }
        })

        mBarChart.notifyDataSetChanged()
        mBarChart.invalidate()

        return data
    }


    /**
     * 编辑分享信息后，发起分享
     */
    override fun editShareInfoFinish(model: MyShareListResp2, type: SHARE_MEDIA?) {
        // Link is the H5 course page with the schedule id, the current user's auth token
        // URL-encoded as inviteId, and the edited share's id.
        share_shareUrl =
            Constant.BASE_H5_URL + "inApp/courseDetail?scheduleId=${model.scheduleId}&inviteId=" + Uri.encode(
                DisposalApp.getApp()?.getCurrentUser()?.auth_token
            ) + "&shareId=${model.id}"
        share_imgUrl = "https://images.example/appSharePic/logo.jpg"
        // The edited text serves as both title and description of the web card.
        share_title = model.content
        share_content = model.content
        val umImage = UMImage(this, share_imgUrl)
        val web = UMWeb(share_shareUrl)
        web.title = share_title //标题
        web.setThumb(umImage) //缩略图
        web.description = share_content //描述
        // The platform is the one the dialog button passed through the presenter, WeChat chat or
        // Moments.
        ShareAction(this)
            .setPlatform(type)
            .withText(share_title)
            .withMedia(web)
            .setCallback(MyPBRoomActivityNew.ShareListener())
            .share()
    }

    override fun getLayoutId(): Int {

        return R.layout.activity_my_share_statistics
    }

    override fun initPresenter(): ShareStatisticsPresenter {
        return ShareStatisticsPresenter()
    }

    /**
     * 显示试看对话框
     */
    fun showStudyDialog(item: MyShareListResp) {
        // Any exception while building or showing the dialog is printed and the dialog is not
        // shown.
        try {
            val newDialog = CustomDialog.Builder(this)
                .setContentView(R.layout.dialog_try_see)
            val layout_shikan_time = newDialog.find<RelativeLayout>(R.id.rl_shikan_time)
            val layout_share_time = newDialog.find<RelativeLayout>(R.id.rl_share_time)
            val tv_shikan_time = newDialog.find<TextView>(R.id.tv_shikan_count)
            val iv_wechat = newDialog.find<ImageView>(R.id.iv_wechat)
            val iv_dismiss = newDialog.find<ImageView>(R.id.iv_dismiss)
            val et_feedback: EditText = newDialog.find<EditText>(R.id.et_feedback)
            val iv_friend = newDialog.find<ImageView>(R.id.iv_friend)
            val tv_share_time = newDialog.find<TextView>(R.id.tv_share_count)
            val tv_num = newDialog.find<TextView>(R.id.tv_num)
            // Counter of the share text's length against 100; the watcher below keeps it current.
            tv_num.text = "${item.content.length}/100"
            // With no stored value, the trial length defaults to 10 minutes and the valid time to
            // 12 hours.
            if (!item.feeTimeCount.isNullOrEmpty()) {
                tv_shikan_time.text = item.feeTimeCount + "分钟"
            } else {
                tv_shikan_time.text = "10分钟"
            }
            if (!item.effectiveHour.isNullOrEmpty()) {
                tv_share_time.text = item.effectiveHour + "小时"
            } else {
                tv_share_time.text = "12小时"
            }
            et_feedback.setText(item.content)

            // Both fields end in a two-character unit, which is cut off to get the number; "30分钟"
            // gives "30".
            iv_wechat.setOnClickListener {
                val feeTimeCount =
                    tv_shikan_time.text.toString()
                        .substring(0, tv_shikan_time.text.toString().length - 2)
                val effectiveHour =
                    tv_share_time.text.toString()
                        .substring(0, tv_share_time.text.toString().length - 2)
                // The record's shareId is passed twice, once from the item and once from listData;
                // in this activity the item is listData.
                val shareInfoReq = ShareInfoReq2(
                    et_feedback.text.toString().trim(),
                    effectiveHour,
                    feeTimeCount,
                    item.shareId,
                    listData.shareId,
                    3,
                    item.lecturerId,
                    item.lecturerName,
                    item.scheduleId,
                    item.scheduleName,
                    item.shareUrl
                )
                // The answer comes back through editShareInfoFinish, which performs the actual
                // share.
                mPresenter?.editShareInfo(shareInfoReq, SHARE_MEDIA.WEIXIN)
            }

            iv_friend.setOnClickListener {
                val feeTimeCount =
                    tv_shikan_time.text.toString()
                        .substring(0, tv_shikan_time.text.toString().length - 2)
                val effectiveHour =
                    tv_share_time.text.toString()
                        .substring(0, tv_share_time.text.toString().length - 2)
                val shareInfoReq = ShareInfoReq2(
                    et_feedback.text.toString().trim(),
                    effectiveHour,
                    feeTimeCount,
                    item.shareId,
                    listData.shareId,
                    3,
                    item.lecturerId,
                    item.lecturerName,
                    item.scheduleId,
                    item.scheduleName,
                    item.shareUrl
                )
                // Same request as the WeChat button, but the share goes to Moments.
                mPresenter?.editShareInfo(shareInfoReq, SHARE_MEDIA.WEIXIN_CIRCLE)
            }

            iv_dismiss.setOnClickListener {
                newDialog.dissmiss()

            }

            et_feedback.addTextChangedListener(object :
                TextWatcher {
                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Counts characters on every change; a null sequence would show "null/100".
                    tv_num.text = "${s?.length}/100"
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun afterTextChanged(s: Editable?) {

                }
            })

            layout_shikan_time.setOnClickListener {
                // A tap while a picker sheet is already showing is ignored, so sheets don't stack.
                if (bottomDialog != null && bottomDialog!!.isShowing) {
                    return@setOnClickListener;
                }
                val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_content_view, null)
                val select_dialog = dialogView.findViewById<WheelView>(R.id.wheel_view)
                val tv_select_finish = dialogView.findViewById<TextView>(R.id.tv_select_finish)
                val tv_select_cancle = dialogView.findViewById<TextView>(R.id.tv_select_cancle)
                val data: MutableList<String> = ArrayList()
                // Choices are 10, 20 and 30 minutes, and the first is preselected.
                for (i in 1 .. 3) {
                    data.add((i * 10).toString() + "分钟")
                }

                tv_select_cancle.setOnClickListener {
                    bottomDialog?.dismiss()
                }

                tv_select_finish.setOnClickListener {
                    // The choice is copied with its "分钟" suffix, which the share buttons strip
                    // again.
                    tv_shikan_time.text = select_dialog.selectedItem
                    bottomDialog?.dismiss()
                }
                //设置初始值
                select_dialog.setItems(data, 0)
                // A new sheet and view are made on each open and replace the field.
                bottomDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
                bottomDialog!!.setContentView(dialogView)
                bottomDialog!!.show()
                // Runs after the sheet is shown. It reads the dialog's private "behavior" field by
                // reflection, and any failure is only printed.
                dialogView.post {
                    try {
                        val mBehaviorField: Field =
                            bottomDialog!!.javaClass.getDeclaredField("behavior")
                        mBehaviorField.isAccessible = true
                        val behavior = mBehaviorField[bottomDialog] as BottomSheetBehavior<*>
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                        behavior.isHideable = false
                        // Every drag is pushed back to expanded and hiding is off, so the sheet
                        // can't be swiped away; only the two buttons close it.
                        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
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

            // Same picker as the trial one, but for valid hours.
            layout_share_time.setOnClickListener {
                if (bottomDialog != null && bottomDialog!!.isShowing) {
                    return@setOnClickListener;
                }
                val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_content_view, null)
                val select_dialog = dialogView.findViewById<WheelView>(R.id.wheel_view)
                val tv_select_finish = dialogView.findViewById<TextView>(R.id.tv_select_finish)
                val tv_select_cancle = dialogView.findViewById<TextView>(R.id.tv_select_cancle)
                val data: MutableList<String> = java.util.ArrayList()
                // Choices are 12, 24, 36 and 48 hours, matching the bar chart's buckets.
                for (i in 1 .. 4) {
                    data.add((i * 12).toString() + "小时")
                }

                tv_select_cancle.setOnClickListener {
                    bottomDialog?.dismiss()
                }

                tv_select_finish.setOnClickListener {
                    tv_share_time.text = select_dialog.selectedItem
                    bottomDialog?.dismiss()
                }
                //设置初始值
                select_dialog.setItems(data, 0)
                bottomDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
                bottomDialog!!.setContentView(dialogView)
                bottomDialog!!.show()
                dialogView.post {
                    try {
                        val mBehaviorField: Field =
                            bottomDialog!!.javaClass.getDeclaredField("behavior")
                        mBehaviorField.isAccessible = true
                        val behavior = mBehaviorField[bottomDialog] as BottomSheetBehavior<*>
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                        behavior.isHideable = false
                        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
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
            // Shown only after every listener is attached.
            newDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private val onValueSelectedRectF = RectF()

    companion object {
        /**
         * A share button of the trial dialog: the link is saved with the trial minutes (firstView),
         * the valid hours (secondView) and the text, then goes to WeChat or, for iv_friend, Moments.
         */
        fun handleShareStatisticsClick(firstView: TextView, secondView: TextView, editText: EditText, resp: MyShareListResp,
                                       activity: ShareStatisticsActivity, view: View?) {
            // Each text must end in a two-character unit, as the pickers and defaults produce;
            // "48小时" gives "48".
            val feeTimeCount = firstView.text.toString().substring(0, firstView.text.toString().length - 2)
            val effectiveHour = secondView.text.toString().substring(0, secondView.text.toString().length - 2)
            val shareInfoReq = ShareInfoReq2(editText.text.toString().trim(), effectiveHour, feeTimeCount, resp.shareId,
                    activity.listData.shareId, 3, resp.lecturerId, resp.lecturerName, resp.scheduleId, resp.scheduleName, resp.shareUrl)
            // A null view or any id other than iv_friend selects WeChat chat.
            activity.mPresenter?.editShareInfo(shareInfoReq, if (view?.id == R.id.iv_friend) SHARE_MEDIA.WEIXIN_CIRCLE else SHARE_MEDIA.WEIXIN)
        }
    }

}
