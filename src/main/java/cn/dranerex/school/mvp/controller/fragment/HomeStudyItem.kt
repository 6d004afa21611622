/*
 * Shows a student's enrolled program on the study home screen. getIntance serializes a LearnInfo
 * into the "data" argument, and configView parses it back into mData to paint the header, build
 * two shortcut grids and wire a draggable live-class button. initData asks the presenter for
 * recent live tasks, and getLivingTaskFinish stores them in modelTask. The live button and
 * showDialog read modelTask later to either enter one live class directly or list several. The
 * other presenter callbacks open a signing page, enter a live room or toggle a badge. Most
 * shortcuts launch activities through RxActivityResult with mData re-serialized to JSON, and three
 * are gated by showCallPhonePop while the student is at stage 1.
 */
package cn.dranerex.school.mvp.controller.fragment

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.EventbusBean.ResetStudentDataBean
import cn.dranerex.school.R
import cn.dranerex.school.adapter.NavigationAdapter
import cn.dranerex.school.adapter.StudyTaskDialog2Adapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.context.BaseFragment
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.HttpService
import cn.dranerex.school.communication.entity.NavigationItemBean
import cn.dranerex.school.communication.response.CourseInfo
import cn.dranerex.school.communication.response.CourseLive
import cn.dranerex.school.communication.response.CreatSignUrlResp
import cn.dranerex.school.communication.response.LearnInfo
import cn.dranerex.school.communication.response.RecentLivingTasksResp2
import cn.dranerex.school.constant.Constant
import cn.dranerex.school.manager.LiveVideoManager
import cn.dranerex.school.mvp.contract.HomeStudyContract
import cn.dranerex.school.mvp.controller.activity.CurriculumScheduleNewActivity
import cn.dranerex.school.mvp.controller.activity.EmptyActivity
import cn.dranerex.school.mvp.controller.activity.H5TopIcActivity
import cn.dranerex.school.mvp.controller.activity.LearningStatisticsNewActivity
import cn.dranerex.school.mvp.controller.activity.MyCollectActivity
import cn.dranerex.school.mvp.controller.activity.MyWorkOrderActivity
import cn.dranerex.school.mvp.controller.activity.PayInfoDetailActivity
import cn.dranerex.school.mvp.controller.activity.ServicePersonActivity
import cn.dranerex.school.mvp.controller.activity.WatchRecordActivity
import cn.dranerex.school.mvp.controller.activity.live.LiveRoomController
import cn.dranerex.school.mvp.controller.dialog.CustomDialog
import cn.dranerex.school.mvp.presenter.HomeStudyPresenter
import cn.dranerex.school.scheduler.DisposalApp
import cn.dranerex.school.utils.DensityUtil
import cn.dranerex.school.widget.FloorCountDownLib.Center
import cn.dranerex.school.widget.FloorCountDownLib.ICountDownCenter
import cn.dranerex.school.widget.GlideUtil
import cn.dranerex.school.widget.view.DragView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Acts as its own contract View, so the presenter created in initPresenter pushes results back
 * through the override callbacks below rather than through return values.
 */
class HomeStudyItem : BaseFragment<HomeStudyContract.View, HomeStudyContract.Presenter>(),
    HomeStudyContract.View {

    override fun initPresenter(): HomeStudyPresenter {
        return HomeStudyPresenter()
    }

    //数据
    private var dataString: String? = null
    /**
     * Parsed once from the "data" argument in configView and read by nearly every handler
     * afterwards. It stays null when the argument is missing or empty, and most handlers then fall
     * back to null-safe defaults.
     */
    private var mData: LearnInfo? = null

    /**
     * configView runs when the fragment's views exist, which every requireView() call here depends
     * on. It fills the header from mData only when the argument was present. The two grids and the
     * live button are wired in every case, so those handlers must tolerate a null mData.
     */
    override fun configView() {
        dataString = arguments?.getString("data")
        if (!dataString.isNullOrEmpty()) {
            Debuger.print("=======" + dataString + "===============")
            // A TypeToken is used to get the Type for Gson. The fields read below come straight
            // from the JSON that getIntance wrote.
            val type = object : TypeToken<LearnInfo?>() {}.type
            mData = Gson().fromJson<LearnInfo>(dataString, type)

            // Stage 1 or lower gets the red background and the unpaid-order text. Any higher stage
            // gets the green background and the purchase-success icon instead. This line throws if
            // the JSON carried no stdStage.
            if (mData!!.stdStage!! <= 1) {
                requireView()
                    .findViewById<LinearLayout>(R.id.ll_background)
                    .setBackgroundResource(R.mipmap.img_beijing_red)
                requireView().findViewById<TextView>(R.id.tv_order_no_pay).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_pay_tint).visibility = View.GONE
                // Only the exact string "0" hides the unpaid label. Any other value, including
                // null, leaves it visible.
                if (mData?.hasUnpaid == "0") {
                    requireView().findViewById<TextView>(R.id.tv_order_no_pay).visibility = View.GONE
                }else{
                    requireView().findViewById<TextView>(R.id.tv_order_no_pay).visibility = View.VISIBLE
                }
            } else {
                requireView()
                    .findViewById<LinearLayout>(R.id.ll_background)
                    .setBackgroundResource(R.mipmap.img_beijinglv)
                GlideUtil.intoView(
                    requireView().findViewById<ImageView>(R.id.iv_pay_tint),
                    R.mipmap.icon_goumaichenggong
                )
                requireView().findViewById<TextView>(R.id.tv_order_no_pay).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_pay_tint).visibility = View.VISIBLE
            }


            // A missing logo URL becomes an empty string, so the default circular icon is shown
            // instead.
            GlideUtil.intoMorenCirleView(
                activity!!,
                requireView().findViewById<ImageView>(R.id.iv_school_logo),
                mData?.unvsLogo ?: "",
                R.mipmap.icon_aihua2
            )
            // The school and major names are joined as "name(major)". A null part is rendered as
            // the text "null" by Kotlin string concatenation.
            requireView().findViewById<TextView>(R.id.tv_school_name).text =
                mData?.unvsName + '(' + mData?.pfsnName + ')'
            requireView().findViewById<TextView>(R.id.tv_grade).text = mData?.grade
            // The recruit type and the stage are shown as dictionary labels looked up by key in
            // the application object, not as the raw codes.
            requireView().findViewById<TextView>(R.id.tv_product_type).text =
                DisposalApp.getApp()?.getDetailFromDictInfo("recruitType", mData?.recruitType.toString())

            requireView().findViewById<TextView>(R.id.tv_student_status).text =
                DisposalApp.getApp()?.getDetailFromDictInfo("stdStage", mData?.stdStage.toString())
        }

        // Both grids read mData while building their item lists, so they must be built after the
        // parse above.
        initRecyclerView1()
        initRecyclerView2()
        // Tapping the unpaid label only shows a toast saying payment is not possible in the app.
        requireView().findViewById<TextView>(R.id.tv_order_no_pay).setOnClickListener {
            ToastUtils.showShort("App内暂时无法支付,请联系老师处理")
        }


        // The live button is a DragView, so a click also fires at the end of a drag. The isDrag
        // check below filters that case out so moving the button does not open anything.
        requireView().findViewById<DragView>(R.id.iv_live_icon)!!.setOnClickListener {
            try {

                if(requireView().findViewById<DragView>(R.id.iv_live_icon)!!.isDrag){
                    return@setOnClickListener
                }


                Debuger.print("=======SSSSSS===============")

                // This dialog is only shown when there are no live courses. In that case it
                // displays its empty placeholder. When courses exist, the handler returns early
                // before ever showing it.
                val dialog = CustomDialog.Builder(activity!!)
                    .setContentView(R.layout.dialog_recent_task2)
                val recycler = dialog.find<RecyclerView>(R.id.rv_study)
                val tv_title = dialog.find<TextView>(R.id.tv_title)
                val iv_dismiss = dialog.find<ImageView>(R.id.iv_dismiss)
                val ll_empty = dialog.find<LinearLayout>(R.id.ll_empty)

                val mBeans = ArrayList<CourseLive>()

                tv_title.text = "正在直播"
                // modelTask is filled only by getLivingTaskFinish, so before the presenter answers
                // this branch is skipped and the empty dialog appears.
                if (!modelTask?.courseLive.isNullOrEmpty() && modelTask?.courseLive?.size!! > 0) {
                    mBeans.addAll(modelTask?.courseLive as ArrayList<CourseLive>)
                    ll_empty.visibility = View.GONE
                    recycler.visibility = View.VISIBLE
                    // With exactly one live course the dialog is skipped and the player opens
                    // directly. With two or more, showDialog lists them so the user can pick one.
                    if (modelTask?.courseLive?.size == 1) {
                        val bean = modelTask?.courseLive!![0]

                        // Times are compared against System.currentTimeMillis(), so startTime and
                        // endTime are treated as epoch milliseconds. Entry opens up to one hour
                        // before the start. For example, a class starting in 30 minutes opens,
                        // while one starting in 2 hours shows "not yet class time". A class whose
                        // endTime has passed shows "course ended".
                        if(System.currentTimeMillis()<bean.startTime){
                            if((bean.startTime-System.currentTimeMillis())<60*60*1000){
                                LiveVideoManager.setupBJYPlayer(
                                    bean.cpId.toString(),
                                    bean.learnId,
                                    activity!!
                                )
                            }else{
                                ToastUtils.showShort("未到上课时间")
                            }

                        }else if(System.currentTimeMillis()>bean.endTime){
                            ToastUtils.showShort("课程已结束")
                        }else{
                            LiveVideoManager.setupBJYPlayer(
                                bean.cpId.toString(),
                                bean.learnId,
                                activity!!
                            )

                        }
                    } else {
                        showDialog()
                    }
                    // Returning here means the adapter and count-down setup below only run for the
                    // empty-list case.
                    return@setOnClickListener


                } else {
                    ll_empty.visibility = View.VISIBLE
                    recycler.visibility = View.GONE
                }


                iv_dismiss.setOnClickListener {
                    dialog.dissmiss()
                }

                val adapter = StudyTaskDialog2Adapter()

                // countDownCenter is replaced with a new Center every time a list dialog is built
                // and is bound to that dialog's RecyclerView. The adapter receives the same
                // instance, so rows tick through it. Only the latest dialog's instance is kept in
                // the field.
                countDownCenter = Center(1000, true)

                countDownCenter.bindRecyclerView(recycler)

                adapter.setNewData(mBeans, countDownCenter)
                // Each row reuses the same one-hour-before-start window as the single-course path,
                // but enters through enterLiveVideo.
                adapter.setOnItemClickListener(
                    object : StudyTaskDialog2Adapter.OnItemClickListener {
                        override fun onItemClick(position: Int, bean: CourseLive) {
                            Debuger.print("=====aaaaa=================");

                            if(System.currentTimeMillis()<bean.startTime){
                                if((bean.startTime-System.currentTimeMillis())<60*60*1000){
                                    enterLiveVideo(bean)
                                }else{
                                    ToastUtils.showShort("未到上课时间")
                                }
                            }else if(System.currentTimeMillis()>bean.endTime){
                                ToastUtils.showShort("课程已结束")
                            }else{
                                enterLiveVideo(bean)
                            }

                        }

                        override fun onRefresh(bean: CourseLive) {

                        }

                    })

                recycler.adapter = adapter

                dialog.show()

            } catch (e: Exception) {
                // Any exception while building the dialog is only printed, so a failed tap does
                // nothing visible.
                e.printStackTrace()
            }
        }
    }

    //倒计时
    lateinit var countDownCenter: ICountDownCenter


    /**
     * An empty learnId is sent when mData is null. The answer arrives asynchronously in
     * getLivingTaskFinish.
     */
    override fun initData() {
        mPresenter?.getRecentLivingTasks(mData?.learnId ?: "")
    }





    //快捷方式
    private var navigationAdapter: NavigationAdapter? = null
    /**
     * The second grid holds the service shortcuts. It is built once in initRecyclerView2 and never
     * filtered.
     */
    private var navigationAdapter2: NavigationAdapter? = null


    /**
     * The full list has eight shortcuts, and some are removed by position depending on stage and
     * payment state. Each click is dispatched on the item's text, so renaming a label here also
     * requires changing the matching when branch below.
     */
    private fun initRecyclerView1() {
        //设置RecyclerView
        navigationAdapter = NavigationAdapter()
        val list = arrayListOf(
            NavigationItemBean(R.mipmap.icon_shuati, "上课刷题"),
            NavigationItemBean(R.mipmap.icon_courses, "课程日历"),
            NavigationItemBean(R.mipmap.icon_studentstatus, "学籍资料"),
            NavigationItemBean(R.mipmap.icon_wodechengji_new, "我的成绩"),
            NavigationItemBean(R.mipmap.icon_renwu_new, "我的任务"),
            NavigationItemBean(R.mipmap.icon_brushproblem, "我的收藏"),
            NavigationItemBean(R.mipmap.icon_guankanjilu, "最近学习"),
            NavigationItemBean(R.mipmap.icon_xueqingtongji, "学情统计")
        )


        // A stage-1 student with an unpaid order ("1") keeps four items. Indices shift after each
        // removal: removing 3, 4, 4, 4 drops "my grades", then "my favourites", then "recent
        // study", then "learning statistics". The result is class practice, course calendar,
        // enrolment records and my tasks.
        if(mData?.stdStage==1){
            if(mData?.hasUnpaid=="1"){

                list.removeAt(3)
                list.removeAt(4)
                list.removeAt(4)
                list.removeAt(4)

            }
        }

        // Stage 8 keeps two items. Three removals at 0 drop the first three entries, leaving
        // grades, tasks, favourites, recent, statistics. Three removals at 2 then drop favourites,
        // recent and statistics, leaving grades and tasks. isShowComplete relies on list size to
        // tell these cut-down lists from the full one.
        if(mData?.stdStage==8){
            list.removeAt(0)
            list.removeAt(0)
            list.removeAt(0)

            list.removeAt(2)
            list.removeAt(2)
            list.removeAt(2)
        }

        navigationAdapter!!.setNewData(list)


        navigationAdapter!!.setOnItemClickListener { adapter, view, position ->
            val item = adapter?.data?.get(position) as NavigationItemBean
            when (item.text) {
                "上课刷题" -> {
                    // showCallPhonePop returns true after showing its own dialog for stage-1
                    // students, so navigation stops there.
                    if (showCallPhonePop()) return@setOnItemClickListener
                    // The same schedule activity serves two entries, told apart by key_mode: 2
                    // here for class practice, 1 for the course calendar.
                    val pairs = arrayOf<Pair<String, Any?>>(
                        "key_data" to Gson().toJson(mData),
                        "key_mode" to 2
                    )
                    Debuger.print("跳转页面：" + CurriculumScheduleNewActivity::class.simpleName + ",参数:" + mapOf(*pairs))
                    val context: Context? = activity
                    if (context != null) {
                        // RxActivityResult starts the activity for a result, but the empty
                        // subscriber ignores whatever comes back. Skipping the launch when
                        // activity is null avoids starting from a detached fragment.
                        RxActivityResult.on(this@HomeStudyItem)
                            .startIntent(AnkoInternals.createIntent(context, CurriculumScheduleNewActivity::class.java, pairs))
                            .subscribe { }
                    }
                }
                "学情统计" -> {
                    if (showCallPhonePop()) return@setOnItemClickListener
                    //跳转到学情统计页面
                    val pairs = arrayOf<Pair<String, Any?>>(
                        "key_data" to Gson().toJson(mData)
                    )
                    Debuger.print("跳转页面：" + LearningStatisticsNewActivity::class.simpleName + ",参数:" + mapOf(*pairs))
                    val context: Context? = activity
                    if (context != null) {
                        RxActivityResult.on(this@HomeStudyItem)
                            .startIntent(AnkoInternals.createIntent(context, LearningStatisticsNewActivity::class.java, pairs))
                            .subscribe { }
                    }

                }
                "学籍资料" -> {

                    // 跳转到学籍资料H5页面

                    val url =
                        Constant.BASE_H5_URL + "inApp/completeMaterial?auth=" + Uri.encode(
                            DisposalApp.getApp()?.currentUser?.auth_token
                        ) + "&learnId=" + mData?.learnId

                    // The H5 page receives the current user's token URL-encoded in the auth query
                    // parameter, with the learnId appended after it.
                    val pairs = arrayOf<Pair<String, Any?>>("url" to url)
                    Debuger.print("跳转页面：" + H5TopIcActivity::class.simpleName + ",参数:" + mapOf(*pairs))
                    val context: Context? = activity
                    if (context != null) {
                        RxActivityResult.on(this@HomeStudyItem)
                            .startIntent(AnkoInternals.createIntent(context, H5TopIcActivity::class.java, pairs))
                            .subscribe { }
                    }

                }
                "我的任务" -> {

                    //跳转到任务列表H5页面
                    Debuger.print("=ccc=====================");

                    // Unlike the records page, the task page URL carries only the auth token and
                    // no learnId.
                    val url =
                        Constant.BASE_H5_URL + "student/myTask?auth=" + Uri.encode(DisposalApp.getApp()?.currentUser?.auth_token)
                    val pairs = arrayOf<Pair<String, Any?>>("url" to url)
                    Debuger.print("跳转页面：" + H5TopIcActivity::class.simpleName + ",参数:" + mapOf(*pairs))
                    val context: Context? = activity
                    if (context != null) {
                        RxActivityResult.on(this@HomeStudyItem)
                            .startIntent(AnkoInternals.createIntent(context, H5TopIcActivity::class.java, pairs))
                            .subscribe { }
                    }

                }
                "我的成绩" -> {
                    // The grades entry opens a generic host activity with key_type naming the
                    // fragment to show. It requires a non-null mData, because of the !! here.
                    val pairs = arrayOf<Pair<String, Any?>>(
                        "key_type" to "ReportCardFragment",
                        "key_data" to Gson().toJson(mData!!)
                    )
                    Debuger.print("跳转页面：" + EmptyActivity::class.simpleName + ",参数:" + mapOf(*pairs))
                    val context: Context? = activity
                    if (context != null) {
                        RxActivityResult.on(this@HomeStudyItem)
                            .startIntent(AnkoInternals.createIntent(context, EmptyActivity::class.java, pairs))
                            .subscribe { }
                    }

                }
                "我的收藏" -> {
                    val pairs = arrayOf<Pair<String, Any?>>(
                        "key_data" to Gson().toJson(mData)
                    )
                    Debuger.print("跳转页面：" + MyCollectActivity::class.simpleName + ",参数:" + mapOf(*pairs))
                    val context: Context? = activity
                    if (context != null) {
                        RxActivityResult.on(this@HomeStudyItem)
                            .startIntent(AnkoInternals.createIntent(context, MyCollectActivity::class.java, pairs))
                            .subscribe { }
                    }

                }
                "最近学习" -> {
                    val pairs = arrayOf<Pair<String, Any?>>(
                        "key_data" to Gson().toJson(mData)
                    )
                    Debuger.print("跳转页面：" + WatchRecordActivity::class.simpleName + ",参数:" + mapOf(*pairs))
                    val context: Context? = activity
                    if (context != null) {
                        RxActivityResult.on(this@HomeStudyItem)
                            .startIntent(AnkoInternals.createIntent(context, WatchRecordActivity::class.java, pairs))
                            .subscribe { }
                    }

                }
                "课程日历" -> {
                    // The calendar is gated like class practice. It uses key_mode 1 to open the
                    // same activity in calendar mode.
                    if (showCallPhonePop()) return@setOnItemClickListener
                    val pairs = arrayOf<Pair<String, Any?>>(
                        "key_data" to Gson().toJson(mData),
                        "key_mode" to 1
                    )
                    Debuger.print("跳转页面：" + CurriculumScheduleNewActivity::class.simpleName + ",参数:" + mapOf(*pairs))
                    val context: Context? = activity
                    if (context != null) {
                        RxActivityResult.on(this@HomeStudyItem)
                            .startIntent(AnkoInternals.createIntent(context, CurriculumScheduleNewActivity::class.java, pairs))
                            .subscribe { }
                    }

                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rv_navigation_home)!!.adapter = navigationAdapter
    }

    /**
     * The service grid shows the same four entries regardless of stage and payment. Its clicks are
     * also dispatched by label text.
     */
    private fun initRecyclerView2() {
        //设置RecyclerView
        navigationAdapter2 = NavigationAdapter()
        navigationAdapter2!!.setNewData(
            arrayListOf(
                NavigationItemBean(R.mipmap.icon_wodehetong_new, "我的合同"),
                NavigationItemBean(R.mipmap.icon_wodedingdan_new, "缴费明细"),
                NavigationItemBean(R.mipmap.icon_yijian_new, "意见反馈"),
                NavigationItemBean(R.mipmap.icon_service_person_new, "服务人员")
            )
        )
        navigationAdapter2!!.setOnItemClickListener { adapter, view, position ->
            val item = adapter?.data?.get(position) as NavigationItemBean
            when (item.text) {
                "意见反馈" -> {
                    val pairs = arrayOf<Pair<String, Any?>>()
                    Debuger.print("跳转页面：" + MyWorkOrderActivity::class.simpleName + ",参数:" + mapOf(*pairs))
                    val context: Context? = activity
                    if (context != null) {
                        RxActivityResult.on(this@HomeStudyItem)
                            .startIntent(AnkoInternals.createIntent(context, MyWorkOrderActivity::class.java, pairs))
                            .subscribe { }
                    }

                }
                "我的合同" -> {

                    //跳转到合同H5页面

                    var urlString = mData?.contractUrl.toString()
                    // A leading slash is stripped before contractUrl is appended to the H5 base
                    // URL. The auth token is then added with "&", so contractUrl is expected to
                    // already contain a query string. For example, "/c?id=5" becomes base +
                    // "c?id=5&auth=…".
                    if (urlString.startsWith("/")) {
                        urlString = urlString.substring(1)
                    }
                    val url =
                        Constant.BASE_H5_URL + urlString + "&auth=" + Uri.encode(DisposalApp.getApp()?.currentUser?.auth_token)
                    val pairs = arrayOf<Pair<String, Any?>>("url" to url)
                    Debuger.print("跳转页面：" + H5TopIcActivity::class.simpleName + ",参数:" + mapOf(*pairs))
                    val context: Context? = activity
                    if (context != null) {
                        RxActivityResult.on(this@HomeStudyItem)
                            .startIntent(AnkoInternals.createIntent(context, H5TopIcActivity::class.java, pairs))
                            .subscribe { }
                    }

                }
                "服务人员" -> {
                    val pairs = arrayOf<Pair<String, Any?>>(
                        "key_data" to Gson().toJson(mData)
                    )
                    Debuger.print("跳转页面：" + ServicePersonActivity::class.simpleName + ",参数:" + mapOf(*pairs))
                    val context: Context? = activity
                    if (context != null) {
                        RxActivityResult.on(this@HomeStudyItem)
                            .startIntent(AnkoInternals.createIntent(context, ServicePersonActivity::class.java, pairs))
                            .subscribe { }
                    }
                }
                "缴费明细" -> {
                    val pairs = arrayOf<Pair<String, Any?>>(
                        "key_data" to Gson().toJson(mData)
                    )
                    Debuger.print("跳转页面：" + PayInfoDetailActivity::class.simpleName + ",参数:" + mapOf(*pairs))
                    val context: Context? = activity
                    if (context != null) {
                        RxActivityResult.on(this@HomeStudyItem)
                            .startIntent(AnkoInternals.createIntent(context, PayInfoDetailActivity::class.java, pairs))
                            .subscribe { }
                    }
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rv_navigation_service)!!.adapter = navigationAdapter2
    }

    /**
     * Runs on the main thread when a ResetStudentDataBean is posted. Moving the stage to 2 lets
     * later gated taps pass showCallPhonePop. It does not redraw the header or rebuild the
     * shortcut grid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(refresh: ResetStudentDataBean) {
        mData?.stdStage = 2
    }

    /**
     * Gate for features that need a paid product. It returns true only at stage 1, after showing a
     * dialog, and false for every other stage. It requires mData and its stdStage to be non-null.
     */
    private fun showCallPhonePop(): Boolean {
        Debuger.print("======" + mData?.stdStage + "================")
        if (mData?.stdStage!! == 1) {


            // paymentType 0 gets a single-button notice to contact the teacher. Any other value
            // gets a cancel / "go pay" dialog. Both of its buttons only dismiss the dialog.
            if(mData?.paymentType==0){
                CustomDialog.Builder(baseActivity!!)
                    .setContentView(R.layout.dialog_one_tint_layout)
                    .setText(R.id.tv_content, "您好，该功能暂时无法使用,请联系老师进行开通")
                    .addActionWihtoutDissmiss(
                        R.id.tv_right, "确定"
                    ) { _, dialog: CustomDialog ->
                        dialog.dismiss()

                    }
                    .show()
            }else{
                CustomDialog.Builder(activity!!)
                    .setContentView(R.layout.dialog_training_tips_layout)
                    .setText(R.id.tv_content, "您好，为了不影响功能的正常使用，请您先购买该产品!")
                    .addActionWihtoutDissmiss(
                        R.id.tv_left, "取消"
                    ) { _, dialog: CustomDialog ->
                        dialog.dismiss()
                    }
                    .addActionWihtoutDissmiss(
                        R.id.tv_right, "去支付"
                    ) { _, dialog: CustomDialog ->
                        dialog.dismiss()
                    }
                    .show()

            }


            // Callers check this result and skip navigation when it is true.
            return true
        }
        return false
    }

    /**
     * Keeps the returned signing URL in signUrl and opens it in the H5 activity. Nothing opens
     * when the URL is null or empty.
     */
    override fun getDataFinish(model: CreatSignUrlResp?) {
        signUrl = model?.signUrl
        if (!signUrl.isNullOrEmpty()) {
            val pairs = arrayOf<Pair<String, Any?>>("url" to signUrl)
            Debuger.print("跳转页面：" + H5TopIcActivity::class.simpleName + ",参数:" + mapOf(*pairs))
            val context: Context? = activity
            if (context != null) {
                RxActivityResult.on(this)
                    .startIntent(AnkoInternals.createIntent(context, H5TopIcActivity::class.java, pairs))
                    .subscribe { }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_study
    }

    /**
     * Unlike the single-course path in configView, this uses baseActivity as the host for the
     * player.
     */
    fun enterLiveVideo(bean: CourseLive) {
        LiveVideoManager.setupBJYPlayer(bean.cpId.toString(), bean.learnId, baseActivity!!)
    }

    /**
     * The teach method chooses how the room is entered. 1 is live, 2 opens the playback video id
     * in mode 2, and 3 is face-to-face, which only shows a toast. A null or unknown value does
     * nothing. The learnId falls back to "0" when mData is null.
     */
    override fun getCourseInfoFinish(item: CourseInfo?) {

        when (item?.teachMethod) {
            1 -> {

                // For a live course, an empty playBackStatus or any status other than "100" enters
                // by accessCode in mode 1. Only "100" switches to liveRoomId in mode 4.
                if (TextUtils.isEmpty(item?.playBackStatus)) {
                    LiveRoomController.enterRoom(
                        baseActivity!!,
                        item?.accessCode!!,
                        1,
                        item?.cpId.toString(),
                        "",
                        item?.cpName,
                        mData?.learnId ?: "0"
                    )
                } else {
                    if (item?.playBackStatus == "100") {
                        LiveRoomController.enterRoom(
                            baseActivity!!,
                            item?.liveRoomId!!,
                            4,
                            item?.cpId.toString(),
                            "",
                            item?.cpName,
                            mData?.learnId ?: "0"
                        )


                    } else {
                        LiveRoomController.enterRoom(
                            baseActivity!!,
                            item?.accessCode!!,
                            1,
                            item?.cpId.toString(),
                            "",
                            item?.cpName,
                            mData?.learnId ?: "0"
                        )

                    }

                }


            }
            2 -> {

                LiveRoomController.enterRoom(
                    baseActivity!!,
                    item?.playBackVideoId!!,
                    2,
                    item?.cpId.toString(),
                    "",
                    item?.cpName,
                    mData?.learnId ?: "0"
                )
            }

            3 -> {
                ToastUtils.showShort("面授课,请前往面授地点上课")
            }
        }

    }

    /**
     * Generic request helper: it builds an Observable from the project HTTP service and routes the
     * outcome into observerImp. It returns the subscription, or null when the request was not
     * started.
     */
    private fun <A> requestApi(
        request: (HttpService) -> Observable<A>?,
        observerImp: ObserverImp<in A?>
    ): Disposable? {
        return try {
            // When the login has expired, observers that handle API errors get an ExitException
            // without any request being sent.
            if (DisposalApp.getApp()?.isLoginLose == true && observerImp.shouldApiHandler) {
                //登录失效
                observerImp.onError(ExitException())
                return null
            }
            val observable = request(HttpManager.getProjectWorkHttpService())
            // A request lambda that yields null is reported as a parameter error instead of being
            // subscribed.
            if (observable == null) {
                observerImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
                return null
            }
            // Results go through the shared scheduler transformer before reaching the observer. A
            // null item is reported as a connection error rather than passed to onNext.
            observable
                .compose(ScheduleObserverTransformer.getInstance())
                .subscribe({ item ->
                    if (item == null) {
                        observerImp.onError(Throwable("连接错误"))
                        return@subscribe
                    }
                    observerImp.onNext(item)
                }) { throwable -> observerImp.onError(throwable) }
        } catch (e: Exception) {
            // An exception thrown while building the request is reported to the observer as a
            // parameter error, and the helper returns null.
            observerImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
            null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private var modelTask: RecentLivingTasksResp2? = null

    /**
     * 获取最近直播成功回调
     */
    override fun getLivingTaskFinish(model: RecentLivingTasksResp2?) {
        // The latest result is kept so that later taps on the live button and showDialog work from
        // it without a new request.
        modelTask = model
        // The live button is visible only when at least one live course exists and is hidden
        // otherwise, including when the model is null.
        if (!modelTask?.courseLive.isNullOrEmpty() && modelTask?.courseLive!!.size > 0) {
            requireView().findViewById<DragView>(R.id.iv_live_icon).visibility = View.VISIBLE
        } else {
            requireView().findViewById<DragView>(R.id.iv_live_icon).visibility = View.GONE
        }
    }



    private var signUrl: String? = null

    companion object {

        /**
         * Stores the model on the application object and also hands it to the new fragment as JSON
         * under "data", which configView parses back.
         */
        fun getIntance(model: LearnInfo): HomeStudyItem {

            DisposalApp.getApp()?.learnInfo = model

            val individualOrderDetailFragment = HomeStudyItem()
            val bundle = Bundle()
            bundle.putString("data", Gson().toJson(model))
            individualOrderDetailFragment.arguments = bundle
            return individualOrderDetailFragment
        }
    }


    /**
     * Toggles a dot on the second shortcut only when the grid has at least 6 items, which means
     * the full eight-item list. A dot appears when model is false. With the four- or two-item
     * lists from initRecyclerView1 no dot is set, which keeps the index-1 entry from being the
     * wrong one.
     */
    override fun isShowComplete(model: Boolean) {


        Debuger.print("=======" + model + "===============")
        if(navigationAdapter?.data?.size!! >= 6){
            Debuger.print("=======SSS===============")

            // In the full list, index 1 is the course calendar entry.
            navigationAdapter?.data?.get(1)?.isShowDot = !model

        }
        // The grid is refreshed even when no dot changed. This line throws if the grid has not
        // been built yet, because the size check above uses !!.
        navigationAdapter?.notifyDataSetChanged()

    }

    /**
     * 显示dialog
     */
    private fun showDialog() {
        // Lists all current live courses in a dialog. It is opened from the live button only when
        // two or more courses exist, but it also handles the empty case by showing its
        // placeholder.
        val dialog = CustomDialog.Builder(activity!!)
            .setContentView(R.layout.dialog_recent_task)
        val recycler = dialog.find<RecyclerView>(R.id.rv_study)
        val iv_dismiss = dialog.find<ImageView>(R.id.iv_dismiss)
        val ll_empty = dialog.find<LinearLayout>(R.id.ll_empty)
        val layoutParams = recycler.layoutParams as ConstraintLayout.LayoutParams
        val mBeans = ArrayList<CourseLive>()
        if (!modelTask?.courseLive.isNullOrEmpty() && modelTask?.courseLive?.size!! > 0) {
            mBeans.addAll(modelTask?.courseLive as ArrayList<CourseLive>)
            ll_empty.visibility = View.GONE
            recycler.visibility = View.VISIBLE
            // With five or more courses the list is capped at 400dp tall, converted to pixels, so
            // the dialog scrolls instead of growing. Fewer courses keep the height set in the
            // layout.
            if (modelTask?.courseLive?.size!! >= 5) {
                layoutParams.height = DensityUtil.dip2px(activity!!, 400.0f)
                recycler.layoutParams = layoutParams
            }
        } else {
            ll_empty.visibility = View.VISIBLE
            recycler.visibility = View.GONE
        }


        iv_dismiss.setOnClickListener {
            dialog.dissmiss()
        }

        val adapter = StudyTaskDialog2Adapter()

        // As in the button handler, a fresh count-down center is bound to this dialog's list and
        // replaces the one stored in the field.
        countDownCenter = Center(1000, true)

        countDownCenter.bindRecyclerView(recycler)

        adapter.setNewData(mBeans, countDownCenter)
        adapter.setOnItemClickListener(object : StudyTaskDialog2Adapter.OnItemClickListener {
            override fun onItemClick(position: Int, bean: CourseLive) {
                Debuger.print("=====aaaaa=================");

                // Uses the same rule as the single-course path. Entry is allowed from one hour
                // before startTime until endTime, and before or after that window only a toast is
                // shown.
                if(System.currentTimeMillis()<bean.startTime){
                    if((bean.startTime-System.currentTimeMillis())<60*60*1000){
                        enterLiveVideo(bean)
                    }else{
                        ToastUtils.showShort("未到上课时间")
                    }
                }else if(System.currentTimeMillis()>bean.endTime){
                    ToastUtils.showShort("课程已结束")
                }else{
                    enterLiveVideo(bean)
                }




            }

            override fun onRefresh(bean: CourseLive) {

            }

        })

        recycler.adapter = adapter

        dialog.show()
    }
}
