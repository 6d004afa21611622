/*
 * Handles JPush broadcasts by their action. It stores the registration ID when one is issued or
 * when the push connection returns, logs received notifications, routes taps on notifications and
 * processes custom in-app messages. For tapped notifications and custom messages, a JSON extra
 * with a msgType field chooses the screen to open. Both paths check the activity stack through
 * DisposalApp.delegate to see whether the home or login screen is present. Custom messages that
 * lead to no screen raise the app's unread count and post a sticky event for HomePresenter. Every
 * step runs inside one try block whose catch ignores failures.
 */
package cn.dranerex.school.scheduler.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.event.IOMessageEvent
import cn.dranerex.school.mvp.controller.activity.FeedbackDetailActivity
import cn.dranerex.school.mvp.controller.activity.HomeActivity
import cn.dranerex.school.mvp.controller.activity.LoginActivity
import cn.dranerex.school.mvp.controller.activity.MyWorkOrderActivity
import cn.dranerex.school.mvp.presenter.HomePresenter
import cn.dranerex.school.scheduler.DisposalApp
import cn.jpush.android.api.JPushInterface

import com.galvebex.baselibrary.utils.Debuger

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.json.JSONException
import org.json.JSONObject

class MessageReceiver : BroadcastReceiver() {
    private val TAG = "JIGUANG-Example"

    override fun onReceive(context: Context, intent: Intent) {
        // Any exception ends handling silently in the empty catch at the bottom, including the
        // NullPointerException from !! when extras are missing.
        try {
            val bundle = intent.extras
            // printBundle runs for every action, so extras are required even for actions that
            // never read them.
            Debuger.print(TAG, "[MyReceiver] onReceive - " + intent.action + ", extras: " + printBundle(bundle!!))
            if (JPushInterface.ACTION_REGISTRATION_ID == intent.action) {
                val regId = bundle!!.getString(JPushInterface.EXTRA_REGISTRATION_ID)!!
                Debuger.print(TAG, "[MyReceiver] 接收Registration Id : $regId")
                DisposalApp.app?.setRegistrationID(regId)
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED == intent.action) {
                Debuger.print(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle!!.getString(JPushInterface.EXTRA_MESSAGE)!!)
                processCustomMessage(context, bundle)
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED == intent.action) {
                Debuger.print(TAG, "[MyReceiver] 接收到推送下来的通知")
                val notifactionId = bundle!!.getInt(JPushInterface.EXTRA_NOTIFICATION_ID)
                Debuger.print(TAG, "[MyReceiver] 接收到推送下来的通知的ID: $notifactionId")
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED == intent.action) {
                Debuger.print(TAG, "[MyReceiver] 用户点击打开了通知")
                // Both stack lookups happen before the JSON is read; a null result means that
                // screen is not in the stack.
                val homeActivity = DisposalApp.delegate?.queryStack(HomeActivity::class.java)
                val loginActivity = DisposalApp.delegate?.queryStack(LoginActivity::class.java)
                val extra = bundle!!.getString(JPushInterface.EXTRA_EXTRA)
                if (!TextUtils.isEmpty(extra)) {
                    try {
                        val jsonObject = JSONObject(extra)
                        if (null != jsonObject && jsonObject.length() > 0) {
                            // msgType defaults to -1 when absent. Example: extra {"msgType":2}
                            // opens HomeActivity with the whole bundle and returns at once,
                            // whatever the login state; {"msgType":5} or a malformed string falls
                            // through to the login check below.
                            val msgType = jsonObject.optInt("msgType", -1)
                            if (-1 != msgType) {
                                when (msgType) {
                                    1, 2, 3 -> {
                                        // FLAG_ACTIVITY_NEW_TASK is required because a receiver's
                                        // context is not an Activity; CLEAR_TOP clears activities
                                        // above an existing HomeActivity in its task.
                                        context.startActivity(Intent(context, HomeActivity::class.java).putExtras(bundle)
                                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
                                        return
                                    }
                                }
                            }
                        }
                    } catch (e: JSONException) {

                    }

                }
                // "!= false" is true both when isLoginLose is true and when DisposalApp.app is
                // null, so a missing app instance is treated as logged out.
                if (DisposalApp.app?.isLoginLose != false) {
                    // With no LoginActivity, the login screen is opened and
                    // cleanStackWithoutInstance is given LoginActivity. If login is already
                    // present, that call is made only when HomeActivity is also present, and
                    // nothing is opened.
                    if (null == loginActivity) {
                        DisposalApp.app?.openLogin()
                        DisposalApp.delegate?.cleanStackWithoutInstance(arrayOf(LoginActivity::class.java))
                    } else {
                        if (null != homeActivity) {
                            DisposalApp.delegate?.cleanStackWithoutInstance(arrayOf(LoginActivity::class.java))
                        }
                    }
                } else {
                    context.startActivity(Intent(context, HomeActivity::class.java).putExtras(bundle)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
                }
            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK == intent.action) {
                Debuger.print(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle!!.getString(JPushInterface.EXTRA_EXTRA)!!)
            } else if (JPushInterface.ACTION_CONNECTION_CHANGE == intent.action) {
                // This action carries its flag in the intent extras, read with false as the
                // default.
                val connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false)
                Debuger.print(TAG, "[MyReceiver]" + intent.action + " connected state change to " + connected)
                if (connected) {
                    // On reconnect the ID comes from JPushInterface rather than the bundle and is
                    // stored again.
                    val registrationId = JPushInterface.getRegistrationID(context)
                    Debuger.print(TAG, "[MyReceiver] 接收Registration Id : $registrationId")
                    DisposalApp.app?.setRegistrationID(registrationId)
                }
            } else {
                Debuger.print(TAG, "[MyReceiver] Unhandled intent - " + intent.action!!)
            }
        } catch (e: Exception) {
        }

    }

    // 打印所有的 intent extra 数据
    private fun printBundle(bundle: Bundle): String {
        // Builds one line per extra key: the notification ID is read as an int and the connection
        // flag as a boolean. The JSON extra is expanded into one line per inner key, and any other
        // key uses its generic Bundle value.
        val sb = StringBuilder()
        for (key in bundle.keySet()) {
            when (key) {
                JPushInterface.EXTRA_NOTIFICATION_ID -> sb.append("\nkey:" + key + ", value:" + bundle.getInt(key))
                JPushInterface.EXTRA_CONNECTION_CHANGE -> sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key))
                JPushInterface.EXTRA_EXTRA -> {
                    if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                        Debuger.print(TAG, "This message has no Extra data")
                        // An empty extra adds no line and moves on to the next key.
                        continue
                    }

                    try {
                        val json = JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA))
                        val it = json.keys()

                        while (it.hasNext()) {
                            val myKey = it.next()
                            sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]")
                        }
                    } catch (e: JSONException) {
                        // A malformed extra adds nothing; the error is logged and the loop goes
                        // on.
                        Debuger.print(TAG, "Get message extra JSON error!")
                    }

                }
                else -> sb.append("\nkey:" + key + ", value:" + bundle.get(key))
            }
        }
        return sb.toString()
    }

    /**
     * Decides between opening a work-order screen and counting the message as unread.
     */
    private fun processCustomMessage(context: Context, bundle: Bundle) {
        val message = bundle.getString(JPushInterface.EXTRA_MESSAGE)
        val extras = bundle.getString(JPushInterface.EXTRA_EXTRA)
        if (!TextUtils.isEmpty(extras)) {
            try {
                val extraJson = JSONObject(extras)
                // Any non-empty JSON whose msgType is not -1 ends in a return and never reaches
                // the unread counter; empty, malformed or msgType-less extras all fall through to
                // it.
                if (null != extraJson && extraJson.length() > 0) {
                    val msgType = extraJson.optInt("msgType", -1)
                    if (-1 != msgType) {
                        val homeActivity = DisposalApp.delegate?.queryStack(HomeActivity::class.java)
                        val loginActivity = DisposalApp.delegate?.queryStack(LoginActivity::class.java)
                        // Screens open only when HomeActivity is in the stack and LoginActivity is
                        // not.
                        if (null == homeActivity) {
                            return
                        }//主界面未启动
                        if (null != loginActivity) {
                            return
                        }//正处于登录界面

                        // The current activity must be a BaseActivity for anything to open;
                        // otherwise, and for any msgType other than 4, the method returns with no
                        // effect.
                        val topActivity = DisposalApp.app?.currentActivity() as? BaseActivity<*, *>
                        if (topActivity != null) {//处于当前（shown）界面
                            if (msgType == 4) {//工单详情
                                // optString returns an empty string for absent keys, so these
                                // values are never null.
                                val feedbackId = extraJson.optString("wdId")
                                val orderId = extraJson.optString("wdNo")
                                if (feedbackId.isNullOrEmpty()) {//无法进入工单详情
                                    if (orderId.isNullOrEmpty()) {
                                        topActivity.startActivity<MyWorkOrderActivity>()
                                        return
                                    }
                                }
                                // Example: {"msgType":4,"wdId":"7"} starts FeedbackDetailActivity
                                // from the receiver context with NEW_TASK.
                                // {"msgType":4,"wdNo":"A1"} takes the else branch and starts it
                                // from the top activity, with an empty workOrderId and wdNo "A1".
                                if (!feedbackId.isNullOrEmpty()) {
                                    context.startActivity(
                                            Intent(context, FeedbackDetailActivity::class.java)
                                                    .putExtra("workOrderId", feedbackId).putExtra("wdNo", orderId)
                                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    )
                                } else {
                                    topActivity.startActivity<FeedbackDetailActivity>("workOrderId" to feedbackId, "wdNo" to orderId)
                                }
                            }
                        }
                        return
                    }
                }
            } catch (e: JSONException) {

            }

        }
        DisposalApp.app?.apply {
            // Reads the current count and stores one more, so 3 becomes 4.
            setUnreadCount(mMsgCount + 1)
        }
        // Posted sticky, so a sticky subscriber that registers later still receives the latest
        // such event.
        EventBus.getDefault().postSticky(IOMessageEvent(HomePresenter::class.java, 10089))
    }
}
