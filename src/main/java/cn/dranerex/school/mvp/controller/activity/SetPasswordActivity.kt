/*
 * Runs one screen for four flows, chosen by the integer launchFlag extra: setting a password (0),
 * recovering it (1), resetting it (2) and binding a phone number (3). configView reads the flag
 * once and relabels the two shared input fields and the submit button as either a password pair or
 * a phone-plus-code pair. Submit stays disabled until text watchers on both fields judge the input
 * complete. Clicks go to the presenter (sendVerify, login), which answers through the contract
 * methods below; these build a LoginModel, store it as DisposalApp.app's currentUser, and then
 * either relaunch this screen in another mode or load the profile and open HomeActivity.
 */
package cn.dranerex.school.mvp.controller.activity

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout

import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.base.entity.BaseInfo
import cn.dranerex.school.communication.response.LoginDataModel
import cn.dranerex.school.communication.response.LoginModel
import cn.dranerex.school.mvp.contract.SetPasswordContract
import cn.dranerex.school.mvp.presenter.HomePresenter
import cn.dranerex.school.mvp.presenter.SetPasswordPresenter
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.ResourceIdUtil
import com.galvebex.baselibrary.utils.SimpleWatcher
import com.galvebex.baselibrary.utils.StringUtils
import com.galvebex.baselibrary.utils.ToastUtils
import com.galvebex.baselibrary.views.drawableRes

import org.jetbrains.anko.internals.AnkoInternals

class SetPasswordActivity : BaseActivity<SetPasswordContract.View, SetPasswordContract.Presenter>(), SetPasswordContract.View {


    override fun initPresenter(): SetPasswordPresenter {
        return SetPasswordPresenter()
    }

    override fun getLayoutId(): Int = R.layout.activity_setpassword

    override fun configView() {
        // Hands the presenter this activity's lifecycle binding before any listener below can
        // start a request.
        mPresenter?.bindLifeCycle(bindToLifecycle())
        // A missing intent or extra gives 0, the set-password mode. A value outside 0..3 leaves
        // the title and fields as the layout defines them, and both watchers then apply the
        // phone-and-code rule, because they only test for 0 and 2.
        val launchFlag = intent?.getIntExtra("launchFlag", 0) ?: 0
        findViewById<TextView?>(R.id.left)?.drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(R.id.left)
        setSupportActionBar(findViewById(R.id.toolbar))
        val title = findViewById<TextView?>(R.id.title)
        when (launchFlag) {
            0 -> {
                //设置
                title?.text = "设置密码"
                // Only in mode 0 does the right toolbar text become a skip action; tapping it
                // calls setSuccess with an empty BaseInfoImpl, which goes home without setting a
                // password.
                findViewById<TextView?>(R.id.right)?.run {
                    this.text = "跳过"
                    this@SetPasswordActivity.findViewById<TextView?>(R.id.right)?.setOnClickListener {
                        //最终进入首页
                        setSuccess(BaseInfo.BaseInfoImpl())
                    }
                }
            }
            1 -> {
                //忘记密码
                title?.text = "找回密码"
            }
            2 -> {
                //重新设置密码
                title?.text = "重置密码"
            }
            3 -> {
                //绑定手机号
                title?.text = "绑定手机号"
            }
        }
        when (launchFlag) {
            0, 2 -> {
                //设置和重置密码
                findViewById<AppCompatEditText>(R.id.password1).hint = "请输入密码"
                findViewById<AppCompatEditText>(R.id.password2).hint = "再次输入密码"
                findViewById<AppCompatEditText>(R.id.password1).drawableRes(R.mipmap.icon_mima)
                findViewById<AppCompatEditText>(R.id.password2).drawableRes(R.mipmap.icon_mima)
                findViewById<TextView>(R.id.send_verify).visibility = View.GONE
                findViewById<TextView>(R.id.tips).visibility = View.VISIBLE
                // Both password fields are capped at 25 characters, although the watchers' regex
                // accepts at most 20.
                val filter8To16 = arrayOf(InputFilter.LengthFilter(25))
                findViewById<AppCompatEditText>(R.id.password1).filters = filter8To16
                findViewById<AppCompatEditText>(R.id.password2).filters = filter8To16
                // The password variation masks the typed characters in both fields.
                findViewById<AppCompatEditText>(R.id.password1).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                findViewById<AppCompatEditText>(R.id.password2).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                findViewById<TextView>(R.id.submit).text = "确认"
            }
            1, 3 -> {
                //找回和绑定手机号码
                findViewById<AppCompatEditText>(R.id.password1).hint = "请输入手机号码"
                findViewById<AppCompatEditText>(R.id.password2).hint = "请输入验证码"
                findViewById<AppCompatEditText>(R.id.password1).drawableRes(R.mipmap.icon_shouji_new)
                findViewById<AppCompatEditText>(R.id.password2).drawableRes(R.mipmap.icon_yanzhengma)
                findViewById<TextView>(R.id.send_verify).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tips).visibility = View.GONE
                // The phone field is capped at 11 characters and the code field at 6, the same
                // lengths the watchers require before enabling submit.
                val filterPhoneNumber = arrayOf(InputFilter.LengthFilter(11))
                val filterVerify = arrayOf(InputFilter.LengthFilter(6))
                findViewById<AppCompatEditText>(R.id.password1).filters = filterPhoneNumber
                findViewById<AppCompatEditText>(R.id.password2).filters = filterVerify
                findViewById<AppCompatEditText>(R.id.password1).inputType = InputType.TYPE_CLASS_PHONE
                // The visible-password variation keeps the code's characters shown while allowing
                // letters as well as digits.
                findViewById<AppCompatEditText>(R.id.password2).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                findViewById<TextView>(R.id.submit).text = "下一步"
            }
        }

        // Submit starts disabled in every mode; only the two watchers below can enable it.
        findViewById<TextView>(R.id.submit).isEnabled = false

        findViewById<AppCompatEditText>(R.id.password1).addTextChangedListener(object : SimpleWatcher() {
            override fun onFixTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Password rule: this field needs at least 8 characters, password2 must be
                // non-empty with the same length, and password2's text must match the regex.
                // Example: "abcd1234" with "abcd1234" enables submit; with "abcd123!" the regex
                // fails; with "abc" the lengths differ.
                if (launchFlag == 0 || launchFlag == 2) {
                    //密码环节
                    findViewById<TextView>(R.id.submit).isEnabled = if (!s.isNullOrEmpty() && s.length >= 8 && !findViewById<AppCompatEditText>(R.id.password2).text.isNullOrEmpty() && findViewById<AppCompatEditText>(R.id.password2).text.toString().length == s.length) {
                        val input = findViewById<AppCompatEditText>(R.id.password2).text.toString()
                        val numReg = Regex("^[A-Za-z0-9-]{8,20}$")
                        numReg.matches(input)
                    } else false
                } else {
                    //短信验证码环节
                    findViewById<TextView>(R.id.submit).isEnabled = if (!s.isNullOrEmpty() && s.length == 11 && !findViewById<AppCompatEditText>(R.id.password2).text.isNullOrEmpty() && findViewById<AppCompatEditText>(R.id.password2).text.toString().length == 6) {
                        true
                    } else false
                }
            }
        })

        findViewById<AppCompatEditText>(R.id.password2).addTextChangedListener(object : SimpleWatcher() {
            override fun onFixTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Mirrors the first watcher with the roles swapped, so here password1's text is
                // the one matched against the regex.
                if (launchFlag == 0 || launchFlag == 2) {
                    //密码环节
                    findViewById<TextView>(R.id.submit).isEnabled = if (!s.isNullOrEmpty() && s.length >= 8 && !findViewById<AppCompatEditText>(R.id.password1).text.isNullOrEmpty() && findViewById<AppCompatEditText>(R.id.password1).text.toString().length == s.length) {
                        val input = findViewById<AppCompatEditText>(R.id.password1).text.toString()
                        val numReg = Regex("^[A-Za-z0-9-]{8,20}$")
                        numReg.matches(input)
                    } else false
                } else {
                    //短信验证码环节
                    findViewById<TextView>(R.id.submit).isEnabled = if (!s.isNullOrEmpty() && s.length == 6 && !findViewById<AppCompatEditText>(R.id.password1).text.isNullOrEmpty() && findViewById<AppCompatEditText>(R.id.password1).text.toString().length == 11) {
                        true
                    } else false
                }
            }

        })
        // A code is requested only for an 11-character, digits-only number. Anything else,
        // including an empty field, shows a toast and never reaches the presenter.
        findViewById<TextView>(R.id.send_verify).setOnClickListener {
            val number = findViewById<AppCompatEditText>(R.id.password1).text.toString()
            if (TextUtils.isDigitsOnly(number) && number.length == 11) {
                mPresenter?.sendVerify(number)
            } else {
                ToastUtils.showShort("请输入正确的手机号码")
            }
        }
        // In every mode both fields go to presenter.login; whether they mean phone and code or two
        // passwords is left to the presenter.
        findViewById<TextView>(R.id.submit).setOnClickListener {
            val nameInput = findViewById<AppCompatEditText>(R.id.password1).text.toString()
            val passInput = findViewById<AppCompatEditText>(R.id.password2).text.toString()
            mPresenter?.login(nameInput, passInput)
        }
        // Returning false leaves the touch unconsumed, so views under the layout still receive it
        // after the keyboard is hidden.
        findViewById<ConstraintLayout>(R.id.touch)?.setOnTouchListener { v, event ->
            ResourceIdUtil.hideFocusKeyboard(this)
            false
        }
    }

    override fun initData() {

    }

    /**
     * Shows the remaining seconds as a bare number on the send button (45 shows "45"); at 0 it
     * switches to the resend label. The button's click listener stays set throughout the
     * countdown.
     */
    override fun updateCountingDown(second: Int) {
        if (second == 0) {
            findViewById<TextView>(R.id.send_verify).text = "重新发送验证码"

        } else {
            findViewById<TextView>(R.id.send_verify).text = "$second"
        }
    }

    override fun setPassword(dataModel: LoginDataModel) {
        // An empty customerId gives role 1, any other value gives role 2.
        val roleId = if (StringUtils.isEmpty(dataModel.userInfo.customerId)) {
            1
        } else {
            2
        }
        // Arguments are positional and must follow LoginModel's constructor order. customerId is
        // parsed to a Long, with 0 for empty, so "" becomes 0 with role 1 and "42" becomes 42 with
        // role 2.
        val current = LoginModel(
                dataModel.auth_token,
                dataModel.regDate,
                dataModel.relation,
                dataModel.needBind,
                dataModel.userInfo.mobile,
                dataModel.openid,
                dataModel.setPassword,
                if (StringUtils.isEmpty(dataModel.userInfo.customerId)) 0 else dataModel.userInfo.customerId.toLong(),
                dataModel.userInfo.realName,
                dataModel.userInfo.headImg,
                dataModel.userInfo.province,
                dataModel.userInfo.city,
                dataModel.userInfo.idCard,
                dataModel.userInfo.sex,
                dataModel.userInfo.district,
                dataModel.userInfo.bindStuStatus,
                dataModel.userInfo.nickname,
                roleId,
                dataModel.userInfo.userId)
        // The safe call skips storing the user when DisposalApp.app is null.
        DisposalApp.app?.currentUser = current
        // Relaunches this screen in set-password mode with fromBind set. If building the intent
        // with extras throws, the fallback carries no extras, and the new screen still reads
        // launchFlag as 0.
        val intent = try {
            AnkoInternals.createIntent(this, SetPasswordActivity::class.java, arrayOf("launchFlag" to 0, "fromBind" to true))
        } catch (e: Exception) {
            AnkoInternals.createIntent(this, SetPasswordActivity::class.java, arrayOf<Pair<String, Any?>>())
        }
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        RxActivityResult.on(this).startIntent(intent).subscribe { result ->
            result.data()
            result.resultCode()
            result.targetUI()
        }
        // Passes LoginActivity and this instance's hashCode to the delegate after the new screen
        // has been started. Nothing happens if the delegate is null.
        DisposalApp.delegate?.cleanStackWithoutHashStack(LoginActivity::class.java, hashCode())
    }

    /**
     * Builds and stores currentUser exactly as setPassword does, then forwards the presenter's
     * bundle to a new instance of this screen.
     */
    override fun persentNext(bundle: Bundle, dataModel: LoginDataModel) {
        val roleId = if (StringUtils.isEmpty(dataModel.userInfo.customerId)) {
            1
        } else {
            2
        }
        val current = LoginModel(
                dataModel.auth_token,
                dataModel.regDate,
                dataModel.relation,
                dataModel.needBind,
                dataModel.userInfo.mobile,
                dataModel.openid,
                dataModel.setPassword,
                if (StringUtils.isEmpty(dataModel.userInfo.customerId)) 0 else dataModel.userInfo.customerId.toLong(),
                dataModel.userInfo.realName,
                dataModel.userInfo.headImg,
                dataModel.userInfo.province,
                dataModel.userInfo.city,
                dataModel.userInfo.idCard,
                dataModel.userInfo.sex,
                dataModel.userInfo.district,
                dataModel.userInfo.bindStuStatus,
                dataModel.userInfo.nickname,
                roleId,
                dataModel.userInfo.userId)
        DisposalApp.app?.currentUser = current
        // Overwrites any launchFlag already in the bundle, so the next screen always opens in
        // reset-password mode (2).
        bundle.putInt("launchFlag", 2)
        val intent = try {
            AnkoInternals.createIntent(this, SetPasswordActivity::class.java, arrayOf<Pair<String, Any?>>())
        } catch (e: Exception) {
            AnkoInternals.createIntent(this, SetPasswordActivity::class.java, arrayOf<Pair<String, Any?>>())
        }
        // The presenter's bundle, including the forced launchFlag, becomes the intent's whole set
        // of extras.
        intent.putExtras(bundle)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        RxActivityResult.on(this).startIntent(intent).subscribe { result ->
            result.data()
            result.resultCode()
            result.targetUI()
        }
    }

    /**
     * Only asks the delegate to clean the stack, keeping LoginActivity listed; no new screen is
     * started here.
     */
    override fun changeSuccess() {
        DisposalApp.delegate?.cleanStackWithoutInstance(arrayOf(LoginActivity::class.java))
    }

    /**
     * Stores the bound user as the current user first, so the profile load below runs for that
     * user.
     */
    override fun bindSuccess(dataModel: LoginDataModel) {
        val roleId = if (StringUtils.isEmpty(dataModel.userInfo.customerId)) {
            1
        } else {
            2
        }
        val current = LoginModel(
                dataModel.auth_token,
                dataModel.regDate,
                dataModel.relation,
                dataModel.needBind,
                dataModel.userInfo.mobile,
                dataModel.openid,
                dataModel.setPassword,
                if (StringUtils.isEmpty(dataModel.userInfo.customerId)) 0 else dataModel.userInfo.customerId.toLong(),
                dataModel.userInfo.realName,
                dataModel.userInfo.headImg,
                dataModel.userInfo.province,
                dataModel.userInfo.city,
                dataModel.userInfo.idCard,
                dataModel.userInfo.sex,
                dataModel.userInfo.district,
                dataModel.userInfo.bindStuStatus,
                dataModel.userInfo.nickname,
                roleId,
                dataModel.userInfo.userId)
        DisposalApp.app?.currentUser = current
        // HomeActivity opens only when the profile load reports success. On failure the message is
        // toasted and this screen stays open; a null message shows as the text "null".
        HomePresenter.loadMine { suc, _, msg ->
            if (suc) {
                val intent = try {
                    AnkoInternals.createIntent(this, HomeActivity::class.java, arrayOf<Pair<String, Any?>>())
                } catch (e: Exception) {
                    AnkoInternals.createIntent(this, HomeActivity::class.java, arrayOf<Pair<String, Any?>>())
                }
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                RxActivityResult.on(this).startIntent(intent).subscribe { result ->
                    result.data()
                    result.resultCode()
                    result.targetUI()
                }
                // Finishing after the start keeps this screen out of the back stack behind
                // HomeActivity.
                finish()
            } else {
                ToastUtils.showShort(msg.toString())
            }
        }
    }

    /**
     * The model argument is never read. Unlike bindSuccess, currentUser is left untouched before
     * the profile load and the switch to HomeActivity.
     */
    override fun setSuccess(model: BaseInfo.BaseInfoImpl) {
        HomePresenter.loadMine { suc, _, msg ->
            if (suc) {
                val intent = try {
                    AnkoInternals.createIntent(this, HomeActivity::class.java, arrayOf<Pair<String, Any?>>())
                } catch (e: Exception) {
                    AnkoInternals.createIntent(this, HomeActivity::class.java, arrayOf<Pair<String, Any?>>())
                }
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                RxActivityResult.on(this).startIntent(intent).subscribe { result ->
                    result.data()
                    result.resultCode()
                    result.targetUI()
                }
                finish()
            } else {
                ToastUtils.showShort(msg.toString())
            }
        }
    }

}
