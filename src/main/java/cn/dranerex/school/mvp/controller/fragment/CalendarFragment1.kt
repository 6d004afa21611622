/*
 * Shows a month calendar of course schedules, marks each day by whether it is upcoming, missed or
 * attended, lists the chosen day's sessions with countdowns, and lets the user download each
 * session's files and videos. configView builds a header holding the calendar, the empty-state
 * view and the session list, and wires their listeners and the month picker. initData asks the
 * presenter for the current month; the presenter answers through setNewData, which stores the day
 * data and repaints the day marks that later day selections filter. Download requests run from
 * popupResourcePanel through the presenter to cacheFile or videoCache, and progress returns
 * through sendMsgToDialog into the shared list and dialog. The lateinit views and dialog must
 * exist before their callbacks fire.
 */
package cn.dranerex.school.mvp.controller.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.adapter.MajorAdapter
import cn.dranerex.school.adapter.SubjectLableAdapter
import cn.dranerex.school.adapter.SubjectTaskAdapter
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.context.BaseFragment
import cn.dranerex.school.base.http.downloadfile.DbDownUtil
import cn.dranerex.school.base.http.downloadfile.DownInfo
import cn.dranerex.school.base.http.downloadfile.HttpDownManager
import cn.dranerex.school.base.http.downloadfile.HttpDownOnNextListener
import cn.dranerex.school.communication.entity.BusEvent
import cn.dranerex.school.communication.response.CalendarDataResp2
import cn.dranerex.school.communication.response.Course
import cn.dranerex.school.communication.response.Course1
import cn.dranerex.school.communication.response.CourseCalandResp
import cn.dranerex.school.communication.response.CourseFilesResp2
import cn.dranerex.school.communication.response.CourseMajorInfoVo
import cn.dranerex.school.communication.response.CourseResp
import cn.dranerex.school.communication.response.Major
import cn.dranerex.school.communication.response.MajorSubjectBody
import cn.dranerex.school.communication.response.MajorSubjectsResp
import cn.dranerex.school.communication.response.MonthCourseInfo
import cn.dranerex.school.communication.response.Schedule3
import cn.dranerex.school.manager.LiveVideoManager
import cn.dranerex.school.manager.PermissionManager
import cn.dranerex.school.mvp.contract.CalendarContract
import cn.dranerex.school.mvp.controller.dialog.CustomDialog
import cn.dranerex.school.mvp.presenter.CalendarPresenter1
import cn.dranerex.school.scheduler.DisposalApp
import cn.dranerex.school.utils.AppUtil
import cn.dranerex.school.utils.FileUtil
import cn.dranerex.school.utils.SPUtil
import cn.dranerex.school.utils.SafeLocalData
import cn.dranerex.school.widget.FloorCountDownLib.Center
import cn.dranerex.school.widget.FloorCountDownLib.ICountDownCenter
import cn.dranerex.school.widget.dialog.CourseDialog
import cn.dranerex.school.widget.dialog.FileDownLoadDialog

import com.baijiayun.download.DownloadListener
import com.baijiayun.download.DownloadManager
import com.baijiayun.download.DownloadTask
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.haibin.calendarview.SimpleMonthView
import com.galvebex.baselibrary.alias.pathExtension
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.TimeUtils
import com.galvebex.baselibrary.utils.ToastUtils
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import com.scwang.smartrefresh.layout.footer.FalsifyFooter

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

import kotlinx.android.synthetic.main.fragment_calendar1.*

import org.greenrobot.eventbus.EventBus
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

class CalendarFragment1 : BaseFragment<CalendarContract.View, CalendarContract.Presenter>(), CalendarContract.View {
    /**
     * Swaps the cached "major_list" entry for model.majorList (remove, then save), then reads it
     * back as MajorSubjectBody items only to log the first one; an empty list logs null.
     */
    override fun getCoursefinish(model: MajorSubjectsResp) {
        SPUtil.remove(baseActivity!!, "major_list")
        SPUtil.saveObject(baseActivity!!, "major_list", model.majorList)
        var majorList = SPUtil.readObject(baseActivity!!, "major_list") as List<MajorSubjectBody>
        Debuger.print("======================" + majorList.firstOrNull())
    }


    /**
     * Supplies the presenter that BaseFragment exposes as mPresenter, which every request in this
     * fragment goes through.
     */
    override fun initPresenter(): CalendarPresenter1? {
        return CalendarPresenter1()
    }

    companion object {
        /**
         * "key_id" becomes learnId in configView, and "stdStage" is passed with every month query
         * in getCourseListByDate.
         */
        fun getIntance(model: String, stdStage: String): CalendarFragment1 {
            val fragment = CalendarFragment1()
            val bundle = Bundle()
            bundle.putString("key_id", model)
            bundle.putString("stdStage", stdStage)
            fragment.arguments = bundle
            return fragment
        }
    }



    /**
     * Sessions of the day currently selected; the same list is cleared and refilled on each
     * selection before it is handed to subjectTaskAdapter.
     */
    private var selectSchedules: ArrayList<Schedule3> = ArrayList()
    private var dataString: String? = null
    /**
     * Stays "" when no "key_id" argument is given, and setNewData(CourseResp) and setNewCousrData
     * reset it to ""; it is passed as the session id for live rooms and parsed as a number in
     * cacheFile.
     */
    private var learnId:String = ""

    private var courseId = ""
    /**
     * Holds "yyyy-MM" after initData and "yyyy-MM-dd" after a day is selected, because the same
     * field serves both the month request and the day match.
     */
    private var queryDate = ""



    /**
     * Must run before any callback below, because calendarView, layout_empty, countDownCenter and
     * pvTime are lateinit and are first assigned here.
     */
    override fun configView() {
        mPresenter?.registerRefresh(baseActivity!!, RefreshController(refresh))
        refresh.setRefreshFooter(FalsifyFooter(refresh.context))
        dbDownUtil = DbDownUtil.getInstance()
        // Clears the cached major list and stores null, so the cache has no stale value until
        // getCoursefinish writes a fresh one.
        SPUtil.remove(baseActivity!!, "major_list")
        SPUtil.saveObject(baseActivity!!, "major_list", null)

        dataString = arguments?.getString("key_id")
        stdStage = arguments?.getString("stdStage")
        // learnId is only replaced when the argument is non-empty; otherwise it keeps "".
        if (!dataString.isNullOrEmpty()) {
            learnId = dataString!!
        }

        // The calendar and the session list sit inside a header view of the presenter's adapter
        // rather than in the fragment layout, so their views are looked up on thatHead.
        mRecyclerView.adapter = mPresenter?.adapter?.apply {
            thatHead = LayoutInflater.from(baseActivity!!).inflate(R.layout.calendar_head, mRecyclerView, false)
            thatHead!!.apply {
                calendarView = findViewById(R.id.calendarView)
                layout_empty = findViewById(R.id.layout_empty)
                calendarView.setPadding(10, 10, 10, 10)
                // 单选模式
                calendarView.setSelectSingleMode()
                calendarView.setMonthView(SimpleMonthView::class.java)

                calendarView.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
                    override fun onCalendarOutOfRange(calendar: Calendar?) {
                    }
                    // Builds queryDate with zero-padded month and day so it equals the
                    // "yyyy-MM-dd" strings of CalendarDataResp2; for example, month 3 and day 7
                    // give the suffix "-03-07", while month 11 and day 12 give "-11-12".
                    override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                        // A day of 0 is skipped before anything changes, so the previous selection
                        // and list stay as they were.
                        if (calendar?.day == 0) {
                            return
                        }
                        if (calendar!!.month >= 10) {
                            if (calendar.day >= 10) {
                                queryDate = "${calendar.year}-${calendar.month}-${calendar.day}"
                            } else {
                                queryDate = "${calendar.year}-${calendar.month}-0${calendar.day}"
                            }
                        } else {
                            if (calendar.day >= 10) {
                                queryDate = "${calendar.year}-0${calendar.month}-${calendar.day}"
                            } else {
                                queryDate = "${calendar.year}-0${calendar.month}-0${calendar.day}"
                            }
                        }

                        // Matching is plain string equality on date. calendarDayData is null until
                        // the first month response, so an early selection finds nothing and shows
                        // the empty layout.
                        selectSchedules.clear()
                        calendarDayData?.forEach {
                            if (it.date == queryDate) {
                                selectSchedules.addAll(it.schedules!!)
                            }
                        }
                        if (selectSchedules.isEmpty()) {
                            layout_empty.visibility = View.VISIBLE
                        } else {
                            layout_empty.visibility = View.GONE
                        }

                        // countDownCenter must already be assigned by the rv_subjectTask block
                        // below, because every selection passes it to the adapter with the new
                        // data.
                        mPresenter?.subjectTaskAdapter?.setNewData(selectSchedules, countDownCenter)
                    }
                })
                calendarView.setOnMonthChangeListener(object : CalendarView.OnMonthChangeListener {
                    // Updates the header title and requests the new month as "yyyy-MM"; for
                    // example, month 4 is sent as "-04" after the year and month 10 as "-10".
                    override fun onMonthChange(year: Int, month: Int) {
                        tv_calendarDate.text = "$year 年 $month 月"
                        if (month >= 10) {
                            var date = "$year-$month"
                            getCourseListByDate(date)
                        } else {
                            var date = "$year-0$month"
                            getCourseListByDate(date)
                        }
                        Debuger.print("onMonthChange = " + "$year 年 $month 月 ")
                    }
                })
                var monthFormat: TextView? = null

                // monthFormat is optional in the header layout; when it is absent, the title link
                // to the month picker is simply not set up.
                try {
                    monthFormat = findViewById(R.id.monthFormat)
                } catch (e: Exception) {
                }

                monthFormat?.apply {
                    // Set once from the calendar's current year and month and not changed on month
                    // swipes; tv_calendarDate carries the live month instead.
                    text = "${calendarView.curYear}年${calendarView.curMonth}月"
                    setOnClickListener {
                        // pvTime is assigned by initTimePicker at the end of configView, so it
                        // exists before any click can happen.
                        pvTime!!.show()
                    }
                }
                var rvSubjectTask: RecyclerView? = null
                try {
                    rvSubjectTask = findViewById(R.id.rv_subjectTask)
                } catch (e: Exception) {
                }
                rvSubjectTask?.apply {
                    // Nested scrolling is off because this list scrolls inside the header of the
                    // outer RecyclerView.
                    setNestedScrollingEnabled(false)
                    countDownCenter = Center(1000, true)
                    // The countdown center is bound to this list once, and the same instance goes
                    // to subjectTaskAdapter with every day's data.
                    countDownCenter.bindRecyclerView(this)
                    adapter = mPresenter?.subjectTaskAdapter?.apply {
                        setOnItemClickListener(object :
                            SubjectTaskAdapter.OnItemClickListener {
                            // The presenter is asked for files only when resourceCount is
                            // positive; its answer arrives through popupResourcePanel.
                            override fun onDownload(position: Int, data: Schedule3) {
                                if (data.resourceCount > 0) {
                                    mPresenter?.previewResource(learnId, data)
                                } else {
                                    ToastUtils.showShort("暂无资料")
                                }
                            }

                            // Called when a session's countdown ends: any Course in tempCourseList
                            // whose courseScheduleId equals cpId as an Int gets classStatus 1, and
                            // then the task list is redrawn.
                            override fun onRefreshr(bean: Schedule3) {

                                Debuger.print("课程表onRefresh --上课倒计时 结束了")
                                tempCourseList.forEachIndexed { i, it ->
                                    if (it.courseScheduleId == bean.cpId.toInt()) {
                                        it.classStatus = 1
                                    }
                                }
                                Debuger.print("tempCourseList.size = ${tempCourseList.size}")

                               mPresenter?.subjectTaskAdapter?.notifyDataSetChanged()
                            }

                            override fun onEnter(position: Int, item: Schedule3) {
                                // Entry is refused while startTime, in epoch milliseconds, is
                                // still ahead of the clock.
                                if ((item.startTime - System.currentTimeMillis()) > 0) {
                                    ToastUtils.showLong("亲爱的同学，还未到开始时间哦")
                                    return
                                }

                                // Marks the row as signed locally and redraws only that row before
                                // the live player opens, using cpId as the room id and learnId as
                                // the session id.
                                item.isSign = 1
                                adapter?.notifyItemChanged(position)

                                val roomId = item.cpId.toString()
                                val sessionId = learnId

                                LiveVideoManager.setupBJYPlayer(roomId, sessionId, baseActivity!!)
                            }
                        })
                    }
                }
            }
            addHeaderView(thatHead!!)
        }
        // Runs last so pvTime is built before the monthFormat click handler can use it.
        initTimePicker()
    }

    /**
     * Ignores an empty month and sends stdStage as "" when the argument was missing; the
     * presenter's reply comes back through setNewData(CalendarDataResp2?).
     */
    fun getCourseListByDate(date: String) {
        if (date.isEmpty()) return
        mPresenter?.getCourseListByDateForNew(date,learnId.toString(),stdStage?:"")
    }




    override fun initData() {
        // Formats now as "yyyy-MM" with the China locale for the first month request.
        queryDate = TimeUtils.millis2String(System.currentTimeMillis(), SimpleDateFormat("yyyy-MM", Locale.CHINA))
        getCourseListByDate(queryDate)
        // The jump to today is deferred by 500 ms on a new Handler rather than run at once.
        Handler().postDelayed({

            calendarView.scrollToCurrent()
        }, 500)

    }


    /**
     * Left empty; schedule lists reach the view through setNewData instead.
     */
    override fun setListData(courseList: MutableList<Schedule3>) {
    }

    /**
     * Resets learnId and courseId, keeps only majors that have courses, and shows either one
     * major's subjects or every subject merged, then repaints day marks for all majors and
     * courses.
     */
    override fun setNewData(data: CourseResp) {
        model = data
        learnId = ""
        courseId = ""
        majorList = ArrayList<Major>().also {
            model.majorList.forEach { major ->
                if (!(major.courseList.isNullOrEmpty())) {
                    it.add(major)
                }
            }
        }
        monthCourseInfos = model.monthCourseInfo
        // With exactly one major, its name becomes the title and the major bar is hidden; any
        // other count fills majorAdapter and uses the merged view.
        if (majorList.size == 1) {
            title_component.text = majorList[0].majorName
            cl_major.visibility = View.GONE
            setSingleSubject(0)
        } else {
            majorAdapter.setNewData(majorList)
            setAllSubjectData()
        }

        validate()

        calendarView.scrollToCurrent()
    }
    private var calendarDayData: List<CalendarDataResp2>? = null
    /**
     * Keeps the day list for onCalendarSelect and repaints the marks from it; the body must be
     * non-null here.
     */
    override fun setNewData(calendarDayData2: CalendarDataResp2?) {
        calendarDayData = calendarDayData2?.body
        setNewSchemeDate(calendarDayData2?.body!!)
    }

    /**
     * Fills the three subject slots from one major: greys a name whose hasCourse is 0, shows only
     * as many slots as there are courses, and for four or more shows the arrow and moves the rest
     * into the label list.
     */
    private fun setSingleSubject(position: Int) {
        courseList.clear()
        courseList.addAll(majorList[position].courseList)
        when (courseList.size) {
            1 -> {
                if (courseList[0].hasCourse == 0) {
                    tv_subject1.setTextColor(Color.parseColor("#CCCCCC"))
                } else {
                    tv_subject1.setTextColor(resources.getColor(R.color.black_666))
                }
                tv_subject1.text = courseList[0].courseName
                tv_subject2.visibility = View.INVISIBLE
                tv_subject3.visibility = View.INVISIBLE
                cl_jiantou.visibility = View.INVISIBLE
            }
            2 -> {

                if (courseList[0].hasCourse == 0) {
                    tv_subject1.setTextColor(Color.parseColor("#CCCCCC"))
                } else {
                    tv_subject1.setTextColor(resources.getColor(R.color.black_666))
                }
                if (courseList[1].hasCourse == 0) {
                    tv_subject2.setTextColor(Color.parseColor("#CCCCCC"))
                } else {
                    tv_subject2.setTextColor(resources.getColor(R.color.black_666))
                }
                tv_subject1.text = courseList[0].courseName
                tv_subject2.text = courseList[1].courseName
                tv_subject2.visibility = View.VISIBLE
                tv_subject3.visibility = View.INVISIBLE
                cl_jiantou.visibility = View.INVISIBLE
            }
            3 -> {
                if (courseList[0].hasCourse == 0) {
                    tv_subject1.setTextColor(Color.parseColor("#CCCCCC"))
                } else {
                    tv_subject1.setTextColor(resources.getColor(R.color.black_666))
                }
                if (courseList[1].hasCourse == 0) {
                    tv_subject2.setTextColor(Color.parseColor("#CCCCCC"))
                } else {
                    tv_subject2.setTextColor(resources.getColor(R.color.black_666))
                }
                if (courseList[2].hasCourse == 0) {
                    tv_subject3.setTextColor(Color.parseColor("#CCCCCC"))
                } else {
                    tv_subject3.setTextColor(resources.getColor(R.color.black_666))
                }
                tv_subject1.text = courseList[0].courseName
                tv_subject2.text = courseList[1].courseName
                tv_subject3.text = courseList[2].courseName
                tv_subject2.visibility = View.VISIBLE
                tv_subject3.visibility = View.VISIBLE
                cl_jiantou.visibility = View.INVISIBLE
            }
            else -> {

                if (courseList[0].hasCourse == 0) {
                    tv_subject1.setTextColor(Color.parseColor("#CCCCCC"))
                } else {
                    tv_subject1.setTextColor(resources.getColor(R.color.black_666))
                }
                if (courseList[1].hasCourse == 0) {
                    tv_subject2.setTextColor(Color.parseColor("#CCCCCC"))
                } else {
                    tv_subject2.setTextColor(resources.getColor(R.color.black_666))
                }
                if (courseList[2].hasCourse == 0) {
                    tv_subject3.setTextColor(Color.parseColor("#CCCCCC"))
                } else {
                    tv_subject3.setTextColor(resources.getColor(R.color.black_666))
                }
                tv_subject1.text = courseList[0].courseName
                tv_subject2.text = courseList[1].courseName
                tv_subject3.text = courseList[2].courseName
                tv_subject2.visibility = View.VISIBLE
                tv_subject3.visibility = View.VISIBLE
                cl_jiantou.visibility = View.VISIBLE

                // The label list holds named courses from the fourth one on; for example, five
                // named courses put indexes 3 and 4 into the labels, all unchecked.
                subjectTableList.clear()
                courseList_new.clear()
                courseList.forEach {
                    if (!it.courseName.isNullOrEmpty()) {
                        courseList_new.add(it)
                    }
                }
                subjectTableList.addAll(courseList_new.subList(3, courseList_new.size))
                subjectTableList.forEach {
                    it.checked = false
                }
                subjectLabelAdapter.setNewData(subjectTableList)
            }

        }
        // The "all subjects" tab is shown as selected and each single-subject tab as unselected,
        // and the subject bar is made visible.
        tv_allSubject.setTextColor(resources.getColor(R.color.red_F76F6F))

        tv_allSubject.setBackgroundResource(R.drawable.shape_red_border_all_subject)
        tv_subject1.setBackgroundResource(R.drawable.shape_gray_border_subject)
        tv_subject2.setBackgroundResource(R.drawable.shape_gray_border_subject)
        tv_subject3.setBackgroundResource(R.drawable.shape_gray_border_subject)
        cl_subject.visibility = View.VISIBLE

    }

    /**
     * Merges every major's courses and reads the first three slots; a slot with no course stays
     * empty. The subject bar is hidden in this mode.
     */
    private fun setAllSubjectData() {
        courseList.clear()
        majorList.forEach {
            courseList.addAll(it.courseList)
        }
        tv_subject1.text = courseList.getOrNull(0)?.courseName
        tv_subject2.text = courseList.getOrNull(1)?.courseName
        tv_subject3.text = courseList.getOrNull(2)?.courseName
        tv_subject2.visibility = View.VISIBLE
        tv_subject3.visibility = View.VISIBLE
        cl_jiantou.visibility = View.VISIBLE
        subjectTableList.clear()
        courseList_new.clear()
        courseList.forEach {
            if (!it.courseName.isNullOrEmpty()) {
                courseList_new.add(it)
            }
        }
        // minOf keeps the start index within range; with two named courses the call is subList(2,
        // 2), so the label list is empty.
        subjectTableList.addAll(courseList_new.subList(minOf(3, courseList_new.size), courseList_new.size))
        subjectTableList.forEach {
            it.checked = false
        }
        subjectLabelAdapter.setNewData(subjectTableList)

        // A missing slot gives null, which is not equal to 0, so an empty slot gets the normal
        // black_666 colour.
        if (courseList.getOrNull(0)?.hasCourse == 0) {
            tv_subject1.setTextColor(Color.parseColor("#CCCCCC"))
        } else {
            tv_subject1.setTextColor(resources.getColor(R.color.black_666))
        }
        if (courseList.getOrNull(1)?.hasCourse == 0) {
            tv_subject2.setTextColor(Color.parseColor("#CCCCCC"))
        } else {
            tv_subject2.setTextColor(resources.getColor(R.color.black_666))
        }
        if (courseList.getOrNull(2)?.hasCourse == 0) {
            tv_subject3.setTextColor(Color.parseColor("#CCCCCC"))
        } else {
            tv_subject3.setTextColor(resources.getColor(R.color.black_666))
        }

        tv_allMajor.setTextColor(resources.getColor(R.color.red_F76F6F))
        tv_allSubject.setTextColor(resources.getColor(R.color.red_F76F6F))
        tv_allSubject.setBackgroundResource(R.drawable.shape_red_border_all_subject)
        tv_subject1.setBackgroundResource(R.drawable.shape_gray_border_subject)
        tv_subject2.setBackgroundResource(R.drawable.shape_gray_border_subject)
        tv_subject3.setBackgroundResource(R.drawable.shape_gray_border_subject)
        cl_subject.visibility = View.GONE
    }

    /**
     * Builds a bottom-sheet month picker; the six flags show year and month only, and choosing a
     * month scrolls the calendar to it.
     */
    private fun initTimePicker() {
        // 时间选择器
        val typeBooleanArray = booleanArrayOf(true, true,
            false,
            false,
            false, false)
        pvTime = TimePickerBuilder(baseActivity!!, OnTimeSelectListener { date, v ->
            val year = SimpleDateFormat("yyyy-M").format(date)
            var yearList = year.split("-")
            calendarView.scrollToCalendar(yearList[0].toInt(), yearList[1].toInt())
        })
            .setTimeSelectChangeListener {

            }//日期改时的监听
            .setType(typeBooleanArray) //年月日时分秒 的显示与否
            .isDialog(true) //是否显示为对话框样式
            .addOnCancelClickListener {

            }
            .setLineSpacingMultiplier(2.0f)    //设置间距倍数
            .build()

        // When the picker is a dialog, its container is full width at the bottom with no side
        // margins, and its window slides in with the background dimmed to 0.3.
        pvTime!!.dialog?.let {
            var parent = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
            parent.leftMargin = 0
            parent.rightMargin = 0
            pvTime!!.dialogContainerLayout!!.layoutParams = parent
            val window = it.window
            if (window != null) {
                window.setWindowAnimations(R.style.picker_view_slide_anim)
                window.setGravity(Gravity.BOTTOM)
                window.setDimAmount(0.3f)
            }
        }

    }

    private var mDotEvents: List<CalendarDay> = ArrayList()
    private var tempCourseList: ArrayList<Course> = ArrayList()
    /**
     * Captured once when the fragment is created, so a fragment kept open past midnight still
     * compares against the earlier day.
     */
    private val today = SafeLocalData.now()
    /**
     * True once an opening arrow rotation has finished; it sets the direction of the next
     * rotation.
     */
    private var state = false
    /**
     * Toggles the subject label panel: showing moves the list from minus its height down to 0
     * after making the panel visible, and hiding moves it back up and hides the panel only when
     * that animation ends.
     */
    override fun showPop() {

        // The height is read now; if the list has not been laid out yet it is 0 and the slide has
        // no distance.
        val height: Float = rv_subjectLabel.height.toFloat()
        if (pop_subjectsLable.visibility != View.VISIBLE) {

            rv_subjectLabel.translationY = -height
            pop_subjectsLable.visibility = View.VISIBLE
            var scalingAnim = ObjectAnimator.ofFloat(rv_subjectLabel, "translationY", -height, 0f)
            scalingAnim.interpolator = AccelerateDecelerateInterpolator()
            scalingAnim.duration = 500
            scalingAnim.start()

            jianTouRotation()
        } else {

            var scalingAnim = ObjectAnimator.ofFloat(rv_subjectLabel, "translationY", 0f, -height)
            scalingAnim.interpolator = AccelerateDecelerateInterpolator()
            scalingAnim.duration = 500
            scalingAnim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    pop_subjectsLable.visibility = View.GONE
                }

                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
            scalingAnim.start()

            jianTouRotation()
        }
    }


    private var currentAnimation: ObjectAnimator? = null

    /**
     * Spins the arrow half a turn to 180 degrees, from 0 when opening or from 360 when closing,
     * and at the end resets the rotation to 0 while swapping to the up or down image so the arrow
     * keeps the same look.
     */
    private fun jianTouRotation() {

        val show = !state
        // A running rotation is cancelled first, so quick taps never stack two animators on the
        // arrow.
        if (currentAnimation != null) {
            currentAnimation!!.cancel()
            currentAnimation = null
        }
        val f = if (show) 0f else 360f
        iv_jiantou.rotation = 0f

        currentAnimation = ObjectAnimator.ofFloat(iv_jiantou, "rotation", f, 180f)
        currentAnimation!!.interpolator = AccelerateDecelerateInterpolator()
        currentAnimation!!.duration = 500
        val fromCancel = booleanArrayOf(false)
        currentAnimation!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                iv_jiantou.rotation = 0f
                // Android calls onAnimationEnd after onAnimationCancel, so the flag keeps a
                // cancelled spin from changing the image or state.
                if (fromCancel[0]) {
                    return
                }
                if (show) {
                    iv_jiantou.setImageResource(R.mipmap.icon_shangjiantou)
                } else {
                    iv_jiantou.setImageResource(R.mipmap.icon_xiajiantou)
                }
                state = show
                currentAnimation = null
            }

            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationCancel(animation: Animator) {
                fromCancel[0] = true
            }

            override fun onAnimationRepeat(animation: Animator) {}
        })
        currentAnimation!!.start()
    }


    /**
     * Rebuilds the day marks for all courses, one major, or one course of one major; every call in
     * this file uses the defaults, so all courses are shown, and a non-zero course with major 0
     * matches no branch and changes nothing.
     */
    private fun validate(tempMajorId: Int = 0, tempCourseId: Int = 0) {

        Debuger.print("tempMajorId = $tempMajorId  tempCourseId = $tempCourseId")
        when {
            tempMajorId == 0 && tempCourseId == 0 -> {//全部专业 全部课程
                Debuger.print("//全部专业 全部课程")
                ArrayList<Course>().clear()
                // monthCourseInfos must be an ArrayList at runtime for this cast to pass;
                // setNewCousrData always assigns one.
                val monthCourseInfoList: ArrayList<MonthCourseInfo> = monthCourseInfos as ArrayList<MonthCourseInfo>
                Debuger.print("---monthCourseInfoList.size = ${monthCourseInfoList.size}")
                setSchemeDate(monthCourseInfoList)
            }
            tempMajorId != 0 && tempCourseId == 0 -> {//单个专业下的全部课程
                Debuger.print("//单个专业下的全部课程")
                val tempCourses = ArrayList<Course>()

                val monthCourseInfoList = ArrayList<MonthCourseInfo>()
                monthCourseInfoList.clear()
                // Each month entry is copied with only the matching course infos and its date, and
                // dates left with no match are dropped, so their marks disappear.
                monthCourseInfos.forEach {
                    val courseMajorInfoVoList = ArrayList<CourseMajorInfoVo>()
                    courseMajorInfoVoList.clear()
                    it.courseMajorInfoVos.forEach { courseMajorInfoVo ->
                        if (courseMajorInfoVo.majorId == tempMajorId) {
                            courseMajorInfoVoList.add(courseMajorInfoVo)
                        }
                    }
                    if (courseMajorInfoVoList.isNotEmpty()) {
                        val monthCourseInfo = MonthCourseInfo(emptyList(), "", "");
                        monthCourseInfo.courseMajorInfoVos = courseMajorInfoVoList
                        monthCourseInfo.date = it.date
                        monthCourseInfoList.add(monthCourseInfo)
                    }
                }
                tempCourses.clear()
                Debuger.print("---monthCourseInfoList.size = ${monthCourseInfoList.size}")
                setSchemeDate(monthCourseInfoList)
            }
            tempCourseId != 0 && tempMajorId != 0 -> {//具体到单个课程
                Debuger.print("//具体到单个课程")
                val tempCourses = ArrayList<Course>()
                val monthCourseInfoList = ArrayList<MonthCourseInfo>()
                monthCourseInfoList.clear()
                monthCourseInfos.forEach {
                    val courseMajorInfoVoList = ArrayList<CourseMajorInfoVo>()
                    courseMajorInfoVoList.clear()
                    it.courseMajorInfoVos.forEach { courseMajorInfoVo ->
                        if (courseMajorInfoVo.majorId == tempMajorId && courseMajorInfoVo.courseId == tempCourseId) {
                            courseMajorInfoVoList.add(courseMajorInfoVo)
                        }
                    }
                    if (courseMajorInfoVoList.isNotEmpty()) {
                        val monthCourseInfo = MonthCourseInfo(emptyList(), "", "");
                        monthCourseInfo.courseMajorInfoVos = courseMajorInfoVoList
                        monthCourseInfo.date = it.date
                        monthCourseInfoList.add(monthCourseInfo)
                    }
                }
                tempCourses.clear()
                Debuger.print("---monthCourseInfoList.size = ${monthCourseInfoList.size}")
                setSchemeDate(monthCourseInfoList)
            }
        }
    }

    /**
     * Marks each date after today with "#F76F6F"; a past or current date gets "#999999" when any
     * attendFlag is 0 and "#4AD184" otherwise, including when it has no entries. For example,
     * flags 1 and 0 give "#999999".
     */
    private fun setSchemeDate(monthCourseInfos: ArrayList<MonthCourseInfo>) {
        val map = HashMap<String, com.haibin.calendarview.Calendar>()
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        monthCourseInfos.forEach {
            val parse = LocalDate.parse(it.date, formatter)
            val year = parse.year
            val month = parse.month.value
            val day = parse.dayOfMonth
            when {
                parse.compareTo(today) > 0 -> {
                    Debuger.print("${it.date} 有课  ")
                    // The key is the marker's toString, so a repeated date overwrites the earlier
                    // entry, and setSchemeDate below replaces the whole set of marks at once.
                    map[getSchemeCalendar(year, month, day, Color.parseColor("#F76F6F")).toString()] =
                        getSchemeCalendar(year, month, day, Color.parseColor("#F76F6F"))
                }
                else -> {
                    var hasTrue = false
                    it.courseMajorInfoVos.forEach {
                        when (it.attendFlag) {
                            0 -> {
                                hasTrue = true
                            }
                        }
                    }
                    when {
                        hasTrue -> {
                            map[getSchemeCalendar(year, month, day, Color.parseColor("#999999")).toString()] =
                                getSchemeCalendar(year, month, day, Color.parseColor("#999999"))
                            Debuger.print("${it.date} 未出勤  ")
                        }
                        else -> {
                            map[getSchemeCalendar(year, month, day, Color.parseColor("#4AD184")).toString()] =
                                getSchemeCalendar(year, month, day, Color.parseColor("#4AD184"))
                            Debuger.print("${it.date} 已出勤   ")
                        }
                    }
                }
            }
        }
        calendarView.setSchemeDate(map)
    }

    /**
     * Uses the same colour rules as setSchemeDate but reads isSign on the day's schedules; null
     * schedules leave hasTrue false, so such a past date is marked "#4AD184".
     */
    private fun setNewSchemeDate(calendarDataResp2: List<CalendarDataResp2>) {
        val map = HashMap<String, com.haibin.calendarview.Calendar>()
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        calendarDataResp2.forEach {
            val parse = LocalDate.parse(it.date, formatter)
            val year = parse.year
            val month = parse.month.value
            val day = parse.dayOfMonth
            when {
                parse.compareTo(today) > 0 -> {
                    Debuger.print("${it.date} 有课  ")
                    map[getSchemeCalendar(year, month, day, Color.parseColor("#F76F6F")).toString()] =
                        getSchemeCalendar(year, month, day, Color.parseColor("#F76F6F"))
                }
                else -> {
                    var hasTrue = false
                    it.schedules?.forEach {
                        when (it.isSign) {
                            0 -> {
                                hasTrue = true
                            }
                        }
                    }
                    when {
                        hasTrue -> {
                            map[getSchemeCalendar(year, month, day, Color.parseColor("#999999")).toString()] =
                                getSchemeCalendar(year, month, day, Color.parseColor("#999999"))
                            Debuger.print("${it.date} 未出勤  ")
                        }
                        else -> {
                            map[getSchemeCalendar(year, month, day, Color.parseColor("#4AD184")).toString()] =
                                getSchemeCalendar(year, month, day, Color.parseColor("#4AD184"))
                            Debuger.print("${it.date} 已出勤   ")
                        }
                    }
                }
            }
        }
        calendarView.setSchemeDate(map)
    }

    /**
     * Builds a marker calendar holding only the date, colour and scheme text, which defaults to
     * "".
     */
    private fun getSchemeCalendar(year: Int, month: Int, day: Int, color: Int, text: String = ""): com.haibin.calendarview.Calendar {
        val calendar = com.haibin.calendarview.Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.schemeColor = color
        calendar.scheme = text
        return calendar
    }

    override fun popupResourcePanel(data: ArrayList<CourseFilesResp2>) {

        // An empty reply only shows a toast, leaving list and the dialog as they were.
        if (data.isEmpty()) {
            ToastUtils.showShort("资料文件未上传")
        } else {
            data.forEach {

                var downInfo: DownInfo? = null
                // Videos are looked up by downloadId; other files by the same prefixed URL that
                // cacheFile saves, so earlier downloads show their saved state and progress.
                if (it.isCourseVideo == "1") {
                    downInfo = dbDownUtil!!.queryDownByVideoId(it.downloadId)

                } else {
                    downInfo = dbDownUtil!!.queryDownByUrl("https://static.example/" + it.resourceUrl)

                }
                if (downInfo != null) {
                    it.downState = downInfo.stateInte
                    it.readLength = downInfo.readLength
                    it.countLength = downInfo.countLength
                    it.savePath = downInfo.savePath
                    it.playBackVideoId = downInfo.videoId ?: ""
                    it.liveRoomId = downInfo.roomId
                    it.signalFilePath = downInfo.signalFilePath

                }

            }
            // list becomes the shared model that the dialog callbacks and sendMsgToDialog change
            // in place.
            list = data

            fileDownLoadDialog = FileDownLoadDialog(baseActivity!!, data, object :
                FileDownLoadDialog.OnClickListener {
                override fun onItemListener(itemData: CourseFilesResp2) {
                    try {
                        Debuger.print("====================XXX" + itemData.resourceUrl)
                        // Both branches ask for storage permission before registCache; non-video
                        // files also need a non-empty resourceUrl, and the early return leaves
                        // only this listener call.
                        when (itemData.isCourseVideo == "1") {
                            true -> {
                                PermissionManager.storagePermission(baseActivity!!, {
                                    mPresenter?.registCache(itemData, list.indexOf(itemData))
                                })
                            }
                            else -> {
                                if (TextUtils.isEmpty(itemData.resourceUrl)) {
                                    ToastUtils.showShort("文件路径不能为空")
                                    return
                                }
                                PermissionManager.storagePermission(baseActivity!!, {
                                    mPresenter?.registCache(itemData, list.indexOf(itemData))
                                })

                            }
                        }
                    }catch (e:Exception){
                        Debuger.print("======================$e")
                    }
                }

                override fun onFileState(itemData: CourseFilesResp2, position: Int) {


                    // Stores the item back at the dialog position before any check, so list
                    // mirrors what the dialog shows.
                    list[position] = itemData
                    //非wifi网络加提示
                    if ((DisposalApp.getApp()?.currentUser?.extraInfo?.customerInfo?.isMNetworkDownload ?: 0) == 0
                        && AppUtil.isMobileNet(baseActivity!!)
                    ) {
                        CustomDialog.Builder(baseActivity!!)
                            .setContentView(R.layout.dialog_training_tips_layout)
                            .setText(R.id.tv_content, "当前为非wifi环境 \n 您确定要下载？")
                            .addActionWihtoutDissmiss(R.id.tv_left, "取消", { _, it -> it.dismiss() })
                            .addActionWihtoutDissmiss(R.id.tv_right, "确认", { _, it ->
                                it.dismiss()
                                mPresenter?.registCache(itemData, position)
                            })
                            .show()
                        return
                    }
                    Debuger.print("====================XXX" + itemData.resourceUrl)
                    mPresenter?.registCache(itemData, position)
                }

            })
        }
    }

    //缓存
    override fun cacheFile(itemData: CourseFilesResp2, position: Int) {
        // Downloads a non-video file into the app's disk files folder under the same prefixed URL
        // that popupResourcePanel looks up, and routes every listener callback to sendMsgToDialog.
        val url = "https://static.example/" + itemData.resourceUrl
        Debuger.print("开始缓存 --------$url")
        val fileDir = FileUtil.getDiskFilesDir(baseActivity!!)
        // The local name is resourceName plus the URL's extension, with path separators replaced
        // so the file stays in fileDir.
        outputFile = File(fileDir, toFileName(itemData.resourceName + "." + itemData.resourceUrl.pathExtension()))
        val info = DownInfo()
        info.name = itemData.resourceName
        info.coursewareId = itemData.resourceId
        // learnId must hold a number here, because toLong throws on an empty or non-numeric
        // string.
        info.scheduleId = learnId.toLong()
        info.url = url
        info.fileType = 0
        info.savePath = outputFile.absolutePath
        info.videoId = itemData.downloadId
        info.roomId = itemData.downloadId
        info.updateProgress = true
        info.listener = object : HttpDownOnNextListener<DownInfo>() {
            override fun onStart(downInfo: DownInfo) {
                Debuger.print("onStart（）             ---》")
                sendMsgToDialog(downInfo)
            }

            override fun onError(e: Throwable, downInfo: DownInfo) {
                Debuger.print("onError（）             ---》")
                sendMsgToDialog(downInfo)
                ToastUtils.showShort(downInfo.name + " 下载异常")
            }

            override fun updateProgress(downInfo: DownInfo) {
                // Percentage for the log only: readLength 250 of countLength 1000 gives 25.
                val i = (downInfo.readLength.toDouble() * 100 / downInfo.countLength).toInt()
                Debuger.print("updateProgress===" + downInfo.name + "--->" + i + " %")
                sendMsgToDialog(downInfo, true)
            }

            override fun onComplete(downInfo: DownInfo) {
                Debuger.print("onComplete（）文件保存地址---》" + downInfo.savePath + "  文件url---》" + downInfo.url)
                // Completion is posted on EventBus as BusEvent(0, downInfo) before the dialog row
                // is updated.
                EventBus.getDefault().post(BusEvent(0, downInfo))
                sendMsgToDialog(downInfo)
            }
        }
        HttpDownManager.getInstance().startDown(info)
        // The record is saved right after the start, so a later popupResourcePanel finds it by
        // URL.
        DbDownUtil.getInstance().save(info)
    }

    /**
     * For example, "a/b\c" becomes "a_b_c".
     */
    private fun toFileName(name: String): String {
        return name.replace('/', '_').replace('\\', '_')
    }

    /**
     * One counter is shared by every download, so the throttle below counts progress calls from
     * all files together.
     */
    private var filter = 0
    @Synchronized
    fun sendMsgToDialog(downInfo: DownInfo, update: Boolean = false, count: Int = 30) {
        if (update) {
            filter++
            if (filter % count == 0) {
                var index = 0
                list.forEach {
                    if ((it.isCourseVideo == "1" && it.downloadId == downInfo.videoId) || it.resourceId == downInfo.coursewareId) {
                        it.downState = downInfo.stateInte
                        it.readLength = downInfo.readLength
                        it.countLength = downInfo.countLength
                        it.savePath = downInfo.savePath
                        it.signalFilePath = downInfo.signalFilePath ?: ""

                        // The list index is used as the dialog adapter position, so list order
                        // must match the dialog's item order.
                        fileDownLoadDialog.thisAdapter.notifyItemChanged(index)
                    }
                    index++

                }
            }
        } else {

            var index = 0
            list.forEach {
                if ((it.isCourseVideo == "1" && it.downloadId == downInfo.videoId) || it.resourceId == downInfo.coursewareId) {
                    it.downState = downInfo.stateInte
                    it.readLength = downInfo.readLength
                    it.countLength = downInfo.countLength
                    it.savePath = downInfo.savePath
                    it.signalFilePath = downInfo.signalFilePath ?: ""
                    fileDownLoadDialog.thisAdapter.notifyItemChanged(index)
                }
                index++
            }

        }
    }

    /**
     * Builds a video download record with fileType 2, prepares the DownloadManager on the app's
     * "/download/" folder, and creates a playback task for teachMethod 1 or a recorded-video task
     * for teachMethod 2; any other method creates no task.
     */
    override fun videoCache(data: CourseFilesResp2, token: String) {
        val info = DownInfo()
        info.name = data.resourceName
        info.coursewareId = data.resourceId
        info.scheduleId = data.scheduleId
        info.url = data.resourceUrl
        info.fileType = 2 //typeFile 2
        info.downloadType = data.teachMethod

        info.videoId = data.downloadId
        info.roomId = data.downloadId
        info.sessionId = 0L
        // The manager is fetched lazily and kept for later calls.
        if (downloadManager == null) {
            downloadManager = DownloadManager.getInstance(baseActivity!!)
        }
        val downLoadPath = baseActivity!!.filesDir.absolutePath + "/download/"
        info.savePath = downLoadPath
        Debuger.print("视频下载 -----文件缓存路径=" + info.videoId)
        downloadManager?.setTargetFolder(downLoadPath)
        downloadManager?.loadDownloadInfo(true)
        var downloadObservable3: Observable<DownloadTask>? = null
        if (data.teachMethod == 1) {
            Debuger.print("回放--cache")
            Debuger.print("name = " + data.resourceName + " /  roomId = " + data.downloadId)
            downloadObservable3 =
                downloadManager?.newPlaybackDownloadTask(data.resourceName, data.downloadId
                    .toLong(), 0L, token, "回放下载")
            // When the task is created, the work continues on the main thread in download; an
            // error is only printed.
            downloadObservable3?.observeOn(AndroidSchedulers.mainThread())?.subscribe({ task: DownloadTask ->
                download(data, info)
            }) { throwable: Throwable -> throwable.printStackTrace() }
        } else if (data.teachMethod == 2) {
            Debuger.print("录播--cache")
            downloadObservable3 =
                downloadManager?.newVideoDownloadTask(
                    data.resourceName,
                    data.downloadId.toLong(),
                    token, "录播下载"
                )
            downloadObservable3?.observeOn(AndroidSchedulers.mainThread())?.subscribe({ task: DownloadTask ->

                download(data, info)

            }) { throwable: Throwable -> throwable.printStackTrace() }
        }
    }

    /**
     * Saves the record, then takes the last task among all tasks whose room id (record type 1) or
     * video id (record type 2) equals downloadId, attaches a listener holding info, data and this
     * fragment, and starts it; with no match nothing starts.
     */
    fun download(data: CourseFilesResp2, info: DownInfo) {
        dbDownUtil!!.save(info)
        var task: DownloadTask? = null
        downloadManager?.allTasks?.forEach {
            if (it.videoDownloadInfo.roomId == data.downloadId.toLong() && it.videoDownloadInfo.recordType == 1) {
                task = it
            }
            if (it.videoDownloadInfo.videoId == data.downloadId.toLong() && it.videoDownloadInfo.recordType == 2) {
                task = it
            }
        }
        task?.downloadListener = CalendarFragment1DownloadListener(info, data, this)
        task?.start()
    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * Turns each schedule card into a MonthCourseInfo with an empty third field, clears learnId
     * and courseId, and repaints marks for all courses; on the first load it also labels the
     * header "全部专业" and jumps to today.
     */
    override fun setNewCousrData(data: CourseCalandResp, isFirst: Boolean) {
        val list = ArrayList<MonthCourseInfo>()
        val size = data.classScheduleCard.size
        for (i in 0 until size) {
            list.add(MonthCourseInfo(data.classScheduleCard[i].courseMajorInfoVos, data.classScheduleCard[i].date, ""))
        }
        learnId = ""
        courseId = ""
        monthCourseInfos = list
        validate()
        if (isFirst) {
            var allCourse: TextView? = null
            try {
                // tv_all_course is optional in the header; when it is absent only the label update
                // is skipped.
                allCourse = thatHead?.findViewById(R.id.tv_all_course)
            } catch (e: Exception) {
            }
            allCourse?.text = "全部专业"
            calendarView.scrollToCurrent()
        }
    }




    /**
     * Created on the first videoCache call and reused after that.
     */
    private var downloadManager: DownloadManager? = null
    /**
     * Assigned from the header in configView; any use before that throws.
     */
    private lateinit var calendarView: CalendarView
    private var courseDialog: CourseDialog? = null
    private var majorIdInt: Int = 0
    private var courseIdInt: Int = 0

    private lateinit var model: CourseResp
    /**
     * Source of every validate pass; assigned by setNewData(CourseResp) or setNewCousrData.
     */
    private lateinit var monthCourseInfos: List<MonthCourseInfo>

    private lateinit var majorList: List<Major>
    /**
     * Working list of the shown major's courses, or of all majors in the merged view; the subject
     * views read their first three entries.
     */
    private var courseList: ArrayList<Course1> = ArrayList()
    private var subjectTableList: ArrayList<Course1> = ArrayList()
    /**
     * Courses with a non-empty name; the label list is taken from its fourth entry on.
     */
    private var courseList_new: ArrayList<Course1> = ArrayList()

    private lateinit var majorAdapter: MajorAdapter
    private lateinit var subjectLabelAdapter: SubjectLableAdapter

    private lateinit var layout_empty: View

    /**
     * Bound to the session list in configView and passed to subjectTaskAdapter with each day's
     * data.
     */
    private lateinit var countDownCenter: ICountDownCenter
    private lateinit var outputFile: File
    private lateinit var pvTime: TimePickerView
    internal lateinit var dbDownUtil: DbDownUtil
    private lateinit var fileDownLoadDialog: FileDownLoadDialog
    /**
     * Files of the open download dialog; it is replaced by popupResourcePanel and then changed in
     * place by the dialog callbacks and sendMsgToDialog.
     */
    lateinit var list: ArrayList<CourseFilesResp2>
    private var thatHead: View? = null


    /**
     * Read from the "stdStage" argument and sent with every month request.
     */
    private var stdStage: String? = null

    /**
     * Colours only the calendar day equal to the given date with red_F76F6F.
     */
    inner class TodayDecorator(private val instance: LocalDate) : DayViewDecorator {
        override fun shouldDecorate(day: CalendarDay): Boolean {
            return instance.isEqual(day.date)
        }

        override fun decorate(view: DayViewFacade) {
            view.addSpan(ForegroundColorSpan(resources.getColor(R.color.red_F76F6F)))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_calendar1
    }




    override fun onDestroyView() {
        super.onDestroyView()
    }
}
