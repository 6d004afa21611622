/*
 * Lets the user enter an 11-character phone number and a 6-character verification code, ask for a
 * code, and log in with both plus a "unionid" taken from the launching intent. configView sets up
 * the fields, limits and listeners. Its send button and submit button hand the work to
 * SecondLoginPresenter through sendVerify and login. The presenter reports back through
 * updateCountingDown, to update the send button's label, and through setSuccess, which routes the
 * user to HomeActivity.
 */
package cn.dranerex.school.mvp.controller.activity

import android.content.Intent
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.base.entity.BaseInfo
import cn.dranerex.school.mvp.contract.SecondLoginContract
import cn.dranerex.school.mvp.presenter.HomePresenter
import cn.dranerex.school.mvp.presenter.SecondLoginPresenter
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.ResourceIdUtil
import com.galvebex.baselibrary.utils.SimpleWatcher
import com.galvebex.baselibrary.utils.ToastUtils
import com.galvebex.baselibrary.views.drawableRes

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_setpassword.*

import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.startActivity

/**
 *
 * 绑定手机号界面
 *
 */
class SecondLoginActivity :
    BaseActivity<SecondLoginContract.View, SecondLoginContract.Presenter>(),
    SecondLoginContract.View {

    override fun initPresenter(): SecondLoginPresenter {
        return SecondLoginPresenter()
    }

    override fun getLayoutId(): Int = R.layout.activity_setpassword

    override fun configView() {
        // The lifecycle binding is passed to the presenter before any listener can trigger a
        // request, so requests started from this screen are tied to this activity's lifecycle.
        mPresenter?.bindLifeCycle(bindToLifecycle())

        // Header views may be absent from the layout, so lookups fall back to null
        val backImg: TextView? = try {
            findViewById(R.id.backImg)
        } catch (e: Exception) {
            null
        }
        backImg?.drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(R.id.backImg)
        val toolbar: Toolbar? = try {
            findViewById(R.id.toolbar)
        } catch (e: Exception) {
            null
        }
        setSupportActionBar(toolbar)
        val title: TextView? = try {
            findViewById(R.id.title)
        } catch (e: Exception) {
            null
        }
        title?.text = "绑定手机号"

        password1.hint = "请输入手机号码"
        password2.hint = "请输入验证码"

        password1.drawableRes(R.mipmap.icon_shouji_new)
        password2.drawableRes(R.mipmap.icon_yanzhengma)

        send_verify.visibility = View.VISIBLE

        tips.visibility = View.GONE


        // The phone field is capped at 11 characters and the code field at 6, matching the exact
        // lengths the submit checks below require.
        val filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
        val filters2 = arrayOf<InputFilter>(InputFilter.LengthFilter(6))

        password1.filters = filters
        password2.filters = filters2


        password1.inputType = InputType.TYPE_CLASS_PHONE
        // This input type keeps the code readable while it is typed instead of masking it.
        password2.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD

        submit.text = "登录"
        // Submit stays disabled until both text watchers see complete input.
        submit.isEnabled = false


        password1.addTextChangedListener(object : SimpleWatcher() {
            override fun onFixTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Each watcher checks its own new text and the other field's current text, so the
                // order of typing doesn't matter. For example, with an 11-digit phone and a
                // 5-character code the button stays off, and typing the sixth character enables
                // it.
                submit.isEnabled = !TextUtils.isEmpty(s) && s.length == 11 &&
                        !TextUtils.isEmpty(password2.text.toString()) && password2.text.toString().length == 6
            }
        })

        password2.addTextChangedListener(object : SimpleWatcher() {
            override fun onFixTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                submit.isEnabled = !TextUtils.isEmpty(s) && s.length == 6 &&
                        !TextUtils.isEmpty(password1.text.toString()) && password1.text.toString().length == 11
            }
        })

        send_verify.setOnClickListener {
            val phone = password1.text.toString()
            // The empty string passes isDigitsOnly, but the length check still rejects it. A
            // 10-digit number or one containing a dash also shows the toast, and no request is
            // sent.
            if (!TextUtils.isDigitsOnly(phone) || phone.length != 11) {
                ToastUtils.showShort("请输入正确的手机号码")
                return@setOnClickListener
            }
            mPresenter?.sendVerify(phone)
        }

        submit.setOnClickListener {
            val phone = password1.text.toString()
            val pwd = password2.text.toString()

            // The unionid is read only when the user submits, from the HashMap the launching
            // activity put under the "map" extra.
            val map = this.intent.getSerializableExtra("map") as HashMap<String, String>
            val unionid = map["unionid"].toString()

            mPresenter?.login(phone, pwd, unionid)

        }

        // Any touch on this view hides the keyboard. Returning false leaves the event unconsumed,
        // so normal touch handling still runs.
        touch.setOnTouchListener { v, event ->
            ResourceIdUtil.hideFocusKeyboard(this@SecondLoginActivity)
            false
        }

    }

    override fun updateCountingDown(second: Int) {
        // A zero from the presenter ends the countdown and turns the button label into the resend
        // prompt. Any other value is shown as the remaining seconds.
        if (second == 0) {
            send_verify.text = "重新发送验证码"
        } else {
            send_verify.text = second.toString()
        }
    }

    override fun initData() {

    }

    override fun setSuccess(model: BaseInfo.BaseInfoImpl) {
        val relation = DisposalApp.app?.currentUser?.relation
        // Only users whose relation is not "0" need their profile loaded before going home. If
        // loading fails, the user stays here and sees the returned message.
        if (relation != "0") {
            HomePresenter.loadMine { success, mineInfo, info ->
                if (success) {
                    val intent = AnkoInternals.createIntent(
                        this@SecondLoginActivity,
                        HomeActivity::class.java,
                        arrayOf()
                    )
                    // SINGLE_TOP reuses a HomeActivity already at the top of the stack instead of
                    // stacking a second one.
                    intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    RxActivityResult.on(this@SecondLoginActivity).startIntent(intent).subscribe { result ->
                        result.data()
                        result.resultCode()
                        result.targetUI()
                    }
                    // This screen finishes right after launching HomeActivity, so Back from home
                    // does not return to the binding form.
                    finish()
                } else {
                    ToastUtils.showShort(info.toString())
                }
            }
        } else {
            startActivity<HomeActivity>()
            finish()
        }


    }

}
