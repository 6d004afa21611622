/*
 * Shows a splash screen that routes to the guide or home screen once a short hint has been typed
 * out character by character. Unless the stored "showyinDialog" flag is false, it first shows a
 * consent dialog with two clickable links, and only acceptance continues to intoHome. intoHome
 * starts a worker thread that posts one character every 100 ms to handler and starts four icon
 * animations. handler rebuilds the hint in stringBuffer, and when it equals text it reads stored
 * preferences to choose GuideActivity or HomeActivity. Intent extras captured in bundle, from
 * launch or onNewIntent, are forwarded to HomeActivity.
 */
package cn.dranerex.school.mvp.controller.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.mvp.contract.SplashContract
import cn.dranerex.school.mvp.controller.dialog.CustomDialog
import cn.dranerex.school.mvp.presenter.SplashPresenter
import cn.dranerex.school.scheduler.DisposalApp
import cn.dranerex.school.utils.AnimationUtil

import com.hjq.toast.Toaster
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.SharedPreferencesUtil
import com.galvebex.baselibrary.utils.SpannableStringUtils

import kotlinx.android.synthetic.main.activity_splash.*

import org.jetbrains.anko.startActivity

class SplashActivity : BaseActivity<SplashContract.View, SplashContract.Presenter>(), SplashContract.View {

    /**
     * Extras of the most recent intent, copied onto the HomeActivity intent. Null when the intent
     * carried no extras.
     */
    var bundle: Bundle? = null
    /**
     * Grows by one character per message and is compared with text after each append, so routing
     * happens only after the seventh character arrives.
     */
    val stringBuffer: StringBuffer = StringBuffer()
    val text = "考试通过是目的"
    /**
     * The no-argument Handler binds to the looper of the constructing thread, the main thread
     * here, so tv_hint is updated on the UI thread even though the messages come from a worker
     * thread.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 0) {
                stringBuffer.append(msg.obj)
                tv_hint.text = stringBuffer.toString()
                if (stringBuffer.toString() == text) {
                    // A missing preferences instance or key both yield false.
                    var isFirstBoot = SharedPreferencesUtil.getInstance()?.getBoolean("isFirstBoot", false)
                            ?: false
                    // After negation, isFirstBoot is true when the stored flag is false or absent,
                    // and that case opens the guide.
                    isFirstBoot = !isFirstBoot
                    val version = SharedPreferencesUtil.getInstance()?.getString("version_name")
                    if (isFirstBoot) {
                        openGuide()
                    } else {
                        try {
                            // Example: stored "1.2" against local "1.3" gives false and opens the
                            // guide. With no stored version, currentVer is null, the !! throws,
                            // and the catch below opens HomeActivity.
                            val currentVer = version?.equals(DisposalApp.app?.localVersionName)
                            if (!currentVer!!) {
                                openGuide()
                            } else {
                                val intent = Intent(this@SplashActivity, HomeActivity::class.java)
                                if (bundle != null) {
                                    intent.putExtras(bundle!!)
                                }
                                startActivity(intent)
                                finish()
                            }
                        } catch (e: Exception) {
                            // Same navigation as the matching-version branch, including forwarding
                            // bundle.
                            val intent = Intent(this@SplashActivity, HomeActivity::class.java)
                            if (bundle != null) {
                                intent.putExtras(bundle!!)
                            }
                            startActivity(intent)
                            finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * A new intent delivered to the running activity replaces bundle, so later navigation forwards
     * its extras.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        getIntentData(intent)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initPresenter(): SplashContract.Presenter {
        return SplashPresenter()
    }

    override fun initData() {
    }


    override fun configView() {
        //初始化TOAST
        Toaster.init(DisposalApp.app)
        getIntentData(intent)
        // Defaults to true, so the dialog shows on first launch.
        val customshowYinDialog = SharedPreferencesUtil.getInstance()?.getBoolean("showyinDialog", true)
        Debuger.print("=====" + customshowYinDialog + "======" + SharedPreferencesUtil.getInstance() + "===========")
        // Only an explicit false skips the dialog. A null result from a missing preferences
        // instance still shows it.
        if (customshowYinDialog != true && customshowYinDialog != null) {
            intoHome()
            return
        }
        val dialog = CustomDialog.Builder(this@SplashActivity)
            .setContentView(R.layout.dialog_home_yinsi)
        val tv_tint2 = dialog.find(R.id.tv_tint2) as TextView
        val tv_left = dialog.find(R.id.tv_left) as TextView
        val tv_right = dialog.find(R.id.tv_right) as TextView
        val sb = SpannableStringUtils.Builder()
                .append("请您认真阅读")
                .setForegroundColor(Color.parseColor("#333333"))
                .append("")
                .create()
        val ssb = SpannableStringBuilder()
        val strs = """${"欢迎您使用示例课堂！\n" +
                "\n" +
                "1.为给您提供发布服务，我们可能会申请手机存储权限、摄像头权限、麦克风权限;\n" +
                "2.为了基于您所在的位置向您推荐内容，我们可能会申请您的位置权限; \n" +
                "3.为了信息推送和账号安全，我们会申请系统设备权限收集设备信息、日志信息;\n" +
                "4.为了帮助您发现更多好友，我们可能会申请通讯录权限;\n" +
                "\n" +
                "请您认真阅读《用户协议》和《隐私政策》，隐私政策帮助您了解我们为什么，以及如何收集、存储、使用、保护您的个人信息。在您授权同意隐私政策前，APP及SDK不会提前收集和使用IMEI、OAID、IMSI、MAC、应用列表等信息!\n"}"""
        // The spans below use fixed character offsets into strs, so editing the text shifts what
        // they cover.
        ssb.append(
                strs)
        val protocol_clickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                val intent = Intent(this@SplashActivity, H5TopIcActivity::class.java)
                intent.putExtra("url", "https://app.school.example/about/memberAgreement")
                startActivity(intent)
            }

            // Uses the view's link colour without an underline. The ForegroundColorSpan on the
            // same range sets the final colour.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor //设置文件颜色
                //去除连接下划线
                ds.isUnderlineText = false
                super.updateDrawState(ds)
            }
        }
        val privacy_clickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                val intent = Intent(this@SplashActivity, H5TopIcActivity::class.java)
                intent.putExtra("url", "https://app.school.example/about/privacy")
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor //设置文件颜色
                //去除连接下划线
                ds.isUnderlineText = false
                super.updateDrawState(ds)
            }
        }
        // End offsets are exclusive, so each link covers six characters: 159 to 164 and 166 to
        // 171.
        ssb.setSpan(protocol_clickableSpan, 159, 165, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(privacy_clickableSpan, 166, 172, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val textColor = Color.parseColor("#057BFE")
        val foregroundColorSpan = ForegroundColorSpan(textColor)
        val textColor1 = Color.parseColor("#057BFE")
        val foregroundColorSpan1 = ForegroundColorSpan(textColor1)
        ssb.setSpan(foregroundColorSpan, 159, 165, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(foregroundColorSpan1, 166, 172, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod, touches on the TextView would not reach the ClickableSpan
        // onClick handlers.
        tv_tint2.movementMethod = LinkMovementMethod.getInstance()
        tv_tint2.text = ssb //SpannableString
        tv_left!!.text = "不同意"
        tv_right!!.text = "同意"
        // Refusing closes the splash without writing the flag, so the dialog appears again on the
        // next launch.
        tv_left.setOnClickListener { v: View? ->
            finish()
        }
        tv_right.setOnClickListener {
            // The flag is written before intoHome, so later launches skip the dialog and go
            // straight to intoHome.
            SharedPreferencesUtil.getInstance()?.putBoolean("showyinDialog", false)
            dialog.dissmiss()
            intoHome()
        }
        // Non-cancelable, so only the two buttons close the dialog.
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Reached either after consent or when the flag already says consent was given. It loads app
     * extensions, starts the character thread, and runs 1500 ms animations on four icons, moving
     * each by fixed offsets from its current size.
     */
    fun intoHome() {
        DisposalApp.app?.loadExtensions()
        DisposalApp.app?.fastextensions()
        val list = ArrayList<String>()
        list.add("考")
        list.add("试")
        list.add("通")
        list.add("过")
        list.add("是")
        list.add("目")
        list.add("的")
        //逐字发送提示文字
        object : Thread() {
            override fun run() {
                try {
                    // Sleeping before each send delays the first character by 100 ms. Seven
                    // characters take about 700 ms, so routing can start before the 1500 ms
                    // animations end.
                    for (i in list.indices) {
                        sleep(100)
                        val message = Message()
                        message.what = 0
                        message.obj = list[i]
                        // Each Message carries one character in obj with what 0, the only value
                        // handler acts on.
                        handler.sendMessage(message)
                    }
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }.start()

        //lv
        AnimationUtil.setAnimation(icon_lv.width.toFloat(), (icon_lv.width + 500).toFloat(),
                icon_lv.height.toFloat(),
                icon_lv.height.toFloat(), 1500, icon_lv)
        //huang
        AnimationUtil.setAnimation2(icon_huang.width.toFloat(), (icon_huang.width + 200).toFloat(),
                icon_huang.height.toFloat(),
                (icon_huang.height + 200).toFloat(), 1500, icon_huang)
        //hong
        AnimationUtil.setAnimation2(icon_hong.width.toFloat(), (icon_hong.width + 300).toFloat(),
                icon_hong.height.toFloat(),
                (icon_hong.height - 100).toFloat(), 1500, icon_hong)
        //lan
        AnimationUtil.setAnimation(icon_lan.width.toFloat(), (icon_lan.width - 400).toFloat(),
                icon_lan.height.toFloat(),
                (icon_lan.height - 500).toFloat(), 1500, icon_lan)
    }

    private fun openGuide() {
        // Finishing removes the splash from the back stack.
        startActivity<GuideActivity>()
        finish()
    }

    private fun openLogin() {
        // Opens login when the application instance is missing or reports a lost login, otherwise
        // home.
        if (DisposalApp.app == null || DisposalApp.app!!.isLoginLose()) {  //没有登录跳转到登陆界面
            startActivity<LoginActivity>()
        } else {
            startActivity<HomeActivity>()
        }
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back presses are consumed, so the splash cannot be left with the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun getIntentData(intent: Intent?) {
        if (intent != null) {
            // A null intent leaves bundle unchanged and only logs.
            bundle = intent.extras
        } else {
            Log.i("CCC", "intent = null")
        }
    }
}
