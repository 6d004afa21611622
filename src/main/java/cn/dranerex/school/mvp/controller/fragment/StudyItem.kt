/*
 * Shows a learner's study page: a month calendar that marks days from fetched learning records, a
 * list of the selected day's entries, and a profile card with total study hours, a progress bar
 * and a level badge. Requests go through StudyPresenter, and results come back through the
 * StudyContract.View callbacks getLearnRecordFinish, getLearnGradeFinish and getHotProduceFinish.
 * The field queryDate is shared state. Month changes set it to a year-month string for the record
 * request, while day selection and each record response overwrite it with a year-month-day string.
 * That day string filters calendarDayData into selectSchedules. Record callbacks reach the list
 * only through studyRecordDetailAdapter, which configView creates.
 */
package cn.dranerex.school.mvp.controller.fragment

import android.graphics.Color
import android.graphics.RectF
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.adapter.StudyRecordDetailAdapter
import cn.dranerex.school.base.context.BaseFragment
import cn.dranerex.school.communication.response.HotProductResp
import cn.dranerex.school.communication.response.Info3
import cn.dranerex.school.communication.response.ReFresh
import cn.dranerex.school.communication.response.StudentLearnGradeResp
import cn.dranerex.school.communication.response.StudentLearnRecordResp
import cn.dranerex.school.mvp.contract.StudyContract
import cn.dranerex.school.mvp.controller.activity.StudyPlaygroundActivity
import cn.dranerex.school.mvp.presenter.StudyPresenter
import cn.dranerex.school.scheduler.DisposalApp
import cn.dranerex.school.utils.DensityUtil
import cn.dranerex.school.utils.SafeLocalData
import cn.dranerex.school.widget.GlideUtil

import com.app.hubert.guide.core.Controller
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.google.gson.Gson
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.haibin.calendarview.SimpleMonthView
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.SharedPreferencesUtil
import com.galvebex.baselibrary.utils.SpannableStringUtils
import com.galvebex.baselibrary.utils.TimeUtils
import com.galvebex.baselibrary.views.keyboard.util.StatusBarHeightUtil
import com.galvebex.baselibrary.views.refresh.SmartStateRefreshLayout

import java.text.SimpleDateFormat
import java.util.Locale

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

class StudyItem : BaseFragment<StudyContract.View, StudyContract.Presenter>(), StudyContract.View {

    override fun initPresenter(): StudyContract.Presenter? {
        return StudyPresenter()
    }


    /**
     * Last record list from getLearnRecordFinish, one entry per date; while it is null, day
     * selection produces an empty list.
     */
    private var calendarDayData: List<StudentLearnRecordResp>? = null

    /**
     * Built by initTimePicker inside configView; the month title click shows it, so reading it
     * before then throws UninitializedPropertyAccessException.
     */
    private lateinit var pvTime: TimePickerView

    private var addGuidePage: Controller? = null

    private var studyRecordDetailAdapter: StudyRecordDetailAdapter? = null

    /**
     * Holds either a year-month string sent to getStudentLearnRecord or a zero-padded
     * year-month-day string compared with record dates, depending on which step wrote it last.
     */
    private var queryDate = ""

    /**
     * Entries of the currently selected day; the same list object is cleared, refilled and passed
     * to setNewData on every selection.
     */
    private var selectSchedules = ArrayList<Info3>()

    private val today = SafeLocalData.now()

    override fun configView() {
        //适配刘海屏设置标题栏的高度
        val statusBarHeight = StatusBarHeightUtil.getStatusBarHeight(window.context)
        // The top margin pushes the toolbar below the status bar; it is applied only when the
        // toolbar sits in a ConstraintLayout, otherwise nothing changes.
        val layoutParams = requireView().findViewById<Toolbar>(R.id.toolbar).layoutParams
        (if (layoutParams is ConstraintLayout.LayoutParams) layoutParams else null)?.let {
            it.topMargin = statusBarHeight
        }

        requireView().findViewById<TextView>(R.id.title_component).text = "学习"
        requireView().findViewById<TextView>(R.id.right_txt).text=SpannableStringUtils.Builder()
            .append("学习广场")
            .setForegroundColor(Color.parseColor("#191919"))
            .setFontSize(13,true)
            .create()
        // The right-hand action gets text, icon and a click handler but starts hidden; making it
        // visible enables the getHotProduct(1) path.
        requireView().findViewById<TextView>(R.id.right_txt).visibility = View.GONE
        val mDrawable = resources.getDrawable(R.mipmap.icon_guangchang_small_icon)
        mDrawable.setBounds(0, 0, mDrawable.minimumWidth, mDrawable.minimumHeight)//必须设置图片大小，否则不显示
        requireView().findViewById<TextView>(R.id.right_txt).setCompoundDrawables(mDrawable, null, null, null)
        requireView().findViewById<TextView>(R.id.right_txt).compoundDrawablePadding = 5
        (requireView().findViewById<Toolbar>(R.id.toolbar).layoutParams as? ConstraintLayout.LayoutParams)?.let {
            it.rightMargin = DensityUtil.dip2px(activity!!,10f)
        }
        requireView().findViewById<CalendarView>(R.id.calendarView).apply {
            setPadding(10,10,10,10)
            setSelectSingleMode()
            setMonthView(SimpleMonthView::class.java)
            setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
                override fun onCalendarOutOfRange(calendar: Calendar?) {

                }

                override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                    // Calendars with day 0 are ignored; a null calendar passes this check and then
                    // fails at the !! below.
                    if(calendar?.day == 0)return
                    // Zero-pads month and day so the key matches record dates: month 3 and day 7
                    // become -03-07.
                    val month = if (calendar!!.month >= 10) "" else "0"
                    val day =  if (calendar!!.day >= 10) "" else "0"
                    queryDate = "${calendar!!.year}-${month}${calendar!!.month}-${day}${calendar!!.day}"
                    selectSchedules.clear()
                    // Gathers info from every record whose date equals the key; several records
                    // for one date are all appended.
                    calendarDayData?.forEach {
                        if(it.date == queryDate){
                            selectSchedules.addAll(it.info)
                        }
                    }
                    Debuger.print("=CCC===${selectSchedules.toString()}==================")
                    studyRecordDetailAdapter?.setNewData(selectSchedules)
                }
            })
            setOnMonthChangeListener(object : CalendarView.OnMonthChangeListener {
                override fun onMonthChange(year: Int, month: Int) {
                    requireView().findViewById<TextView>(R.id.tv_calendarDate).setText("$year 年 $month 月")
                    // Month-level request key, for example month 4 gives a -04 suffix; the
                    // response handler later replaces it with a full day key.
                    queryDate = if (month >= 10) "$year-$month" else "$year-0$month"
                    mPresenter?.getStudentLearnRecord("",queryDate)
                    Debuger.print("onMonthChange = $year 年 $month 月 ")
                }
            })
        }
        requireView().findViewById<TextView>(R.id.tv_calendarDate).let {
            it.text = "${requireView().findViewById<CalendarView>(R.id.calendarView).curYear}年${requireView().findViewById<CalendarView>(R.id.calendarView).curMonth}月"
            // pvTime is assigned later in configView by initTimePicker, and a click can only
            // arrive after configView returns.
            it.setOnClickListener {
                pvTime.show()
            }
        }
        studyRecordDetailAdapter = StudyRecordDetailAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_study_record).adapter =  studyRecordDetailAdapter
        initTimePicker()

        requireView().findViewById<SmartStateRefreshLayout>(R.id.refresh).setEnableLoadMore(false)
        requireView().findViewById<SmartStateRefreshLayout>(R.id.refresh).setOnRefreshListener {
            // Ends the refresh animation after 1000 ms no matter when data arrives, then reloads
            // the current month's records, not the month on screen, plus the grade card.
            it.finishRefresh(1000)
            queryDate = TimeUtils.millis2String(System.currentTimeMillis(), SimpleDateFormat("yyyy-MM",
                Locale.CHINA))
            mPresenter?.getStudentLearnRecord("",queryDate)
            mPresenter?.getStudentLearnGrade("")
        }

        requireView().findViewById<TextView>(R.id.right_txt).setOnClickListener{
            // Type 1 makes getHotProduceFinish skip the once-per-day rule.
            mPresenter?.getHotProduct(1)
        }
    }

    /**
     * Requests the current month's records and the grade card, then after 500 ms scrolls the
     * calendar to today; the delayed call uses view?. so it does nothing if the view is gone by
     * then.
     */
    override fun initData() {
        //请求数据
        queryDate = TimeUtils.millis2String(System.currentTimeMillis(),
            SimpleDateFormat("yyyy-MM",
                Locale.CHINA))

        mPresenter?.getStudentLearnRecord("", queryDate)
        mPresenter?.getStudentLearnGrade("")

        Handler().postDelayed({
            view?.findViewById<CalendarView>(R.id.calendarView)?.scrollToCurrent()
        }, 500)
    }

    /**
     * 刷新页面订阅
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(refresh: ReFresh){
        // Posting ReFresh on the event bus reruns the whole initial load on the main thread.
        initData()
    }

    private fun initTimePicker() {
        // Only year and month are read from the chosen date: formatting with yyyy-M and splitting
        // on - gives, for month 9, the year and 9, which scrollToCalendar receives as integers.
        pvTime = TimePickerBuilder(baseActivity,
            OnTimeSelectListener { date, v ->
                val formatter = SimpleDateFormat("yyyy-M")
                val format = formatter.format(date)

                requireView().findViewById<CalendarView>(R.id.calendarView).scrollToCalendar(
                    format.split("-")[0].toInt(),
                    format.split("-")[1].toInt()
                )
            }).setTimeSelectChangeListener { }
            .setType(booleanArrayOf(true, true, false, false, false, false)).isDialog(true)
            .addOnCancelClickListener { }.setLineSpacingMultiplier(2f).build()
        // When the picker runs as a dialog, its container is stretched to full width at the
        // bottom, with a slide animation and 0.3 dim behind it.
        pvTime.dialog?.let {
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            pvTime.dialogContainerLayout.layoutParams = params
            it.window?.apply {
                setWindowAnimations(R.style.picker_view_slide_anim)
                setGravity(Gravity.BOTTOM)
                setDimAmount(0.3f)
            }
        }
    }

    /**
     * Marks the calendar from the month's records, stores them, then rebuilds the list for the
     * calendar's curYear, curMonth and curDay rather than the day last tapped; a null model or
     * body throws NullPointerException at the first step.
     */
    override fun getLearnRecordFinish(model: StudentLearnRecordResp?) {

        Debuger.print("===========" + model + "===========")
        setNewSchemeDate(model?.body!!)
        calendarDayData = model?.body
        requireView().findViewById<CalendarView>(R.id.calendarView).apply {
            val month =  if (curMonth>= 10) "" else "0"
            val day =  if (curDay>= 10) "" else "0"
            queryDate =  "${curYear}-${month}${curMonth}-${day}${curDay}"

            Debuger.print("====CCC=========" + queryDate + "=========")
            selectSchedules.clear()
            calendarDayData?.forEach {
                if(it.date == queryDate){
                    selectSchedules.addAll(it.info)
                }
            }
            Debuger.print("=CCC===${selectSchedules.toString()}==================")
            studyRecordDetailAdapter?.setNewData(selectSchedules)
        }
    }

    /**
     * Each record date must parse as yyyy-MM-dd or LocalDate.parse throws. A studied day gets one
     * scheme color and a day not studied another. Entries are keyed by the Calendar's string form,
     * so records giving the same key keep only the last.
     */
    private fun setNewSchemeDate(body: List<StudentLearnRecordResp>) {
        val map = HashMap<String, Calendar>()
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        body.forEach { studentLearnRecordResp ->
            val date = LocalDate.parse(studentLearnRecordResp.date, formatter)
            val year = date.year
            val month = date.month.value
            val day = date.dayOfMonth
            if(!studentLearnRecordResp.isStudy){
              // getSchemeCalendar runs twice with the same arguments, once for the key and once
              // for the value, so both describe the same day and color.
              map[getSchemeCalendar(year, month, day, Color.parseColor("#999999")).toString()] = getSchemeCalendar(year, month, day, Color.parseColor("#999999"))
            }else{
              map[getSchemeCalendar(year, month, day, Color.parseColor("#F76F6F")).toString()] = getSchemeCalendar(year, month, day, Color.parseColor("#F76F6F"))
            }
        }
        requireView().findViewById<CalendarView>(R.id.calendarView).setSchemeDate(map)
    }

    /**
     * Builds a bare Calendar for setSchemeDate; schemeColor tints that day and scheme defaults to
     * empty text.
     */
    private fun getSchemeCalendar(year: Int, month: Int, day: Int, color: Int, text: String = ""): Calendar {

        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.schemeColor = color //如果单独标记颜色、则会使用这个颜色
        calendar.scheme = text

        return calendar
    }

    /**
     * Fills the profile card. Dividing duration by 3600 gives whole hours for the label, so 9000
     * becomes 2h after toInt truncation. An empty duration on a non-null model becomes 0, while a
     * null model or null duration throws at the !!.
     */
    override fun getLearnGradeFinish(model: StudentLearnGradeResp?) {
        GlideUtil.intoBorderCircleView(baseActivity,requireView().findViewById(R.id.iv_head_img), DisposalApp.app?.currentUser?.headImg,5f,Color.parseColor("#DFDFDF"))
        if(model != null && model?.duration.isNullOrEmpty()){
            model?.duration ="0"
        }
        requireView().findViewById<TextView>(R.id.tv_name).text = DisposalApp.app?.currentUser?.nickname
        requireView().findViewById<TextView>(R.id.tv_time_already).text = "已学习:${(model?.duration?.toFloat()!!/3600).toInt()}h"

        // A missing createTime formats as 0 milliseconds, the epoch, in yyyy/MM/dd.
        requireView().findViewById<TextView>(R.id.tv_time).text = "加入日期：${TimeUtils.millis2String(model?.createTime ?: 0L, SimpleDateFormat("yyyy/MM/dd",
            Locale.CHINA))}"

        // post waits until the bar is laid out so getWidth is non-zero. The marker's left margin
        // is hours/200 of that width minus 3, so 100 hours on a 600 px bar gives 297. A parent
        // that is not a RelativeLayout, or any other failure, is caught and only printed.
        requireView().findViewById<ProgressBar>(R.id.pb_study_progress).post {

            try {
                val maxWidth: Int = requireView().findViewById<ProgressBar>(R.id.pb_study_progress).getWidth()
                val layoutParams: RelativeLayout.LayoutParams =
                    requireView().findViewById<ImageView>(R.id.iv_progress).getLayoutParams() as RelativeLayout.LayoutParams
                layoutParams.setMargins(
                    ((model?.duration?.toFloat()!!
                    /3600/200) * maxWidth).toInt() - 3, 0, 0, 0
                )
                requireView().findViewById<ImageView>(R.id.iv_progress).setLayoutParams(layoutParams)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        (requireView().findViewById<ProgressBar>(R.id.pb_study_progress)).apply {
            // Progress is hours as a percentage of 200: 360000 seconds is 100 hours and gives 50,
            // and above 200 hours the computed value exceeds 100.
            setProgress(((model?.duration?.toFloat()!!
                /3600/200)*100).toInt())
        }

        // Hour bands: below 10 shows no badge, below 50 one level image, below 100 two, below 200
        // three, otherwise four. For example, 36000 seconds is 10 hours and lands in the second
        // band. Each band first hides all level images except the last, which sets all four
        // visible anyway.
        if((model?.duration?.toFloat()!!/3600)<10){
            setAllImageGone()
            requireView().findViewById<ImageView>(R.id.iv_study_level_big).visibility = View.GONE
        }else if((model?.duration?.toFloat()!!/3600)<50){
            setAllImageGone()
            requireView().findViewById<ImageView>(R.id.iv_study_level_big).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_level_1).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_study_level_big)?.setImageResource(
                R.mipmap.icon_chulaizhedao
            )
        }else{
            requireView().findViewById<ImageView>(R.id.iv_study_level_big).visibility = View.VISIBLE

            if((model?.duration?.toFloat()!!/3600)<100){
                setAllImageGone()
                requireView().findViewById<ImageView>(R.id.iv_level_1).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_level_2).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_study_level_big).setImageResource(
                    R.mipmap.icon_xuexixiaonengshou)
            }else if((model?.duration?.toFloat()!!/3600)<200){
                setAllImageGone()
                requireView().findViewById<ImageView>(R.id.iv_level_1).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_level_2).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_level_3).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_study_level_big).setImageResource(
                    R.mipmap.icon_xueyousuocheng)
            }else{
                requireView().findViewById<ImageView>(R.id.iv_level_1).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_level_2).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_level_3).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_level_4).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_study_level_big).setImageResource(
                    R.mipmap.icon_zhuanyexueba)
            }
        }

    }

    /**
     * type 0 每天最多显示一次弹窗 1 立刻显示弹窗
     */
    override fun getHotProduceFinish(model: HotProductResp?, type:Int) {

        // Keeps the latest response in modelData on every call, whatever the type.
        modelData = model
        if(type == 1){
            //只有一个课程时直接跳转
            if(model?.products.isNullOrEmpty() || (model?.products?.size!! > 1)){
                // Also taken when products is null or empty, not only when there are several.
                showStudyDialog(type)
            }else{
                // key_data carries the one product as JSON.
                val pairs = arrayOf<Pair<String, Any?>>(
                    "key_data" to Gson().toJson(model?.products?.get(0)),
                    "key_type" to type
                )
                Debuger.print("跳转页面：${StudyPlaygroundActivity::class.simpleName},参数:${mapOf(*pairs)}")
                activity?.let {
                    // The result of StudyPlaygroundActivity goes to StudyItemResultConsumer
                    // through RxActivityResult; nothing is launched if the fragment has no
                    // activity.
                    RxActivityResult.on(this)
                        .startIntent(AnkoInternals.createIntent(it, StudyPlaygroundActivity::class.java, pairs))
                        .subscribe(StudyItemResultConsumer())
                }
            }
        }else{
            //每天只显示一次，切换账号后重新显示
            var time = SharedPreferencesUtil.getInstance()
                ?.getInt("dialogHotProductDay", -1)

            val chechMobile = SharedPreferencesUtil.getInstance()
                ?.getString("myMobile")

            // Day of year is the once-per-day key stored under dialogHotProductDay, and myMobile
            // records which account last saw the dialog.
            val day:Int = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_YEAR)
            // Same account: show only when products exist and the stored day is missing or differs
            // from today.
            if(DisposalApp.app?.currentUser?.mobile == chechMobile){
                if(!model?.products.isNullOrEmpty() && (model?.products!!.size > 0)) {
                    if (time == -1 || time == null || time != day ) {
                        showStudyDialog(type)
                        SharedPreferencesUtil.getInstance()?.putInt("dialogHotProductDay", day)
                    }
                }
            }else{
                // No account stored yet: remember this one and apply the same daily check.
                if(chechMobile.isNullOrEmpty()){
                    SharedPreferencesUtil.getInstance()?.putString("myMobile", DisposalApp.app?.currentUser?.mobile ?: "")
                    if(!model?.products.isNullOrEmpty() && (model?.products!!.size > 0)) {
                        if (time == -1 || time == null || time != day ) {
                            showStudyDialog(type)
                            SharedPreferencesUtil.getInstance()?.putInt("dialogHotProductDay",day)
                        }
                    }
                }else{
                    // A different account was stored: remember the new one and show the dialog
                    // whenever products exist, ignoring the stored day.
                    SharedPreferencesUtil.getInstance()?.putString("myMobile", DisposalApp.app?.currentUser?.mobile ?: "")
                    if(!model?.products.isNullOrEmpty() && (model?.products!!.size > 0)) {
                        showStudyDialog(type)
                        SharedPreferencesUtil.getInstance()?.putInt("dialogHotProductDay",day)
                    }
                }
            }
        }
    }

    fun showStudyDialog(type:Int){
    }

    /**
     * Hides the four level images only; callers set iv_study_level_big themselves.
     */
    private fun setAllImageGone() {
        requireView().findViewById<ImageView>(R.id.iv_level_1).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_level_2).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_level_3).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_level_4).visibility = View.GONE
    }


    /**
     * Computes a rectangle inset 13 dp from left and right, spanning from 300 dp to 40 dp above
     * the screen bottom, and looks up cl_show_head; any exception, such as a missing activity at
     * the !!, is swallowed.
     */
    fun showClTitleView() {
        try {
            val left = DensityUtil.dip2px(activity, 13.toFloat())
            val top = DensityUtil.getScreenHeight(activity!!) - DensityUtil.dip2px(activity, 300.toFloat())
            val right = DensityUtil.getScreenWidth(activity) - DensityUtil.dip2px(activity, 13.toFloat())
            val bottom = DensityUtil.getScreenHeight(activity!!) - DensityUtil.dip2px(activity, 40.toFloat())
            val startRectF = RectF(
                left.toFloat(), top.toFloat(),
                right.toFloat(), bottom.toFloat()
            )
            val cl_show_head =
                requireView().findViewById<ConstraintLayout>(R.id.cl_show_head)

        } catch (e: Exception) {

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Type 0 selects the once-per-day branch in getHotProduceFinish.
     */
    fun loadDialog(){
        mPresenter?.getHotProduct(0)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_study
    }

    private var modelData: HotProductResp? = null
}
