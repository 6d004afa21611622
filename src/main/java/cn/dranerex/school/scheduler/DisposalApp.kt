package cn.dranerex.school.scheduler

import android.app.Activity
import android.app.Application
import android.content.Intent
import cn.dranerex.school.base.event.UIMessageEvent
import cn.dranerex.school.base.gson.HttpErrorHandler
import cn.dranerex.school.communication.response.LearnInfo
import cn.dranerex.school.communication.response.LoginModel
import cn.dranerex.school.communication.response.StudyDataNewResp
import cn.dranerex.school.db.AppDataBaseHelper
import cn.jpush.android.api.JPushInterface
import com.baidu.location.LocationClient
import com.galvebex.baselibrary.delegate.ActivitiesScheduler
import com.galvebex.baselibrary.utils.SharedPreferencesUtil
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.lang.ref.WeakReference

/**
 * The application: the logged-in user (kept in Room through LoginDao, so a login survives a
 * restart), the activity stack, the push registration and unread count, the study data of the
 * current enrolment and the downloaded dictionary. An expired token (HttpErrorHandler) ends the
 * login. Members read both as properties and as getX()/isX() calls have a JVM name of their own.
 */
class DisposalApp : Application(), HttpErrorHandler {

    companion object {
        @JvmField
        var app: DisposalApp? = null

        @JvmStatic
        fun getApp(): DisposalApp? = app

        /** The stack of live activities. */
        @JvmField
        var delegate: ActivitiesScheduler? = null

        @JvmField
        var dbDelegate: AppDataBaseHelper? = null

        /** Started by name: the login screen lives in the mvp layer, which builds on this class. */
        const val LOGIN_ACTIVITY = "cn.dranerex.school.mvp.controller.activity.LoginActivity"

        /** The UIMessageEvent that updates the home tab's unread badge (HomePresenter.MSG_COUNT_REFRESH). */
        const val MSG_COUNT_REFRESH = 10086
    }

    private var resumed: WeakReference<Activity>? = null

    override fun onCreate() {
        super.onCreate()
        app = this
        dbDelegate = AppDataBaseHelper.getInstance(this)
        delegate = object : ActivitiesScheduler() {
            override fun onActivityResumed(activity: Activity) {
                resumed = WeakReference(activity)
            }
        }.also { registerActivityLifecycleCallbacks(it) }
        storedUser = dbDelegate?.getLoginUser()
    }

    private var storedUser: LoginModel? = null
    /** The logged-in user, null when nobody is; setting it stores it (null removes it). */
    var currentUser: LoginModel?
        @JvmName("currentUserValue") get() = storedUser
        @JvmName("currentUserSet") set(value) {
            storedUser = value
            if (value == null) dbDelegate?.cleanUser() else dbDelegate?.updateLoginUser(value)
            SharedPreferencesUtil.getInstance()?.putString("token", value?.auth_token ?: "")
        }

    fun getCurrentUser(): LoginModel? = currentUser

    /** True while nobody is logged in. */
    val isLoginLose: Boolean @JvmName("loginLose") get() = currentUser == null

    fun isLoginLose(): Boolean = isLoginLose

    /** Starts the login screen. */
    fun openLogin() {
        startActivity(Intent().setClassName(this, LOGIN_ACTIVITY).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Ends the login: forgets the user and their study data, and leaves only the login screen. */
    fun exitLogin() {
        currentUser = null
        learnInfo = null
        studyData = null
        setUnreadCount(0)
        delegate?.cleanStackWithoutInstance(emptyArray())
        openLogin()
    }

    override fun tokenExpired() = exitLogin()

    val localVersionName: String? @JvmName("localVersionNameValue") get() = packageManager.getPackageInfo(packageName, 0).versionName

    fun getLocalVersionName(): String? = localVersionName

    @Suppress("DEPRECATION")
    val localVersion: Int get() = packageManager.getPackageInfo(packageName, 0).versionCode

    /** The enrolment the study screens show. */
    var learnInfo: LearnInfo? = null
        @JvmName("learnInfoValue") get

    fun getLearnInfo(): LearnInfo? = learnInfo

    var studyData: StudyDataNewResp? = null
        @JvmName("studyDataSet") set

    fun setStudyData(data: StudyDataNewResp?) {
        studyData = data
    }

    var registrationID: String? = null
        @JvmName("registrationIDSet") set

    fun setRegistrationID(id: String?) {
        registrationID = id
    }

    /** The push channel reported with the registration id at login. */
    val push_type: String = "jpush"

    var mMsgCount = 0

    var unreadCount: Int
        @JvmName("unreadCountValue") get() = mMsgCount
        @JvmName("unreadCountSet") set(value) = setUnreadCount(value)

    /** Stores the unread count and tells the home screen's badge. */
    fun setUnreadCount(count: Int) {
        mMsgCount = maxOf(count, 0)
        EventBus.getDefault().post(UIMessageEvent(MSG_COUNT_REFRESH, mMsgCount))
    }

    fun readAll() = setUnreadCount(0)

    fun readOneMsg() = setUnreadCount(mMsgCount - 1)

    /** The path of the downloaded dictionary (dict.js). */
    var dictInfo: String? = null

    /**
     * The label of [value] in the dictionary list [key] of dict.js, which holds one JSON object
     * (anything before its first `{` is skipped): `{"key": [{"dictValue": "1", "dictName": "..."}, ...]}`
     * or `{"key": {"1": "..."}}`. [value] itself when the dictionary has no entry for it.
     */
    fun getDetailFromDictInfo(key: String, value: String?): String {
        val text = dictInfo?.let { File(it) }?.takeIf { it.exists() }?.readText() ?: return value ?: ""
        val start = text.indexOf('{')
        val end = text.lastIndexOf('}')
        if (start < 0 || end < start) return value ?: ""
        return when (val dict = JSONObject(text.substring(start, end + 1)).opt(key)) {
            is JSONObject -> dict.optString(value ?: "", value ?: "")
            is JSONArray -> (0 until dict.length()).map { dict.getJSONObject(it) }
                .firstOrNull { it.optString("dictValue") == value }?.optString("dictName") ?: value ?: ""
            else -> value ?: ""
        }
    }

    /** The SDKs that may start only after the user agreed to the privacy terms. */
    fun loadExtensions() {
        LocationClient.setAgreePrivacy(true)
        JPushInterface.init(this)
    }

    /** After consent: the push registration and the user's push setting. */
    fun fastextensions() {
        registrationID = JPushInterface.getRegistrationID(this)
        setupPush()
    }

    /** Push on or off as the setting `pushSwitchKey` ("1" on) says. */
    fun setupPush() {
        if (SharedPreferencesUtil.getInstance()?.getString("pushSwitchKey", "0") == "1") JPushInterface.resumePush(this)
        else JPushInterface.stopPush(this)
    }

    /** The activity in front, null when none is. */
    fun currentActivity(): Activity? = resumed?.get()
}
