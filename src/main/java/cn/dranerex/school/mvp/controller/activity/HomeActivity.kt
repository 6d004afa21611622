/*
 * Hosts the app's home screen: a paged container whose pages come from the presenter, a bottom tab
 * bar that drives it, and routing of the starting Intent's extras to update prompts, web pages or
 * push-message targets. configView wires the tab bar to the container. initData runs again on each
 * new Intent: it parses extras on a background thread while resetting the UI to the first tab on
 * the caller's thread. Tabs 2 and 3 and onResume check DisposalApp.app for a lost login.
 * processCustomMessage, isH5BaseHost and versionShow are helpers used by initData's routing.
 */
package cn.dranerex.school.mvp.controller.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent

import androidx.bug.AndroidBug5497Workaround

import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.BaseFragment
import cn.dranerex.school.communication.response.ReFresh
import cn.dranerex.school.communication.response.VersionInfo
import cn.dranerex.school.constant.Constant
import cn.dranerex.school.mvp.contract.HomeContract
import cn.dranerex.school.mvp.controller.fragment.MineItem
import cn.dranerex.school.mvp.controller.fragment.StudyHomeItem
import cn.dranerex.school.mvp.presenter.HomePresenter
import cn.dranerex.school.scheduler.DisposalApp
import cn.dranerex.school.utils.PushEventUtil
import cn.dranerex.school.widget.dialog.ConfirmDialog

import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.views.bottomnavigation.BottomNavigationBar

import kotlinx.android.synthetic.main.activity_home.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.dip
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.uiThread
import org.json.JSONException
import org.json.JSONObject
import org.threeten.bp.LocalDate

class HomeActivity : BaseActivity<HomeContract.View, HomeContract.Presenter>(), HomeContract.View {
    override fun initPresenter(): HomePresenter {
        return HomePresenter()
    }
    override fun configView() {
        AndroidBug5497Workaround.assistActivity(this)
        // The tab positions below index straight into this adapter, so tab n must map to page n.
        container.frameAdapter = mPresenter?.loadAdapter(supportFragmentManager)
        bottom_navigation
                .setNavigationHeight(dip(49))
                .addItems(mPresenter?.navigation())
                .setTabSelectedListener(object : BottomNavigationBar.OnTabSelectedListener {
                    // Runs before a tab switch, and returning false cancels it. Tabs 2 and 3 need
                    // a logged-in user; otherwise login opens and the current tab stays. On
                    // success the target fragment is refreshed before it shows. This relies on
                    // page 2 being a StudyHomeItem and page 3 a MineItem, or the cast throws.
                    override fun onTabPreSelected(oldPosition: Int, newPosition: Int): Boolean {
                        when (newPosition) {
                            2 -> if (DisposalApp.app == null || DisposalApp.app!!.isLoginLose()) {
                                // If app itself is null, no login screen opens but the switch is
                                // still refused.
                                DisposalApp.app?.openLogin()
                                return false
                            } else {
                                (container.frameAdapter?.getItem(newPosition) as StudyHomeItem).loadDialog()
                            }
                            3 -> if (DisposalApp.app == null || DisposalApp.app!!.isLoginLose()) {
                                DisposalApp.app?.openLogin()
                                return false
                            } else {
                                (container.frameAdapter?.getItem(newPosition) as MineItem).setMineData()
                            }
                        }
                        return true
                    }

                    // Only reached after onTabPreSelected returned true, so the container follows
                    // the position the bar accepted.
                    override fun onTabSelected(position: Int) {
                        container.setCurrentItem(position)
                    }

                    override fun onTabReselected(position: Int) {
                    }

                    override fun onTabUnselected(position: Int) {
                    }
                }).initialise()
        // Starts on the first page to match the tab bar's initial selection.
        container.setCurrentItem(0)
    }

    /**
     * ACTION_DIAL only pre-fills the dialer, so the user still places the call and no call
     * permission is needed.
     */
    fun callPhone() {
        val intent = Intent()
        intent.action = Intent.ACTION_DIAL
        intent.data = Uri.parse("tel:400-000-0000")
        startActivity(intent)
    }


    /**
     * showPop and showCallPop differ only in the dialog layout they pass; the listener is attached
     * to the new dialog.
     */
    fun showPop(title: String, text: String, buttonOk: String, buttonClose: String, onViewClickListener: ConfirmDialog.OnViewClickListener) {
        ConfirmDialog(this@HomeActivity, R.layout.dialog_confirm, title, text, buttonOk, buttonClose)
                .setOnViewClickListener(onViewClickListener)
    }

    fun showCallPop(title: String, text: String, buttonOk: String, buttonClose: String, onViewClickListener: ConfirmDialog.OnViewClickListener) {
        ConfirmDialog(this@HomeActivity, R.layout.dialog_call, title, text, buttonOk, buttonClose)
                .setOnViewClickListener(onViewClickListener)
    }

    /**
     * setIntent must come before initData, which reads the activity's intent property; without it
     * the old launch extras would be routed again. A ReFresh(true) event is then posted to
     * EventBus subscribers.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        initData()
        Debuger.print("=======aaa====" + intent?.data + "===========")
        EventBus.getDefault().post(ReFresh(true))
    }

    /**
     * The background block checks in this order: push event tracking, an optional presenter load,
     * then an early exit. If neither versionData nor a nested "extra" bundle exists, the raw
     * extras go to processCustomMessage. Otherwise a forced update wins, then a link, then a plain
     * update prompt.
     */
    override fun initData() {
        doAsync {
            PushEventUtil.pushEvent(intent, this@HomeActivity)

            // lazyLoad defaults to false, so loadInformation only runs when the flag was set
            // explicitly.
            if (intent.extras?.getBoolean("lazyLoad", false) ?: false)
                mPresenter?.loadInformation()
            // Defaults to true, so an intent without extras or without this key stops here.
            // Routing only continues when requestFailure was put as false.
            if (intent?.extras?.getBoolean("requestFailure") ?: true)
                return@doAsync

            var versionInfo = intent?.extras?.getSerializable("versionData") as? VersionInfo
            val jpushExtrasExtraBundle = intent?.extras?.getBundle("extra")

            // Plain push extras carry neither key, so they take the first branch.
            when (versionInfo == null && jpushExtrasExtraBundle == null) {
                true -> {
                    intent.extras?.let {
                        processCustomMessage(this@HomeActivity, it)
                    }
                }
                else -> {
                    var urlAction = jpushExtrasExtraBundle?.getString("link")
                    var versionShow = false

                    versionInfo?.let {
                        it.version?.let {
                            // Both sides drop every 'v' and 'V', so local "v2.1.0" and remote
                            // "V2.2.0" compare as "2.1.0" and "2.2.0", giving true. If app is null
                            // the local string is "null", which versionShow rejects.
                            val v = DisposalApp.app?.localVersionName.toString().replace("v", "").replace("V", "")
                            val v2 = it.replace("v", "").replace("V", "")
                            Debuger.print("v1  " + v + " , v2  " + v2)
                            versionShow = versionShow(v, v2)
                        }
                        // A newer version with force == 1 shows the updater and returns from the
                        // outer block, skipping both the link and the second prompt below.
                        if (versionShow && it.force == 1) {
                            // showUpdater is view work, so it is posted to the main thread.
                            doAsync {
                                uiThread {
                                    showUpdater(versionInfo!!)
                                }
                            }
                            return@doAsync
                        }
                    }

                    // A link in the nested bundle takes priority over a non-forced update prompt;
                    // only one of the two is acted on.
                    if (!TextUtils.isEmpty(urlAction)) {
                        // If building the intent with the url extra throws, the page still opens,
                        // just without a url.
                        val jumpIntent = try {
                            AnkoInternals.createIntent(this@HomeActivity, JSBridgeActivity::class.java, arrayOf("url" to urlAction))
                        } catch (e: Exception) {
                            AnkoInternals.createIntent(this@HomeActivity, JSBridgeActivity::class.java, arrayOf())
                        }
                        // SINGLE_TOP reuses the target if it is already on top, instead of
                        // stacking a second copy.
                        jumpIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        RxActivityResult.on(this@HomeActivity).startIntent(jumpIntent).subscribe { result ->
                            result.data()
                            result.resultCode()
                            result.targetUI()
                        }
                    } else if (versionInfo != null) {

                        // Recomputes versionShow the same way. Reaching this line means the forced
                        // branch did not return, so this case covers a newer version whose force
                        // is not 1.
                        versionInfo?.let {
                            it.version?.let {
                                val v = DisposalApp.app?.localVersionName.toString().replace("v", "").replace("V", "")
                                val v2 = it.replace("v", "").replace("V", "")
                                Debuger.print("v1  " + v + " , v2  " + v2)
                                versionShow = versionShow(v, v2)
                            }
                            if (versionShow) {
                                doAsync {
                                    uiThread {
                                        showUpdater(versionInfo!!)
                                    }
                                }
                            }
                        }
                    }

                    val jpushExtrasExtraMsgType = jpushExtrasExtraBundle?.getString("msgType")
                    Debuger.print("==========================" + jpushExtrasExtraMsgType)
                }
            }
        }

        // Runs on the calling thread without waiting for the background block. On every call the
        // tab bar, the adapter and the page are all reset to the first tab.
        bottom_navigation.selectTab(0)
        container.frameAdapter = mPresenter?.loadAdapter(supportFragmentManager)
        container.setCurrentItem(0)
    }

    /**
     * A logged-out user on page 1 is moved back to the first tab, while a logged-in user has the
     * presenter refresh the current page. Any exception is swallowed, so super.onResume always
     * runs.
     */
    override fun onResume() {
        try {
            if (DisposalApp.app == null || DisposalApp.app!!.isLoginLose()) {
                if (container.currentPosition == 1) {
                    bottom_navigation.selectTab(0)
                    container.setCurrentItem(0)

                }
            } else {
                mPresenter?.notifySelection(container!!.currentPosition)
            }
        } catch (e: Exception) {

        }
        super.onResume()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_home
    }

    override fun showUpdater(versionData: VersionInfo) {
    }

    /**
     * Sends the whole task to the background instead of finishing this activity, and consumes the
     * key so the default handling never runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        //固定写法，用于监听接收点击返回键时的动作，使得返回键的功能在主页面为挂起
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The presenter swaps the fragment in slot 1, optionally with a date, and then the container
     * shows that slot; the tab bar is left as it is.
     */
    fun replaceFragment(fragment: BaseFragment<*, *>, localDate: LocalDate? = null) {
        mPresenter?.replaceFragment(fragment, localDate)
        container!!.setCurrentItem(1)
    }

    /**
     * Does the same slot-1 swap as replaceFragment, and also moves the tab bar to tab 1 so bar and
     * page match.
     */
    fun jumToRoulleteView(): Unit {
        mPresenter?.replaceRoullete()
        container!!.setCurrentItem(1)
        bottom_navigation.selectTab(1, false)
    }

    /**
     * Moves the container and the tab bar to position 2 together.
     */
    fun jumToStudyItem(): Unit {
        container!!.setCurrentItem(2)
        bottom_navigation.selectTab(2, false)
    }

    fun notifyDataSetChange() {
        mPresenter?.notifyDataSetChange()
    }

    /**
     * Routes a push payload by the integer msgType in its JSON extra string. Types 1-3 open a web
     * url, 4 a work order, 6 goods detail, 7 an order and 8 the account web page. An empty extra,
     * a missing msgType or an unlisted type opens nothing, and malformed JSON is swallowed by the
     * catch below.
     */
    private fun processCustomMessage(context: Context, bundle: Bundle) {
        bundle.getString("cn.jpush.android.MESSAGE")
        val extras = bundle.getString("cn.jpush.android.EXTRA")

        if (!TextUtils.isEmpty(extras)) {
            try {
                var extraJson = JSONObject(extras!!)

                if (extraJson.length() > 0) {
                    var msgType: Int = extraJson.optInt("msgType", -1)
                    var jumKey = extraJson.optString("url")

                    if (msgType != -1) {
                        when (msgType) {
                            1, 2, 3 -> {
                                val auth = DisposalApp.app?.currentUser?.auth_token
                                val authenticationKey = Uri.encode(auth)
                                if (!jumKey.isNullOrEmpty()) {
                                    val jumpUrl = if (isH5BaseHost(jumKey)) "${jumKey}${if (jumKey.contains("?")) "&" else "?"}auth=${authenticationKey}" else jumKey
                                    val jumpIntent = try {
                                        AnkoInternals.createIntent(this, H5TopIcActivity::class.java, arrayOf("url" to jumpUrl))
                                    } catch (e: Exception) {
                                        AnkoInternals.createIntent(this, H5TopIcActivity::class.java, arrayOf())
                                    }
                                    jumpIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                                    RxActivityResult.on(this).startIntent(jumpIntent).subscribe { result ->
                                        result.data()
                                        result.resultCode()
                                        result.targetUI()
                                    }
                                }
                            }

                            4 -> {
                                //工单详情
                                val wdId = extraJson.optString("wdId")
                                val wdNo = extraJson.optString("wdNo")

                                // optString returns an empty string for a missing key, so both
                                // being empty means no ids at all; in that case the work-order
                                // list opens instead of one order.
                                if (wdId.isNullOrEmpty() && wdNo.isNullOrEmpty()) {
                                    context.startActivity<MyWorkOrderActivity>()
                                } else
                                    when (wdId) {
                                        // optString never returns null, so every branch of this
                                        // when starts the same detail screen with both ids and
                                        // isFromNotice set.
                                        null -> context.startActivity<FeedbackDetailActivity>("workOrderId" to wdId, "wdNo" to wdNo, "isFromNotice" to true)
                                        else -> when (wdNo) {
                                            null -> context.startActivity<FeedbackDetailActivity>("workOrderId" to wdId, "wdNo" to wdNo, "isFromNotice" to true)
                                            else -> context.startActivity<FeedbackDetailActivity>("workOrderId" to wdId, "wdNo" to wdNo, "isFromNotice" to true)
                                        }
                                    }
                            }

                            5 -> {
                                val playBackStatus=extraJson.optString("playBackStatus")
                                val liveRoomId = extraJson.optString("liveRoomId")
                                val scheduleId=extraJson.optString("scheduleId")
                                val liveLessonAccessCode=extraJson.optString("liveLessonAccessCode")
                            }

                            6 -> {
                                val salesId = extraJson.optString("salesId")//商品Id
                                val salesType = extraJson.optString("salesType")

                                // Nothing opens without a salesId; salesType is passed along even
                                // when it is empty.
                                if (!salesId.isNullOrEmpty()) {
                                    val jumpIntent = try {
                                        AnkoInternals.createIntent(this, GoodsDetailActivity::class.java, arrayOf(
                                                "salesId" to salesId,
                                                "salesType" to salesType
                                        ))
                                    } catch (e: Exception) {
                                        AnkoInternals.createIntent(this, GoodsDetailActivity::class.java, arrayOf())
                                    }
                                    jumpIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                                    RxActivityResult.on(this).startIntent(jumpIntent).subscribe { result ->
                                        result.data()
                                        result.resultCode()
                                        result.targetUI()
                                    }
                                }
                            }

                            7 -> {
                                val orderId = extraJson.optString("orderNo")
                                // orderNo is required, and without it no screen opens.
                                if (!orderId.isNullOrEmpty()) {
                                    val jumpIntent = try {
                                        AnkoInternals.createIntent(this, OrderDetailActivity::class.java, arrayOf("orderNo" to orderId))
                                    } catch (e: Exception) {
                                        AnkoInternals.createIntent(this, OrderDetailActivity::class.java, arrayOf())
                                    }
                                    jumpIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                                    RxActivityResult.on(this).startIntent(jumpIntent).subscribe { result ->
                                        result.data()
                                        result.resultCode()
                                        result.targetUI()
                                    }
                                }
                            }

                            8 -> {
                                val auth = DisposalApp.app?.currentUser?.auth_token
                                val jumpIntent = try {
                                    // Type 8 needs no url in the payload: the account page is
                                    // built from BASE_H5_URL plus the current token, URL-encoded.
                                    AnkoInternals.createIntent(this, H5TopIcActivity::class.java, arrayOf(
                                            "url" to "${Constant.BASE_H5_URL}student/myAccount?auth=${Uri.encode(auth)}"
                                    ))
                                } catch (e: Exception) {
                                    AnkoInternals.createIntent(this, H5TopIcActivity::class.java, arrayOf())
                                }
                                jumpIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                                RxActivityResult.on(this).startIntent(jumpIntent).subscribe { result ->
                                    result.data()
                                    result.resultCode()
                                    result.targetUI()
                                }
                            }
                        }
                    }

                }
            } catch (e: JSONException) {

            }
        }
    }

    /**
     * Matches only on host and scheme, both case-insensitive; path, port and query are ignored. A
     * url or base without a host never matches, so no token is attached.
     */
    private fun isH5BaseHost(url: String): Boolean {
        val target = Uri.parse(url)
        val base = Uri.parse(Constant.BASE_H5_URL)
        val host = target.host ?: return false
        val baseHost = base.host ?: return false
        return host.equals(baseHost, ignoreCase = true)
                && target.scheme.equals(base.scheme, ignoreCase = true)
    }

    // true when the remote version2 is newer than the local version1
    private fun versionShow(version1: String, version2: String): Boolean {
        // Rejects blank or equal inputs and any version made of more than digits and dots, such as
        // "2.1-beta", so malformed data never prompts. Removing the dots first lets one
        // toIntOrNull cover all parts; that check also fails when the joined digits exceed the Int
        // range.
        if (version1.trim().isEmpty() || TextUtils.isEmpty(version2.trim()) || version1 == version2
                || version1.replace(".", "").toIntOrNull() == null
                || version2.replace(".", "").toIntOrNull() == null) {
            return false
        }
        val ver1: List<String> = version1.split(".")
        val ver2: List<String> = version2.split(".")
        var idx = 0
        // 取最小长度值
        var minLength: Int = minOf(ver1.size, ver2.size)
        var diff = 0
        try {
            // Walks the common parts until one differs, and diff holds the last difference, local
            // minus remote. For "1.2" against "1.10" it stops at index 1 with diff 2 - 10 = -8, so
            // the result is true.
            while (idx < minLength && (ver1[idx].toInt() - ver2[idx].toInt()).also { diff = it } == 0
            ) {
                ++idx
            }
        } catch (e: Exception) {
            // An empty part, as in "1..2", passes the check above but fails toInt here, which
            // gives false.
            return false
        }
        // Here all common parts are equal. A longer local version with a non-zero extra part
        // returns false, because ver2 is then the shorter list. A longer remote version with a
        // non-zero extra part counts as newer: "1.2" against "1.2.1" is true, but "1.2" against
        // "1.2.0" is false.
        if (diff == 0) {
            // 如果位数不一致，比较多余位数
            for (i in idx until ver1.size) {
                if (ver1[i].toInt() > 0) {
                    return ver2.size >= ver1.size
                }
            }
            for (i in idx until ver2.size) {
                if (ver2[i].toInt() > 0) {
                    return true
                }
            }
            return false
        }
        // "1.3" against "1.2" gives diff 1, so an older remote version returns false.
        return diff < 0
    }

}
