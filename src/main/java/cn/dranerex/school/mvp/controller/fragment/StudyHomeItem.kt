/*
 * Builds the study tab screen. It sizes the toolbar, then asks the presenter for learning data and
 * swaps a child fragment into fl_content based on how many learnInfos come back. When there are
 * none, or the request fails, it falls back to an embedded questionnaire page. The recent-classes
 * dialog is fed by getRecentLearningTasks: type 1 comes from tapping right_txt and always opens
 * it, while type 0 comes from loadDialog and is limited per user and per day through
 * SharedPreferences. configView must run before any data callback, since it creates the fallback
 * fragment those callbacks use.
 */
package cn.dranerex.school.mvp.controller.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.R
import cn.dranerex.school.adapter.StudyTaskDialog2Adapter
import cn.dranerex.school.base.context.BaseFragment
import cn.dranerex.school.communication.entity.ReFreshForStudy
import cn.dranerex.school.communication.response.CourseInfo
import cn.dranerex.school.communication.response.CourseLive
import cn.dranerex.school.communication.response.ReFresh
import cn.dranerex.school.communication.response.RecentLivingTasksResp2
import cn.dranerex.school.communication.response.StudyDataNewResp
import cn.dranerex.school.manager.LiveVideoManager
import cn.dranerex.school.mvp.contract.StudyHomeItemContract
import cn.dranerex.school.mvp.controller.dialog.CustomDialog
import cn.dranerex.school.mvp.presenter.StudyHomeItemPresenter
import cn.dranerex.school.scheduler.DisposalApp
import cn.dranerex.school.utils.DensityUtil
import cn.dranerex.school.widget.FloorCountDownLib.Center
import cn.dranerex.school.widget.FloorCountDownLib.ICountDownCenter
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.SharedPreferencesUtil
import com.galvebex.baselibrary.utils.SpannableStringUtils
import com.galvebex.baselibrary.utils.ToastUtils
import com.galvebex.baselibrary.views.keyboard.util.StatusBarHeightUtil
import java.util.ArrayList
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_study_home.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 学堂界面
 */
class StudyHomeItem : BaseFragment<StudyHomeItemContract.View, StudyHomeItemContract.Presenter>(), StudyHomeItemContract.View {

    /**
     * Assigned only inside showDialog, so reading it before the first dialog throws; each new
     * dialog replaces it with a fresh center bound to that dialog's list.
     */
    lateinit var countDownCenter: ICountDownCenter
    /**
     * Created once in configView and reused as the fallback child fragment by getDataFinish and
     * getDataError.
     */
    private var h5TopIcFragment: H5TopIcFragment? = null
    /**
     * Last task response, kept so showDialog can read it after getTaskFinish returns.
     */
    private var modelTask: RecentLivingTasksResp2? = null

    /**
     * 初始化 presenter
     */
    override fun initPresenter(): StudyHomeItemPresenter? {
        return StudyHomeItemPresenter()
    }

    /**
     * view 的 配置
     */
    override fun configView() {
        // Pushes the toolbar below the status bar; if the layout params are not ConstraintLayout
        // params, the safe cast yields null and nothing changes.
        var statusBarHeight = StatusBarHeightUtil.getStatusBarHeight(window.context);
        val params = toolbar.layoutParams as? ConstraintLayout.LayoutParams
        params?.topMargin = statusBarHeight

        title_component.text = "学堂"
        right_txt.text = SpannableStringUtils.Builder()
            .append("近期上课").setForegroundColor(Color.parseColor("#191919"))
            .setFontSize(13, true)
            .create()

        var toolParams = toolbar.layoutParams as? ConstraintLayout.LayoutParams;
        toolParams?.rightMargin = DensityUtil.dip2px(activity!!, 10f);


        h5TopIcFragment = H5TopIcFragment();
        val bundle = Bundle();
        // The page address carries the current user's mobile and real name as query parameters;
        // with no current user, the string template writes them as the text null.
        bundle.putString("url",
            "https://app.example/inApp/simpleQuestionnaire?mobile=${DisposalApp.app?.currentUser?.mobile}&userName=${DisposalApp.app?.currentUser?.realName}&isDefault=1");
        bundle.putBoolean("showTitle", false);
        h5TopIcFragment?.arguments = bundle;

        // Type 1 makes getTaskFinish open the dialog with no daily limit.
        right_txt.setOnClickListener {
            mPresenter?.getRecentLearningTasks(1)
        }

        LiveVideoManager.uploadCourseRecordInfo()

    }

    /**
     * 初始化数据
     */
    override fun initData() {
        // Also rerun by both EventBus handlers below, which reload the whole child content.
        mPresenter?.getMajorAndSchoolList()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_study_home
    }

    /**
     * Delivered on the main thread, so initData and the fragment transaction it leads to run
     * there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(refresh: ReFreshForStudy) {
        Debuger.print("============ccc==========")
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(refresh: ReFresh) {
        initData();
    }

    override fun getDataFinish(model: StudyDataNewResp?) {
        try {

            // A null or empty list shows the fallback page.
            if (model?.learnInfos.isNullOrEmpty()) {
                // commitAllowingStateLoss lets the swap run even after the fragment's state is
                // saved, in which case the swap can be lost on restore.
                childFragmentManager.beginTransaction().replace(R.id.fl_content, h5TopIcFragment!!)
                    .commitAllowingStateLoss()
            } else {
                // With exactly one entry, that item goes to HomeStudyItem; two or more go to
                // StudyDataListFragment as a mutable copy of the list.
                if ((model?.learnInfos?.size ?: 0) == 0 || model?.learnInfos?.size == 1) {
                    childFragmentManager.beginTransaction()
                        .replace(R.id.fl_content, HomeStudyItem.getIntance(model?.learnInfos?.get(0)!!))
                        .commitAllowingStateLoss()
                } else {
                    val intance = StudyDataListFragment.getIntance(model?.learnInfos!!.toMutableList())
                    childFragmentManager.beginTransaction().replace(R.id.fl_content, intance)
                        .commitAllowingStateLoss()
                }
            }
        } catch (e: Exception) {
            // Any failure, such as the !! on h5TopIcFragment when configView has not run, is only
            // logged and the old content stays.
            e.printStackTrace()
        }
    }

    override fun getTaskFinish(model: RecentLivingTasksResp2?, type: Int) {
        modelTask = model
        // Type 1 is the user's own tap, so no daily limit applies.
        if (type == 1) {
            showDialog()
        } else {
            // dialogDay holds the day-of-year of the last showing, or -1 when never shown;
            // myMobile holds the mobile of the last user seen here.
            var dialogDay = SharedPreferencesUtil.getInstance()?.getInt("dialogDay", -1);
            var mobile=SharedPreferencesUtil.getInstance()?.getString("myMobile");
            var today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            // Same user as last time: show only if there are live courses and the dialog has not
            // been shown on this day number. For example, stored 120 and today 121 shows it and
            // stores 121, while a second call on day 121 skips it.
            if (DisposalApp.app?.currentUser?.mobile==mobile  ){
                if (modelTask?.courseLive != null &&
                    (modelTask?.courseLive?.size ?: 0) > 0
                    && (dialogDay == null || dialogDay == -1 || dialogDay != today)
                ) {
                    showDialog()
                    SharedPreferencesUtil.getInstance()?.putInt("dialogDay", today);
                }
            }else if(mobile==null|| mobile==""){
                // No user stored yet: remember the current one, then apply the same once-per-day
                // rule.
                SharedPreferencesUtil.getInstance()?.putString("myMobile", DisposalApp.app?.currentUser?.mobile ?:"");
                if (modelTask?.courseLive != null &&
                    (modelTask?.courseLive?.size ?: 0) > 0
                    && (dialogDay == null || dialogDay == -1 || dialogDay != today)
                ) {
                    showDialog()
                    SharedPreferencesUtil.getInstance()?.putInt("dialogDay", today);
                }
            }else{
                // A different user: remember them, show the dialog whenever there are live courses
                // regardless of the stored day, then record today.
                SharedPreferencesUtil.getInstance()?.putString("myMobile", DisposalApp.app?.currentUser?.mobile ?:"");
                if (modelTask?.courseLive != null &&
                    (modelTask?.courseLive?.size ?: 0) > 0
                ) {
                    showDialog()
                    SharedPreferencesUtil.getInstance()?.putInt("dialogDay", today);
                }
            }

        }
    }

    /**
     * Called by the presenter to hide the recent-classes entry.
     */
    override fun setTextViewGone() {
        right_txt.visibility = View.GONE;
    }

    /**
     * 显示dialog
     */
    private fun showDialog() {

        // Builds a fresh dialog on every call from the dialog_recent_task layout and looks up its
        // list, close button and empty view.
        var builder = CustomDialog.Builder(activity!!)
            .setContentView(R.layout.dialog_recent_task);

        var rv_task = builder.find(R.id.rv_task) as RecyclerView;
        var dismis = (builder.find(R.id.iv_dismiss)) as ImageView;
        var ll_empty = (builder.find(R.id.ll_empty)) as LinearLayout;

        val params = rv_task.layoutParams as ConstraintLayout.LayoutParams

        val lives = arrayListOf<CourseLive>();
        // A null or empty courseLive shows the empty view instead of the list.
        if (modelTask?.courseLive != null) {
            if ((modelTask?.courseLive?.size ?: 0) > 0) {

                lives.addAll(modelTask?.courseLive as ArrayList<CourseLive>);
                ll_empty.visibility = View.GONE;
                rv_task.visibility = View.VISIBLE;

                // Five or more classes cap the list at 400 dp tall; fewer keep the layout's own
                // height.
                if (modelTask?.courseLive!!.size >= 5) {
                    params.height = DensityUtil.dip2px(activity!!, 400f);
                    rv_task.layoutParams = params;
                }

            } else {
                ll_empty.visibility = View.VISIBLE;
                rv_task.visibility = View.GONE;
            }
        } else {
            ll_empty.visibility = View.VISIBLE;
            rv_task.visibility = View.GONE;
        }

        dismis.setOnClickListener {
            builder.dissmiss();
        }


        var adapter = StudyTaskDialog2Adapter();
        // A new count-down center is bound to this dialog's RecyclerView and handed to the adapter
        // together with the classes.
        countDownCenter = Center(1000, true);
        countDownCenter.bindRecyclerView(rv_task);
        adapter.setNewData(lives, countDownCenter);
        adapter.setOnItemClickListener(object : StudyTaskDialog2Adapter.OnItemClickListener {
            override fun onItemClick(position: Int, data: CourseLive) {
                Debuger.print("=====aaaaa=================")
                // Inside [startTime, endTime] the live room opens. Before start it opens only when
                // fewer than 3,600,000 ms remain: a class 30 minutes away gives 1,800,000 and
                // opens, while one 2 hours away shows the not-yet toast. After endTime the ended
                // toast shows.
                if (System.currentTimeMillis() >= data.startTime &&
                    System.currentTimeMillis() <= data.endTime) {
                    enterLiveVideo(data);
                } else if (System.currentTimeMillis() < data.startTime) {
                    // 开课前一小时内允许进入
                    if (data.startTime - System.currentTimeMillis() < 3600000L) {
                        enterLiveVideo(data);
                    } else {
                        ToastUtils.showShort("未到上课时间")
                    }
                } else if (System.currentTimeMillis() > data.endTime) {
                    ToastUtils.showShort("课程已结束")
                }
            }

            override fun onRefresh(bean: CourseLive) {
            }

        });
        rv_task.adapter = adapter;

        builder.show();
    }


    /**
     * 获取数据 错误
     */
    override fun getDataError() {
        // Shows the fallback page when the presenter reports failure; a missing fallback fragment
        // is only logged.
        try {
            childFragmentManager.beginTransaction().replace(R.id.fl_content, h5TopIcFragment!!)
                .commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hands the class's cpId as text, and its learnId, to LiveVideoManager, which opens the player
     * on baseActivity.
     */
    fun enterLiveVideo(data: CourseLive) {
        var cpId = data.cpId.toString()
        var learnId = data.learnId

        LiveVideoManager.setupBJYPlayer(cpId, learnId, baseActivity!!)
    }

    /**
     * Type 0 routes the result through the per-user, per-day checks in getTaskFinish.
     */
    fun loadDialog() {
        mPresenter?.getRecentLearningTasks(0)
    }

    /**
     * 获取课程信息结束后 后续动作
     */
    override fun getCourseInfoFinish(item: CourseInfo?) {
        //do nothing
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
