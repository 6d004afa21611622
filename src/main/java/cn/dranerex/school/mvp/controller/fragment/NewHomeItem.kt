/*
 * Builds and runs the home tab: a list whose header view holds a banner, three enrolment tiles, a
 * hot-course card switcher with a progress bar, and a hot-course grid, while the list rows show
 * news items. configView inflates that header, wires every click to open H5TopIcActivity through
 * startRxActivityForResult, and fills the views from data cached in SPUtil so something shows
 * before any network call returns. initData then asks the presenter for fresh data, and the
 * presenter answers through the View callbacks here (banners, hot courses, version check, weekly
 * study time, APK download). The header view is kept in `that` and the grid in
 * new_home_excellent_course_gv, so configView must run before initData and before any callback.
 */
package cn.dranerex.school.mvp.controller.fragment

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import cn.dranerex.school.R
import cn.dranerex.school.adapter.ImageAdapter
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.context.BaseFragment
import cn.dranerex.school.communication.response.BannerListResp
import cn.dranerex.school.communication.response.GuangBoZhanInfo
import cn.dranerex.school.communication.response.HotCourseInfo
import cn.dranerex.school.communication.response.LastWeekTimeResp
import cn.dranerex.school.communication.response.VersionInfo
import cn.dranerex.school.constant.Constant
import cn.dranerex.school.manager.PermissionManager
import cn.dranerex.school.mvp.contract.NewHomeItemContract
import cn.dranerex.school.mvp.controller.activity.H5TopIcActivity
import cn.dranerex.school.mvp.controller.dialog.CustomDialog
import cn.dranerex.school.mvp.presenter.NewHomeItemPresenter
import cn.dranerex.school.scheduler.DisposalApp.Companion.app
import cn.dranerex.school.utils.AppUtil
import cn.dranerex.school.utils.SPUtil
import cn.dranerex.school.widget.GlideUtil
import cn.dranerex.school.widget.dialog.ApkDownloadDialog
import cn.dranerex.school.widget.dialog.VersionUpdateDialog
import cn.dranerex.school.widget.view.SwitchCardView
import cn.dranerex.school.widget.view.SwitchCardViewAdapter2

import com.galvebex.baselibrary.adapter.BaseQuickAdapter
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.SharedPreferencesUtil
import com.galvebex.baselibrary.utils.SpannableStringUtils
import com.galvebex.baselibrary.utils.StringUtils
import com.galvebex.baselibrary.utils.TimeUtils
import com.galvebex.baselibrary.views.keyboard.util.StatusBarHeightUtil
import com.scwang.smartrefresh.layout.footer.FalsifyFooter
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator

import java.text.SimpleDateFormat
import java.util.Calendar

import kotlin.reflect.KClass

import kotlinx.android.synthetic.main.fragment_home_new.*

import org.jetbrains.anko.internals.AnkoInternals

class NewHomeItem : BaseFragment<NewHomeItemContract.View, NewHomeItemContract.Presenter>(),
    NewHomeItemContract.View {
    /**
     * Holds the list last passed to getBannerDialogComplete.
     */
    private var modelBanner: List<BannerListResp>? = null
    /**
     * The inflated header view; the banner, card switcher and progress bar are looked up through
     * it with safe calls, so callbacks do nothing while it is still null.
     */
    var that: View? = null
    /**
     * Set in configView from the header; initData force-unwraps it, so it depends on configView
     * having found the grid.
     */
    var new_home_excellent_course_gv: GridView? = null
    override fun initPresenter(): NewHomeItemPresenter = NewHomeItemPresenter()
    private var isFirst = true
    override fun configView() {
        // Pushes the toolbar below the status bar, but only when its layout params are
        // ConstraintLayout params; other params leave the toolbar unmoved.
        var statusBarHeightUtil = StatusBarHeightUtil.getStatusBarHeight(window.context)
        if (toolbar.layoutParams is ConstraintLayout.LayoutParams) {
            val layoutParams = toolbar.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = statusBarHeightUtil
        }
        title_component.text = "晨光书院"
        // If app is null, the stored value is the text "null", because toString on a null receiver
        // yields that.
        SharedPreferencesUtil.getInstance()?.putString("version_name", app?.localVersionName.toString())
        // The lambda is invoked at once, and its value is the presenter's adapter with the header
        // attached; if the presenter or adapter is null the list gets a null adapter, no header is
        // inflated and `that` stays null.
        recyclerView.adapter = {
            val adapter2 = mPresenter?.getAdapter()
            adapter2?.let { it ->
                val caontent = LayoutInflater.from(context).inflate(
                    R.layout.head_new_home_layout2,
                    recyclerView, false
                )
                // Kept so the presenter callbacks can reach the banner and card switcher after the
                // network answers.
                that = caontent
                // Each lookup has its own try, so a failure on one header view does not stop the
                // later views from being wired; the exception is dropped.
                try {
                    caontent?.findViewById<AppCompatImageView>(R.id.iv_banner)?.apply {
                        setOnClickListener {
                            startRxActivityForResult(
                                "url" to "${Constant.BASE_H5_URL}aboutUs",
                                clazz = H5TopIcActivity::class
                            )
                        }
                    }
                } catch (e: Exception) {
                }
                try {
                    // The three enrolment tiles pass the same set of extras: the mobile and auth
                    // token are read at click time, the token is URL-encoded for shareUrl, and
                    // showShare is false.
                    caontent?.findViewById<LinearLayout>(R.id.retcute_chengjiao)?.apply {
                        setOnClickListener {
                            startRxActivityForResult(
                                "url" to "${Constant.BASE_H5_URL}active/adultExamination/inspirationalGd?mobile=${app?.currentUser?.mobile}",
                                "shareUrl" to "${Constant.BASE_H5_URL}active/adultExamination/inspirational?inviteId=${Uri.encode(
                                    app?.currentUser?.auth_token
                                )}",
                                "showShare" to false,
                                "shareType" to 3,
                                "title" to "晨光书院「成人高考」戳进去，了解一下~",
                                "content" to "晨光书院「成人高考」戳进去，了解一下~",
                                "imgUrl" to "https://share-assets.example/appSharePic/logo.jpg",
                                clazz = H5TopIcActivity::class
                            )
                        }
                    }
                } catch (e: Exception) {
                }
                try {
                    caontent?.findViewById<LinearLayout>(R.id.retcute_guokai)?.apply {
                        setOnClickListener {
                            startRxActivityForResult(
                                    "url" to "${Constant.BASE_H5_URL}active/openUniversity/inspirational?mobile=${app?.currentUser?.mobile}",
                                    "shareUrl" to "${Constant.BASE_H5_URL}active/openUniversity/inspirational?inviteId=${Uri.encode(
                                            app?.currentUser?.auth_token
                                    )}",
                                    "showShare" to false,
                                    "shareType" to 3,
                                    "title" to "晨光书院「国家开放大学」戳进去，了解一下~",
                                    "content" to "晨光书院「国家开放大学」戳进去，了解一下~",
                                    "imgUrl" to "https://share-assets.example/appSharePic/logo.jpg",
                                    clazz = H5TopIcActivity::class
                            )
                        }
                    }
                } catch (e: Exception) {
                }
                try {
                    caontent?.findViewById<LinearLayout>(R.id.retcute_zikao)?.apply {
                        setOnClickListener {
                            startRxActivityForResult(
                                "url" to "${Constant.BASE_H5_URL}active/selfExamination/inspirational?mobile=${app?.currentUser?.mobile}",
                                "shareUrl" to "${Constant.BASE_H5_URL}active/selfExamination/inspirational?inviteId=${Uri.encode(
                                    app?.currentUser?.auth_token
                                )}",
                                "showShare" to false,
                                "shareType" to 3,
                                "title" to "晨光书院「高等教育自学考试」戳进去，了解一下~",
                                "content" to "晨光书院「高等教育自学考试」戳进去，了解一下~",
                                "imgUrl" to "https://share-assets.example/appSharePic/logo.jpg",
                                clazz = H5TopIcActivity::class
                            )
                        }
                    }
                } catch (e: Exception) {
                }

                (try {
                    // A failed lookup turns into null, so the apply block below is skipped rather
                    // than throwing.
                    caontent?.findViewById<SwitchCardView>(R.id.switch_cardview)
                } catch (e: Exception) {
                    null
                })?.apply {
                    // Fills the cards from the cached "HotCourseInfo" list so they show before the
                    // network result; hotViedoLoadFinish later replaces this adapter with fresh
                    // data.
                    if (SPUtil.contains(
                            context,
                            "HotCourseInfo"
                        )
                    ) {
                        val modelsList =
                            SPUtil.readObject(context, "HotCourseInfo") as ArrayList<HotCourseInfo>
                        val adapters =
                            SwitchCardViewAdapter2(baseActivity as Context)
                        adapters.setData(modelsList, 0)
                        this.setAdapter(adapters)
                        adapters.setChangeToIndexListener(object :
                            SwitchCardViewAdapter2.ChangeToIndexListener {
                            override fun changeToIndex(position: Int, count: Int) {
                                // The bar moves only when the reported position is the card view's
                                // current index, in steps of 25 per card: position 0 gives 25 and
                                // position 3 gives 100.
                                if (position == this@apply.currentIndex) {
                                    that?.findViewById<ProgressBar>(R.id.progress_bar_h)?.progress =
                                        25 * (position + 1)
                                }
                            }
                        })
                    }
                }
                (try {
                    caontent?.findViewById<GridView>(R.id.new_home_excellent_course_gv)
                } catch (e: Exception) {
                    null
                })?.let {
                    new_home_excellent_course_gv = it
                    // The grid shares the presenter's hot-course adapter, and the cached list is
                    // applied only when it is non-empty, so an empty cache leaves the adapter as
                    // it was.
                    it.adapter = mPresenter?.getHotCourseAdapter()
                    if (SPUtil.contains(
                            it.context,
                            "HotCourseInfo"
                        )
                    ) {
                        val modelsList =
                            SPUtil.readObject(it.context, "HotCourseInfo") as ArrayList<HotCourseInfo>
                        if (modelsList.size > 0) {
                            mPresenter?.getHotCourseAdapter()?.setNewData(modelsList)
                        }

                    }
                    // The clicked course's dictId goes into both URLs, shareUrl also carries the
                    // encoded token, and the share text is the description with HTML stripped.
                    it.setOnItemClickListener { parent, view, position, id ->
                        val modelsList = parent.getItemAtPosition(position) as HotCourseInfo
                        Debuger.print("${Constant.BASE_H5_URL}/inApp/popularCourses")
                        startRxActivityForResult(
                            "url" to "${Constant.BASE_H5_URL}inApp/popularCourses?dictId=${modelsList.dictId}",
                            "shareUrl" to "${Constant.BASE_H5_URL}inApp/popularCourses?dictId=${modelsList.dictId}&inviteId=${Uri.encode(
                                app?.currentUser?.auth_token
                            )}",
                            "showShare" to true,
                            "title" to "我正在晨光书院学习《${modelsList.dictName}》哟！老师讲的课真不错哦！",
                            "content" to StringUtils.html2Text(modelsList.description),
                            "imgUrl" to "https://share-assets.example/appSharePic/logo.jpg",
                            clazz = H5TopIcActivity::class
                        )
                    }
                }

                // The header goes in as the adapter's header view; the row click below uses the
                // given position directly as the index into adapter.data.
                it.addHeaderView(caontent)
                it.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                    override fun onItemClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int
                    ) {
                        val adapters = adapter.data[position] as GuangBoZhanInfo
                        // Uri.encode returns null for a null token, so the fallback makes inviteId
                        // empty; it is sent as auth in the page URL and as inviteId in the share
                        // URL.
                        val inviteId = Uri.encode(
                            app?.currentUser?.auth_token
                        ) ?: ""
                        startRxActivityForResult(
                            "showShare" to false,
                            "title" to adapters.articleTitle,
                            "content" to adapters.articleLinkDes,
                            "imgUrl" to "https://share-assets.example/appSharePic/logo.jpg",
                            "url" to "${Constant.BASE_H5_URL}inApp/newsDetail?scholarshipId=${adapters.scholarshipId}&auth=${inviteId}",
                            "shareType" to 2,
                            "shareUrl" to "${Constant.BASE_H5_URL}inApp/newsDetail?scholarshipId=${adapters.scholarshipId}&inviteId=${inviteId}",
                            clazz = H5TopIcActivity::class
                        )
                    }

                })
                // Last expression of let, so the adapter becomes the lambda's value and thus the
                // list's adapter.
                it
            }
        }()
        // Shows the cached news list at once when it has items; an empty or missing cache leaves
        // the rows empty until the presenter loads.
        if (SPUtil.contains(
                context,
                "AiHuaGuangBoZhan"
            )
        ) {
            val modelsList = SPUtil.readObject(context, "AiHuaGuangBoZhan") as List<GuangBoZhanInfo>
            if (modelsList.size > 0) {
                mPresenter?.getAdapter()?.setNewData(modelsList)

            }
        }
        // Pull-to-refresh is registered only when both the context and the grid exist, and the
        // presenter gets the grid so a refresh can update it.
        context?.let { it1 ->
            new_home_excellent_course_gv?.let { it ->
                mPresenter?.registerRefresh(RefreshController(refresh), it1, it)

            }
        }

        refresh.setRefreshFooter(FalsifyFooter(refresh.context))

    }

    /**
     * Force-unwraps the context and the grid, so the fragment must be attached and configView must
     * have found the grid; the banner dialog request goes out 500 ms after the other requests,
     * through a Handler on the calling thread's looper.
     */
    override fun initData() {
        mPresenter?.loadAiHuaGuangBoZhan(this@NewHomeItem.context!!)
        mPresenter?.loadBannerList()
        mPresenter?.loadHotVideo(this@NewHomeItem.context!!, new_home_excellent_course_gv!!)
        mPresenter?.queryVersion()
        mPresenter?.getLastWeekTime()
        Handler().postDelayed({
            mPresenter?.loadBannerDialog()
        }, 500)
    }

    /**
     * Clicking the update dialog first asks for storage permission; only once it is granted is
     * apkDownloadDialog created and the download started, and the download callbacks below rely on
     * that order.
     */
    override fun showUpdater(versionData: VersionInfo) {
        //显示更新对话框
        VersionUpdateDialog(baseActivity, R.layout.dialog_version_update, versionData)
            .setOnViewClickListener {
                PermissionManager.storagePermission(activity!!) {
                    apkDownloadDialog = ApkDownloadDialog(context, R.layout.dialog_apkdownload)
                    mPresenter?.downloadApk(versionData.downloadPath)

                }
            }
    }

    /**
     * Forwards the presenter's progress value to the download dialog.
     */
    override fun downloadProgress(progress: Int) {
        apkDownloadDialog.setProgress(progress)
    }

    /**
     * Closes the download dialog and hands off to AppUtil.installApk; needs baseActivity to be
     * non-null.
     */
    override fun downloadComplete() {
        apkDownloadDialog.cancel()
        AppUtil.installApk(baseActivity!!, "")
    }

    /**
     * Shows the study-time dialog at most once per 7 days, counted by DAY_OF_YEAR stored in
     * "dialogDay_weekTime", where -1 means it has never been shown. Example: stored 10 and today
     * 17 gives 7, so the dialog shows and 17 is stored; today 15 gives 5 and the method returns.
     * Each of the three branches applies this same rule and differs only in whether the stored
     * mobile is rewritten first.
     */
    override fun getLastWeekTimeComplete(model: LastWeekTimeResp) {
        val lastDay = SharedPreferencesUtil.getInstance()?.getInt("dialogDay_weekTime", -1)
        val myMobile = SharedPreferencesUtil.getInstance()?.getString("myMobile")
        val new = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        // equals on a nullable String is true when both sides are null, so a missing user and a
        // missing stored mobile take this branch.
        if (app?.currentUser?.mobile.equals(myMobile)) {
            if (lastDay != -1) {
                val minus = new - lastDay!!
                if (minus >= 7) {
                    showEvaluateDialog(model)
                    SharedPreferencesUtil.getInstance()?.putInt("dialogDay_weekTime", new)
                } else {
                    return
                }
            } else {
                showEvaluateDialog(model)
                SharedPreferencesUtil.getInstance()?.putInt("dialogDay_weekTime", new)
            }
        } else {
            // With no stored mobile, or with one from another user, the current user's mobile is
            // recorded before the weekly rule is applied.
            if (myMobile.isNullOrEmpty()) {
                SharedPreferencesUtil.getInstance()?.putString("myMobile", app?.currentUser?.mobile ?: "")
                if (lastDay != -1) {
                    val minus = new - lastDay!!
                    if (minus >= 7) {
                        showEvaluateDialog(model)
                        SharedPreferencesUtil.getInstance()?.putInt("dialogDay_weekTime", new)
                    } else {
                        return
                    }
                } else {
                    showEvaluateDialog(model)
                    SharedPreferencesUtil.getInstance()?.putInt("dialogDay_weekTime", new)
                }
            } else {
                SharedPreferencesUtil.getInstance()?.putString("myMobile", app?.currentUser?.mobile ?: "")
                if (lastDay != -1) {
                    val minus = new - lastDay!!
                    if (minus >= 7) {
                        showEvaluateDialog(model)
                        SharedPreferencesUtil.getInstance()?.putInt("dialogDay_weekTime", new)
                    } else {
                        return
                    }
                } else {
                    showEvaluateDialog(model)
                    SharedPreferencesUtil.getInstance()?.putInt("dialogDay_weekTime", new)
                }
            }
        }
    }

    /**
     * Passes -1 to the dialog as the error signal.
     */
    override fun downloadError() {
        apkDownloadDialog.setProgress(-1)
    }

    /**
     * Rebuilds the card adapter with the fresh list, using the same progress rule as configView;
     * nothing happens before the header exists.
     */
    override fun hotViedoLoadFinish(model: ArrayList<HotCourseInfo>) {
        that?.let {

            (try {
                it.findViewById<SwitchCardView>(R.id.switch_cardview)
            } catch (e: Exception) {
                null
            })?.apply {
                val adapters =
                    SwitchCardViewAdapter2(baseActivity as Context)
                adapters.setData(model, 0)
                this.setAdapter(adapters)
                adapters.setChangeToIndexListener(object :
                    SwitchCardViewAdapter2.ChangeToIndexListener {
                    override fun changeToIndex(position: Int, count: Int) {
                        if (position == this@apply.currentIndex) {
                            that?.findViewById<ProgressBar>(R.id.progress_bar_h)?.progress =
                                25 * (position + 1)
                        }
                    }
                })
            }
        }
    }

    /**
     * Builds a new ImageAdapter each time, ties the banner to the activity lifecycle with a circle
     * indicator, and opens the clicked item's redirectUrl.
     */
    override fun getBannerComplete(model: List<BannerListResp>) {

        val bannerAdapters = ImageAdapter(model)
        that?.findViewById<Banner<BannerListResp, ImageAdapter>>(R.id.banner)?.setAdapter(bannerAdapters)?.addBannerLifecycleObserver(
            baseActivity
        )?.setIndicator(CircleIndicator(baseActivity))
        bannerAdapters.setOnBannerListener { data, position ->
            startRxActivityForResult(
                "url" to bannerAdapters.getData(position).redirectUrl,
                clazz = H5TopIcActivity::class
            )
        }
    }

    /**
     * The popup only goes further when "showFirstguide1" is true, since oldUrl is its negation.
     * The new first bannerUrl is stored before the check, but the check uses the value read
     * earlier. For the same user it shows only when the URL changed: stored "a" and new "b" shows
     * it, and the next call with "b" does not. For a different user it records the mobile and
     * always shows.
     */
    override fun getBannerDialogComplete(model: List<BannerListResp>) {
        modelBanner = model

        if (model.size > 0) {
            var showFirstguide1 =
                SharedPreferencesUtil.getInstance()?.getBoolean("showFirstguide1", false) ?: false
            val oldUrl = !showFirstguide1
            val myUrl = SharedPreferencesUtil.getInstance()?.getString("bannerUrl")
            //存储为新的bannerUrl
            SharedPreferencesUtil.getInstance()?.putString("bannerUrl", model[0].bannerUrl)
            if (!oldUrl) {
                val myMobile = SharedPreferencesUtil.getInstance()?.getString("myMobile")

                if (app?.currentUser?.mobile.equals(myMobile)) {
                    val myUrlSame = myUrl.equals(model[0].bannerUrl, ignoreCase = false)

                    if (!myUrlSame) {
                        showDialog(model[0])
                    }

                } else {
                    SharedPreferencesUtil.getInstance()?.putString("myMobile", app?.currentUser?.mobile ?: "")
                    if (model.isNotEmpty()) {
                        showDialog(model[0])
                    }
                }
            }
        }
    }

    /**
     * Needs activity to be non-null. The text falls back to "" when data is null, and the image
     * URL is bannerUrl appended to a fixed static host.
     */
    fun showDialog(data: BannerListResp?) {
        val lastDay = SharedPreferencesUtil.getInstance()?.getInt("dialogDay", -1)
        val myMobile = SharedPreferencesUtil.getInstance()?.getString("myMobile")
        val newDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        val builder =
            CustomDialog.Builder(activity!!)
                .setContentView(R.layout.dialog_home_item)
        val tvCheck = builder.find<TextView>(R.id.tv_check_now)
        val tvContent = builder.find<TextView>(R.id.tv_content)
        val ivDismiss = builder.find<ImageView>(R.id.iv_dismiss)
        val ivImg = builder.find<ImageView>(R.id.iv_news_img)
        tvContent.text = data?.bannerDesc ?: ""
        GlideUtil.intoView(ivImg, "https://static.example/${data?.bannerUrl}")

        ivDismiss.setOnClickListener {
            builder.dissmiss()
        }
        // The button opens the page and closes the dialog only when redirectUrl is non-empty;
        // otherwise the click leaves the dialog open.
        tvCheck.setOnClickListener {
            if (!data?.redirectUrl.isNullOrEmpty()) {
                startRxActivityForResult(
                    "showShare" to false,
                    "url" to data?.redirectUrl,
                    clazz = H5TopIcActivity::class
                )
                builder.dissmiss()


            }
        }
        builder.show()
    }


    /**
     * Builds the message from spans that alternate between grey and orange. The count is shown
     * through integer division by 60, so a count of 3725 shows as 62.
     */
    fun showEvaluateDialog(model: LastWeekTimeResp) {
        val contents = SpannableStringUtils.Builder()
            .append("恭喜您获得了晨光文苑优秀")
            .setForegroundColor(Color.parseColor("#676E7F"))
            .append("\"学习标兵\"").setForegroundColor(Color.parseColor("#F59728"))
            .append("称号，上周逐渐学习时长超过了")
            .setForegroundColor(Color.parseColor("#676E7F"))
            .append("${(model.count / 60).toString()}分钟。")
            .setForegroundColor(Color.parseColor("#F59728"))
            .append("希望您能一如既往的坚持饱满的学习热情，晨光文苑将伴随您一路前行！")
            .setForegroundColor(Color.parseColor("#676E7F"))
            .create()
        // The title id comes from a different module's R class, while the other ids come from this
        // app's R.
        val dialog = CustomDialog.Builder(baseActivity!!).setContentView(R.layout.dialog_study_home_item)
            .setText(com.baijiayun.live.ui.R.id.tv_title, "亲爱的${app?.currentUser?.nickname}同学： ")
            .setText(R.id.tv_content, contents)
        // The avatar is loaded only when the response carries a non-empty url.
        if (!model.url.isNullOrEmpty()) {
            GlideUtil.intoImageView(baseActivity, dialog.find(R.id.iv_avtor), model.url)
        }
        // The signature line is stamped with the current date as yyyy.MM.dd.
        dialog.find<TextView>(R.id.tv_sign).text = "「晨光文苑」${TimeUtils.millis2String(
            System.currentTimeMillis(),
            SimpleDateFormat("yyyy.MM.dd")
        )}致上"
        dialog.show()
    }

    // Logs the target page, then opens it with the given extras through RxActivityResult
    private fun startRxActivityForResult(vararg params: Pair<String, Any?>, clazz: KClass<*>) {
        Debuger.print("跳转页面：${clazz.simpleName},参数:${params.map { it.first }}")
        // A detached fragment has no activity, so the cast gives null and no page is opened.
        val context = activity as? Context
        if (context != null) {
            // AnkoInternals.createIntent puts each pair into the intent as an extra, and
            // RxActivityResult starts the activity from this fragment and delivers the result to
            // the subscriber.
            RxActivityResult.on(this)
                .startIntent(AnkoInternals.createIntent(context, clazz.java, params))
                .subscribe { result ->
                    result.data()
                    result.resultCode()
                    result.targetUI()
                }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_home_new

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Assigned only inside showUpdater's permission callback, while downloadProgress,
     * downloadComplete and downloadError all read it, so they depend on that callback having run
     * first.
     */
    lateinit var apkDownloadDialog: ApkDownloadDialog
}
