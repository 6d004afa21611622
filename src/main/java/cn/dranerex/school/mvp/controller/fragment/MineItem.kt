/*
 * Shows the logged-in user's profile card, daily sign-in state, counters and a menu of screens,
 * all rebuilt from DisposalApp.app.currentUser. configView wires the clicks and hands a
 * RefreshController to MinePresenter; initData and setMineData go through showMine, which rebuilds
 * the menu rows in the presenter's adapter and asks the presenter for the counters. The presenter
 * answers through the MineContract.View callbacks, which write into the views and into the fields
 * signed, signCount, zhimiCount and messageCount, so later partial updates build on the last
 * values. Menu rows are matched to screens only by their text, so a row name in showMine and its
 * branch in openMenu must stay identical.
 */
package cn.dranerex.school.mvp.controller.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.adapter.SimpleItem
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.context.BaseFragment
import cn.dranerex.school.communication.response.SignInfo
import cn.dranerex.school.communication.response.StudentCountResp
import cn.dranerex.school.mvp.contract.MineContract
import cn.dranerex.school.mvp.controller.activity.BirthdayTintActivity
import cn.dranerex.school.mvp.controller.activity.ClassRankActivity
import cn.dranerex.school.mvp.controller.activity.CouponsActivity
import cn.dranerex.school.mvp.controller.activity.CreatOrderActivity
import cn.dranerex.school.mvp.controller.activity.EditInfoActivity
import cn.dranerex.school.mvp.controller.activity.HelpRankActivity
import cn.dranerex.school.mvp.controller.activity.MyDownloadActivity
import cn.dranerex.school.mvp.controller.activity.MyEvaluateActivity
import cn.dranerex.school.mvp.controller.activity.MyFansActivity
import cn.dranerex.school.mvp.controller.activity.MyOrderListActivity
import cn.dranerex.school.mvp.controller.activity.MyShareActivity
import cn.dranerex.school.mvp.controller.activity.MyStudentActivity
import cn.dranerex.school.mvp.controller.activity.MyTeachActivity
import cn.dranerex.school.mvp.controller.activity.MyVisitingCardActivity
import cn.dranerex.school.mvp.controller.activity.NewMessageActivity
import cn.dranerex.school.mvp.controller.activity.SettingsActivity
import cn.dranerex.school.mvp.controller.activity.StudentAddActivity
import cn.dranerex.school.mvp.presenter.MinePresenter
import cn.dranerex.school.scheduler.DisposalApp
import cn.dranerex.school.widget.GlideUtil

import com.galvebex.baselibrary.alias.PictureSelectorUtils
import com.galvebex.baselibrary.views.refresh.SmartStateRefreshLayout

import org.jetbrains.anko.startActivity

/**
 * 我的: profile card, daily sign-in, counters and the menu. Home's fourth tab, shown only when
 * logged in; HomeActivity calls setMineData each time the tab is selected.
 */
class MineItem : BaseFragment<MineContract.View, MineContract.Presenter>(), MineContract.View {

    /** The avatar; MineAvatarCallback draws the uploaded file into it. */
    lateinit var that2: ImageView

    /**
     * Whether today's sign-in is done; showSign and setSignEnable both take the button's enabled
     * state from it.
     */
    private var signed = false
    /**
     * Days signed in, raised locally by addSign instead of being reloaded after a sign-in.
     */
    private var signCount = 0
    /**
     * Kept so addAiBi can add a reward to the last total shown.
     */
    private var zhimiCount = 0
    /**
     * Unread count shown on the "消息" row; it only changes through getMessageComplete.
     */
    private var messageCount = 0

    override fun initPresenter(): MinePresenter = MinePresenter()

    override fun getLayoutId(): Int = R.layout.fragment_mine

    /**
     * Without a view the method returns before anything is wired.
     */
    override fun configView() {
        val root = view ?: return
        that2 = root.findViewById(R.id.iv_head_img)
        that2.setOnClickListener {
            // The crop callback gets this fragment and the avatar view, so the chosen image can be
            // drawn straight into that2.
            PictureSelectorUtils.selectSingleImageWithSquareCrope(baseActivity!!, MineCropCallback(this, that2))
        }
        root.findViewById<View>(R.id.tv_name).setOnClickListener { baseActivity?.startActivity<EditInfoActivity>() }
        root.findViewById<TextView>(R.id.tv_sign).setOnClickListener {
            // Disabled at once so repeated taps do not send several sign requests; showSign or
            // setSignEnable decide when it is enabled again.
            it.isEnabled = false
            mPresenter?.sign()
        }
        root.findViewById<View>(R.id.ll_fans).setOnClickListener { baseActivity?.startActivity<MyFansActivity>() }
        root.findViewById<View>(R.id.ll_help).setOnClickListener { baseActivity?.startActivity<HelpRankActivity>() }
        // The three student counters open the same screen, told apart by key_type "1", "2" and
        // "3".
        root.findViewById<View>(R.id.tv_today_count).setOnClickListener { baseActivity?.startActivity<StudentAddActivity>("key_type" to "1") }
        root.findViewById<View>(R.id.tv_yesterday_count).setOnClickListener { baseActivity?.startActivity<StudentAddActivity>("key_type" to "2") }
        root.findViewById<View>(R.id.tv_total_count).setOnClickListener { baseActivity?.startActivity<StudentAddActivity>("key_type" to "3") }

        val recyclerView = root.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(baseActivity)
        // The list uses the presenter's adapter, so the rows showMine passes to
        // mPresenter.getAdapter() land in this list.
        recyclerView.adapter = mPresenter?.getAdapter()?.apply {
            setOnItemClickListener { adapter, _, position ->
                val item = adapter.getItem(position) as? SimpleItem ?: return@setOnItemClickListener
                openMenu(item.name)
            }
        }
        // Pull-to-refresh handling is left to the presenter through this controller.
        mPresenter?.registerRefresh(RefreshController(root.findViewById<SmartStateRefreshLayout>(R.id.refresh)))
    }

    override fun initData() {
        setMineData()
    }

    /**
     * Unknown names, including the empty name of divider rows, fall through the when and open
     * nothing.
     */
    private fun openMenu(name: String) {
        val activity = baseActivity ?: return
        when (name) {
            "消息" -> activity.startActivity<NewMessageActivity>()
            "我的订单" -> activity.startActivity<MyOrderListActivity>()
            "我的下载" -> activity.startActivity<MyDownloadActivity>()
            "我的评价" -> activity.startActivity<MyEvaluateActivity>()
            "我的老师" -> activity.startActivity<MyTeachActivity>()
            "优惠券" -> activity.startActivity<CouponsActivity>()
            "我的学员" -> activity.startActivity<MyStudentActivity>()
            "创建订单" -> activity.startActivity<CreatOrderActivity>()
            "我的分享" -> activity.startActivity<MyShareActivity>()
            "分享排行榜" -> activity.startActivity<ClassRankActivity>()
            "我的名片" -> activity.startActivity<MyVisitingCardActivity>()
            "生日提醒" -> activity.startActivity<BirthdayTintActivity>()
            "设置" -> activity.startActivity<SettingsActivity>()
        }
    }

    /** Staff accounts (relation "2" or "6") get the staff rows and the student counts. */
    private fun isStaff() = DisposalApp.app?.currentUser?.relation.let { it == "2" || it == "6" }

    /** Shows the user and asks for the counters again (each time the tab is shown; a pull refresh asks too). */
    override fun setMineData() = showMine(askCounts = true)

    /** Shows the logged-in user and the menu for the user's relation; [askCounts] asks for the counters too. */
    private fun showMine(askCounts: Boolean) {
        // With no view or no logged-in user the card, menu and counters are left as they were.
        val root = view ?: return
        val user = DisposalApp.app?.currentUser ?: return
        // An empty nickname falls back to the real name.
        root.findViewById<TextView>(R.id.tv_name).text = if (user.nickname.isEmpty()) user.realName else user.nickname
        root.findViewById<TextView>(R.id.tv_mobile).text = user.mobile
        // A null headImg is passed as an empty string.
        GlideUtil.intoCircleView(that2, user.headImg ?: "")
        root.findViewById<View>(R.id.ll_student_count).visibility = if (isStaff()) View.VISIBLE else View.GONE

        // Rows every user gets. The message row's detail is the count with a red dot, e.g. 3 gives
        // "3" and a dot, while 0 gives "" and no dot.
        val items = mutableListOf(
                SimpleItem(R.mipmap.icon_message_lingdang, "消息", if (messageCount > 0) "$messageCount" else "", true, redDot = messageCount > 0),
                SimpleItem(R.mipmap.icon_wodedingdan_new, "我的订单", "", true),
                SimpleItem(R.mipmap.icon_download, "我的下载", "", true),
                SimpleItem(R.mipmap.icon_yijian_new, "我的评价", "", true),
                SimpleItem(R.mipmap.icon_service_person_new, "我的老师", "", true),
                SimpleItem(R.mipmap.icon_renwu_new, "优惠券", "", true))
        // Staff rows follow a divider (icon 0, empty name, false).
        if (isStaff()) {
            items.add(SimpleItem(0, "", "", false))
            items.add(SimpleItem(R.mipmap.icon_xueqingtongji, "我的学员", "", true))
            items.add(SimpleItem(R.mipmap.icon_wodehetong_new, "创建订单", "", true))
            items.add(SimpleItem(R.mipmap.icon_new_fenxiang, "我的分享", "", true))
            items.add(SimpleItem(R.mipmap.icon_zhuanyexueba, "分享排行榜", "", true))
            items.add(SimpleItem(R.mipmap.icon_studentstatus, "我的名片", "", true))
            items.add(SimpleItem(R.mipmap.icon_tixing, "生日提醒", "", true))
        }
        // A divider and the settings row always close the list.
        items.add(SimpleItem(0, "", "", false))
        items.add(SimpleItem(R.mipmap.icon_qita, "设置", "", true))
        mPresenter?.getAdapter()?.setNewData(items)

        // Comparing with false skips the load both when nobody is logged in and when
        // DisposalApp.app is null (null is not false).
        if (askCounts && DisposalApp.app?.isLoginLose() == false) {
            mPresenter?.loadAiBi()
        }
    }

    /**
     * sign "1" means today is already signed; a userSignCount that is not a number counts as 0.
     */
    override fun setSign(count: SignInfo) {
        signed = count.sign == "1"
        signCount = count.userSignCount.toIntOrNull() ?: 0
        showSign()
    }

    /**
     * Called after a successful sign-in: e.g. 5 days become 6 and the button turns to "已签到" and
     * stays disabled.
     */
    override fun addSign() {
        signed = true
        signCount++
        showSign()
    }

    /**
     * Text and enabled state both follow signed, so a signed button cannot be tapped again.
     */
    private fun showSign() {
        val root = view ?: return
        root.findViewById<TextView>(R.id.tv_sign).apply {
            text = if (signed) "已签到" else "签到"
            isEnabled = !signed
        }
        // e.g. signCount 6 shows "已签到6天".
        root.findViewById<TextView>(R.id.tv_sign_count).text = "已签到${signCount}天"
    }

    /**
     * Undoes the disable from the click handler unless the day is already signed.
     */
    override fun setSignEnable() {
        view?.findViewById<TextView>(R.id.tv_sign)?.isEnabled = !signed
    }

    /**
     * Redraws with askCounts = false, so updating the badge does not start another counter load.
     */
    override fun getMessageComplete(count: Int) {
        messageCount = count
        showMine(askCounts = false)
    }

    /**
     * The total is stored before the view check so addAiBi still adds to it when no view exists;
     * fans and help counts are only displayed.
     */
    override fun unpdateAiBi(zhimiCount: Int, allFansCount: Int, helpCount: Int) {
        this.zhimiCount = zhimiCount
        val root = view ?: return
        root.findViewById<TextView>(R.id.tv_zhimi_count).text = "$zhimiCount"
        root.findViewById<TextView>(R.id.tv_fans_count).text = "$allFansCount"
        root.findViewById<TextView>(R.id.tv_help_count).text = "$helpCount"
    }

    /**
     * e.g. a total of 10 and a reward of 5 show 15.
     */
    override fun addAiBi(count: Int) {
        zhimiCount += count
        view?.findViewById<TextView>(R.id.tv_zhimi_count)?.text = "$zhimiCount"
    }

    /**
     * The three counts are shown as the server's strings, unparsed.
     */
    override fun getStudentCountComplete(count: StudentCountResp) {
        val root = view ?: return
        root.findViewById<TextView>(R.id.tv_today_count).text = count.todayNumber
        root.findViewById<TextView>(R.id.tv_yesterday_count).text = count.yesterdayNumber
        root.findViewById<TextView>(R.id.tv_total_count).text = count.totalNumber
    }
}
