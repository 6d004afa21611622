/*
 * Signs a user in by phone and SMS code or by WeChat, sending each request through LoginPresenter
 * and reacting to its calls on the View methods here. The presenter's answer decides the next
 * screen: successLogin stores the user and goes home, jumpToBindPhone passes the presenter's map
 * to SecondLoginActivity, and jumpToSetPassword stores the user and opens the password screen.
 * updateCountingDown is the presenter's per-second tick for the send-code button. saveUser turns
 * the login response into the LoginModel kept on DisposalApp.
 */
package cn.dranerex.school.mvp.controller.activity

import android.content.Intent
import android.text.InputFilter
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView

import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.response.LoginDataModel
import cn.dranerex.school.communication.response.LoginModel
import cn.dranerex.school.mvp.contract.LoginContract
import cn.dranerex.school.mvp.presenter.HomePresenter
import cn.dranerex.school.mvp.presenter.LoginPresenter
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.SimpleWatcher
import com.galvebex.baselibrary.utils.StringUtils
import com.galvebex.baselibrary.utils.ToastUtils
import com.galvebex.baselibrary.views.drawableRes
import com.umeng.socialize.UMShareAPI

import java.util.HashMap

import org.jetbrains.anko.startActivity

/**
 * 登录界面: phone number + SMS code (the only login the server takes, loginType 0), or WeChat.
 * Reached through DisposalApp.openLogin().
 */
class LoginActivity : BaseActivity<LoginContract.View, LoginContract.Presenter>(), LoginContract.View {

    override fun initPresenter(): LoginPresenter = LoginPresenter()

    override fun getLayoutId(): Int = R.layout.activity_login

    override fun configView() {
        // Presenter requests are tied to this activity's lifecycle, so their results stop arriving
        // after it is destroyed.
        mPresenter?.bindLifeCycle(bindToLifecycle())
        findViewById<TextView?>(R.id.left)?.drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(R.id.left)

        val phone = findViewById<EditText>(R.id.et_phone)
        val code = findViewById<EditText>(R.id.et_code)
        val submit = findViewById<TextView>(R.id.tv_login)
        // The caps of 11 and 6 characters match the exact lengths the watcher requires, so the
        // button turns on once a field is full.
        phone.filters = arrayOf(InputFilter.LengthFilter(11))
        code.filters = arrayOf(InputFilter.LengthFilter(6))
        // The button stays disabled until both fields hold full-length input, since no text has
        // changed yet.
        submit.isEnabled = false
        // 11 digits of phone and 6 of code enable the login button, whichever field is edited last.
        val watcher = object : SimpleWatcher() {
            override fun onFixTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                submit.isEnabled = phone.text.length == 11 && code.text.length == 6
            }
        }
        phone.addTextChangedListener(watcher)
        code.addTextChangedListener(watcher)

        findViewById<TextView>(R.id.tv_send_code).setOnClickListener {
            val number = phone.text.toString()
            // isDigitsOnly is true for an empty string, but the length check then rejects it. For
            // example, "1380013800" has 10 digits and shows the toast instead of sending.
            if (TextUtils.isDigitsOnly(number) && number.length == 11) {
                mPresenter?.sendVerify(number)
            } else {
                ToastUtils.showShort("请输入正确的手机号码")
            }
        }
        submit.setOnClickListener {
            mPresenter?.login(phone.text.toString(), code.text.toString())
        }
        findViewById<TextView>(R.id.tv_wechat_login).setOnClickListener {
            mPresenter?.wechatLogin()
        }
        findViewById<TextView>(R.id.tv_forget_password).setOnClickListener {
            // launchFlag is 1 on this path and 0 when jumpToSetPassword opens the same screen
            // after a login.
            startActivity<SetPasswordActivity>("launchFlag" to 1)
        }
    }

    override fun initData() {
    }

    override fun updateCountingDown(second: Int) {
        // The presenter counts down to 0, at which point the button text changes to the resend
        // prompt; any other value is shown as the remaining seconds.
        findViewById<TextView>(R.id.tv_send_code).text = if (second == 0) "重新发送验证码" else "$second"
    }

    override fun successLogin(model: LoginDataModel) {
        saveUser(model)
        // Home opens once the profile is loaded; relation "0" has no profile to load.
        if (model.relation == "0") {
            openHome()
        } else {
            // On failure the user stays on this screen and sees the message from loadMine.
            HomePresenter.loadMine { success, _, msg ->
                if (success) openHome() else ToastUtils.showShort(msg.toString())
            }
        }
    }

    override fun jumpToBindPhone(map: HashMap<String, String>) {
        startActivity<SecondLoginActivity>("map" to map)
    }

    override fun jumpToSetPassword(model: LoginDataModel) {
        // The password screen finishes the login (its skip button included), so the user is kept.
        saveUser(model)
        startActivity<SetPasswordActivity>("launchFlag" to 0)
    }

    private fun saveUser(model: LoginDataModel) {
        val customerId = model.userInfo.customerId
        // An empty customerId is stored as 0 with userType 1; otherwise it is parsed with toLong
        // and userType is 2. For example, "" gives (0, 1) and "1024" gives (1024, 2). A non-empty
        // customerId that is not a number throws NumberFormatException here.
        DisposalApp.app?.currentUser = LoginModel(model.auth_token, model.regDate, model.relation, model.needBind,
                model.userInfo.mobile, model.openid, model.setPassword,
                if (StringUtils.isEmpty(customerId)) 0 else customerId.toLong(),
                model.userInfo.realName, model.userInfo.headImg, model.userInfo.province, model.userInfo.city,
                model.userInfo.idCard, model.userInfo.sex, model.userInfo.district, model.userInfo.bindStuStatus,
                model.userInfo.nickname, if (StringUtils.isEmpty(customerId)) 1 else 2, model.userInfo.userId)
    }

    private fun openHome() {
        val intent = Intent(this, HomeActivity::class.java)
        // With SINGLE_TOP an existing HomeActivity at the top of the task receives the intent
        // instead of a second copy. finish then removes the login screen from the back stack.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is forwarded to the share SDK so that authorizations it starts from this
        // activity, such as the WeChat login, receive their answers.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
}
