/*
 * Fragment that shows the detail of one course inside a live room: the teacher, name, time,
 * difficulty, trial label and a chapter list that can be swapped for the host's chat view. Loading
 * starts in initData, which asks the presenter for the course detail; the presenter answers
 * through getCourseInfoFinish, which fills the views, applies the saved sort order, marks the
 * current chapter and scrolls to it. Clicking a chapter repeats the same load with a new cpId. The
 * host MyPBRoomActivityNew calls the public methods, which forward to the presenter, and several
 * result callbacks hand their data back to that activity.
 */
package cn.dranerex.school.mvp.controller.activity.live

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager

import cn.dranerex.school.R
import cn.dranerex.school.adapter.PBRoomInfoCourseAdapter
import cn.dranerex.school.base.context.BaseFragment
import cn.dranerex.school.communication.request.ShareInfoReq
import cn.dranerex.school.communication.response.CourseClassDetailResp
import cn.dranerex.school.communication.response.CourseClassDetailResp2
import cn.dranerex.school.communication.response.MyShareListResp2
import cn.dranerex.school.communication.response.TeachInfo3
import cn.dranerex.school.mvp.contract.PBRoomInfoContract
import cn.dranerex.school.mvp.controller.activity.MyPBRoomActivityNew
import cn.dranerex.school.mvp.controller.activity.PBRoomTeacherActivity
import cn.dranerex.school.mvp.presenter.PBRoomInfoPresenter
import cn.dranerex.school.widget.GlideUtil
import cn.dranerex.school.widget.dialog.CallTeacherDialog

import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.SharedPreferencesUtil
import com.umeng.socialize.bean.SHARE_MEDIA

import kotlinx.android.synthetic.main.fragment_pb_room.*

import org.jetbrains.anko.internals.AnkoInternals

/**
 * scheduleId is the cpId of the current chapter and is replaced whenever a chapter is clicked;
 * learnId goes with every presenter request.
 */
class PBRoomInfoFragment(
    var scheduleId: String,//选中的cpId
    var learnId: String,//majorId/learnId
    var modelData: CourseClassDetailResp2?,
) :
    BaseFragment<PBRoomInfoContract.View, PBRoomInfoContract.Presenter>(),
    PBRoomInfoContract.View {

    private var pbRoomInfoCourseAdapter: PBRoomInfoCourseAdapter? = null//课程列表

    /**
     * Only assigned when a chapter matches scheduleId, so if nothing matches it keeps its earlier
     * value.
     */
    private var selectPostion = 0//选中的课的下标

    private var isSelectChat = false//是否选中聊天

    /**
     * True means descending by index; changeListSort reloads it from the stored preference each
     * time it runs.
     */
    private var isSort = false//列表正序还是反序

    override fun initPresenter(): PBRoomInfoPresenter = PBRoomInfoPresenter()

    override fun getLayoutId(): Int = R.layout.fragment_pb_room

    override fun configView() {

        //章节，列表
        pbRoomInfoCourseAdapter = PBRoomInfoCourseAdapter()
        this.rv_show.adapter = pbRoomInfoCourseAdapter
        pbRoomInfoCourseAdapter?.let {
            // The clicked cpId becomes scheduleId before the reload, so getCourseInfoFinish marks
            // that chapter as selected.
            it.setOnItemClickListener { adapter, view, position ->
                scheduleId = it.data[position]?.cpId.toString()//选中的cpId
                mPresenter?.getCourseInfo(it.data[position]?.cpId.toString(), learnId.toString())
            }
        }

        //老师
        this.tv_teacher_name2?.setOnClickListener {
            val params = ArrayList<Pair<String, Any>>()
            // Taken from the last loaded detail; before any load this is the string "null".
            params.add(Pair("teachId", modelData?.courseInfo?.empId.toString()))
            params.add(Pair("learnId", learnId))
            Debuger.print("跳转页面：${PBRoomTeacherActivity::class.simpleName}," + "参数:${params.toMap()}")
            this@PBRoomInfoFragment.activity?.run {
                RxActivityResult
                    .on(this@PBRoomInfoFragment)
                    .startIntent(AnkoInternals.createIntent(this, PBRoomTeacherActivity::class.java, params.toTypedArray()))
                    .subscribe {
                        val data = it.data()
                        val resultCode = it.resultCode()
                        val targetUI = it.targetUI()
                    }
            }
        }

        //聊天
        this.iv_change_style?.setOnClickListener {
            // The list and the chat are shown alternately; the sort button is hidden while chat is
            // shown, and the icon changes to match the current mode.
            isSelectChat = !isSelectChat
            if (!isSelectChat) {
                this.rv_show?.isVisible = true
                (this.activity as? MyPBRoomActivityNew)?.setChatFragmentVis(false)
                GlideUtil.intoView(this.iv_change_style, R.mipmap.icon_liaotian_new)
                this.iv_sort.isVisible = true
            } else {
                this.rv_show?.isVisible = false
                (this.activity as? MyPBRoomActivityNew)?.setChatFragmentVis(true)
                GlideUtil.intoView(this.iv_change_style, R.mipmap.icon_zhangjie_new)
                this.iv_sort.isVisible = false
            }
        }

        //排序
        this.iv_sort?.setOnClickListener {
            // Passing true flips the saved order and stores the new value.
            changeListSort(true)
        }

    }

    override fun initData() {
        // The first load uses the scheduleId given to the constructor.
        mPresenter?.getCourseInfo(scheduleId, learnId.toString())
    }

    /**
     * 列表正序和反序
     */
    private fun changeListSort(isTouch: Boolean) {
        // Needs modelData with a non-null courseList; an empty list returns early and leaves the
        // icon and the order as they are.
        if (modelData?.courseList!!.isEmpty()) {
            return
        }
        // The order is kept in the "listsort" preference, so it is shared by every opening of this
        // screen; with isTouch false the saved order is applied again unchanged.
        isSort = SharedPreferencesUtil.getInstance()?.getBoolean("listsort") as Boolean
        if (isTouch) {
            isSort = !isSort
        }
        SharedPreferencesUtil.getInstance()?.putBoolean("listsort", isSort)
        GlideUtil.intoView(this.iv_sort, if (isSort) R.mipmap.s_list_rever else R.mipmap.s_list_sort)
        // Example with indices 1, 2, 3: when isSort is true the result is o2 minus o1, giving 3,
        // 2, 1; otherwise o1 minus o2 gives 1, 2, 3.
        val comparator = Comparator<CourseClassDetailResp> { o1, o2 ->
            if (isSort) {
                val f1 = o2.index
                val f2 = o1.index
                f1 - f2
            } else {
                val f1 = o1.index
                val f2 = o2.index
                f1 - f2
            }
        }
        // sortedWith builds a new list, which replaces courseList; in getCourseInfoFinish, model
        // is the same object as modelData, so the later loop sees the sorted list.
        modelData?.courseList = modelData?.courseList?.sortedWith(comparator)!!
        pbRoomInfoCourseAdapter?.setNewData(modelData?.courseList)
    }

    /** 获取课程详情结束 */
    override fun getCourseInfoFinish(model: CourseClassDetailResp2?) {
        // Stored first so that changeListSort and getCourseInfo work on this response.
        modelData = model

        //讲师
        this.tv_teacher_name2.text = model?.courseInfo?.teachName.toString()
        //课名
        this.tv_course_name.text = model?.courseInfo?.cpName
        //上课时间
        this.tv_course_time.text = "上课日期: ${model?.courseInfo?.startTime}"

        //难度
        model?.courseInfo?.fireLv.let {
            // A value of "3" hides the fourth and fifth icons; any other value, null included,
            // shows them.
            when (it) {
                "3" -> {//3个火儿
                    this.iv_tint4.isVisible = false
                    this.iv_tint5.isVisible = false
                }
                else -> {
                    this.iv_tint4.isVisible = true
                    this.iv_tint5.isVisible = true
                }
            }
        }

        //试看
        if (model?.courseInfo?.lookTime == 0) {
            // Only a lookTime of exactly 0 hides the trial label; null also shows it.
            this.tv_shikan?.isVisible = false
        } else {
            this.tv_shikan?.isVisible = true
        }
        //学习人数
        val numArr = (500..1000)
        // The count is not in the response: a new number from 500 to 1000 inclusive is drawn on
        // every load.
        val num = numArr.random()
        this.tv_student_study_count.text = "${num}人学习"

        //章节列表
        if (model?.courseList?.isNotEmpty()!!) {

            //章节
            this.tv_course_count.text = "共${model?.courseList?.size}节"
        }

        // Applied before the selected index is found so the freshly loaded list takes the saved
        // order; passing false keeps that order from flipping.
        changeListSort(false)

        //当前正在学习的章节角标
        model?.courseList?.forEachIndexed { index, courseClassDetailResp ->
            if (courseClassDetailResp.cpId.toString() == scheduleId) {
                // Because sorting runs first, selectPostion is an index in the sorted order that
                // the adapter receives.
                courseClassDetailResp.isSelect = true
                selectPostion = index//选中的下标
            }
        }
        //收藏标识
        (activity as? MyPBRoomActivityNew)?.getCollectStatus(model)
        // The adapter gets the sorted list with the selection flag set.
        pbRoomInfoCourseAdapter?.setNewData(model?.courseList)
        //当前选中课程
        if (selectPostion != -1) {
            // The offset of 0 places the selected chapter at the top of the list.
            this.rv_show?.scrollToPosition(selectPostion)
            ((this.rv_show.layoutManager) as LinearLayoutManager).scrollToPositionWithOffset(selectPostion, 0)
        }


    }

    /**
     * 获取当前课程详情
     */
    fun getCourseInfo(): CourseClassDetailResp2 {
        // Throws if called before the first detail has loaded.
        return modelData!!
    }

    /**
     * 收藏和取消收藏
     */
    fun collectTraining(cpId: String, isMark: Int, courseId: String) {
        // The fragment's learnId is added to the caller's values.
        mPresenter?.collectTraining(cpId, isMark, courseId, learnId)
    }

    /**
     * 呼叫老师的弹窗
     */
    fun getCallTeacherInfo() {
        mPresenter?.getCallTeacherInfo()
    }

    /**
     * 根据类型分享不同的内容
     * @param model 分享内容
     * @param type 分享类型
     */
    fun editShareInfo(model: ShareInfoReq, type: SHARE_MEDIA?) {
        mPresenter?.editShareInfo(model, type)
    }

    /** 获取呼叫老师信息结束 */
    override fun getCallTeacherInfo(model: TeachInfo3) {
        // Needs an attached activity; the dialog shows the teacher data from TeachInfo3.
        CallTeacherDialog(this.activity!!, R.style.BottomSheetDialog, model).show()
    }

    override fun getWatchMoneyFinish(money: Int, time: String) {
        // The host shows the fee dialog only when the fee is above zero.
        if (money > 0) {
            (activity as? MyPBRoomActivityNew)?.showMoneyDialog(money, time)
        }
    }

    /** 获取听课费用 */
    fun getWatchMoney(time: String, courseId: String) {
        // The course id is sent as the presenter's scheduleId argument, not this fragment's
        // scheduleId.
        mPresenter?.getWatchMoney(scheduleId = courseId, time = time)
    }

    /** 听课记录 */
    fun setWatchRecord(
        startTime: Long,
        endTime: Long,
        point: Int,
        courseId: String,
        majorId: String,
    ) {
        mPresenter?.setWatchRecord(
            startTime = startTime,
            endTime = endTime,
            point = point,
            courseId = courseId,
            majorId = majorId)
    }

    /**
     * A hard cast, so the host activity must be MyPBRoomActivityNew.
     */
    override fun editShareInfoFinish(model: MyShareListResp2, type: SHARE_MEDIA?) {
        (this.activity as MyPBRoomActivityNew).showEditShareInfo(model, type)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
