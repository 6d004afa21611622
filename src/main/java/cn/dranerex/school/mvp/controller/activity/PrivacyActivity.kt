/*
 * Lets the signed-in user cancel their account. It shows the user's mobile number, asks the
 * presenter to send a code to it, and, after a six-character entry and a confirmation dialog, asks
 * the presenter to unregister with the number and that entry. configView wires every view.
 * didCompleteSendCode starts a one-second Rx interval, and its Disposable, mTimeInterval, is
 * shared by the send button (which ignores taps while it runs), the countdown label and onDestroy,
 * which disposes it.
 */
package cn.dranerex.school.mvp.controller.activity

import android.graphics.Color
import android.text.InputFilter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.mvp.contract.PrivacyContract
import cn.dranerex.school.mvp.controller.dialog.CustomDialog
import cn.dranerex.school.mvp.presenter.PrivacyPresenter
import cn.dranerex.school.scheduler.DisposalApp
import cn.dranerex.school.utils.KeyboardktUtils
import com.galvebex.baselibrary.utils.SimpleWatcher
import com.galvebex.baselibrary.views.drawableRes
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class PrivacyActivity : BaseActivity<PrivacyContract.View, PrivacyContract.Presenter>(), PrivacyContract.View {


    private var mTimeInterval: Disposable? = null
    /**
     * Read once, when the activity is constructed, from the current user's mobile. The same string
     * is shown, sent for the code and passed to unregister.
     */
    val phoneNub: String = DisposalApp.getApp()?.currentUser?.mobile.toString()
    override fun initPresenter(): PrivacyPresenter {
        return PrivacyPresenter()
    }

    override fun getLayoutId(): Int = R.layout.activity_privacy

    override fun initData() {

    }

    override fun configView() {
        findViewById<TextView>(R.id.title_component).text = "注销账号"
        this.findViewById<TextView>(R.id.left_result)?.drawableRes(R.mipmap.icon_zuojiantou)
        this.doOnBackPressedEvent(R.id.left_result)
        findViewById<TextView>(R.id.tv_account).text = "注销手机号:$phoneNub"
        findViewById<TextView>(R.id.submit).isEnabled = false
        // The single LengthFilter replaces the field's filters, so input stops at six characters.
        val filters = arrayOfNulls<InputFilter>(1)
        filters[0] = InputFilter.LengthFilter(6)
        findViewById<AppCompatEditText>(R.id.password).filters = filters
        findViewById<AppCompatEditText>(R.id.password).addTextChangedListener(object : SimpleWatcher() {

            override fun onFixTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Because the filter caps the length at six, submit is enabled only at exactly
                // six, and the keyboard is hidden then. Deleting any character disables submit
                // again.
                if (s.length == 6) {
                    findViewById<TextView>(R.id.submit).isEnabled = true
                    KeyboardktUtils.hideKeyboard(findViewById<AppCompatEditText>(R.id.password))
                } else {
                    findViewById<TextView>(R.id.submit).isEnabled = false
                }
            }
        })
        findViewById<TextView>(R.id.send_verify).setOnClickListener {
            // While a countdown runs (timer set and not disposed), taps are ignored. Before the
            // first send, mTimeInterval is null, so the request goes through.
            mTimeInterval?.apply {
                if (!this.isDisposed) {
                    return@setOnClickListener
                }
            }
            mPresenter?.sendVerify(phoneNub)
        }
        findViewById<TextView>(R.id.submit).setOnClickListener {
            CustomDialog.Builder(this).setContentView(R.layout.dialog_training_tips_layout).setText(R.id.tv_content, "用户您好,注销将会清空个人资料、学习记录、积分爱币等全部信息,信息将不可找回,请谨慎操作")
                .addAction(R.id.tv_left, "取消") {

                }.addAction(R.id.tv_right, "确定注销") {
                    // Only the 确定注销 action unregisters, and it reads the field's text at confirm
                    // time. The 取消 action runs no code.
                    mPresenter?.unRegisterAccount(phoneNub, findViewById<AppCompatEditText>(R.id.password).text.toString())
                }.show()

        }
    }

    override fun didCompleteSendCode() {
        // interval(0, 1s) emits 0 at once, so the label shows 60 immediately, then 59 down to 1 at
        // ticks 1 to 59. At tick 60, sixty seconds later, the label resets and the subscription
        // disposes itself.
        mTimeInterval =
            Observable.interval(0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe { aLong ->
                    if (aLong >= 60) {
                        updateCountingDown(0)
                        mTimeInterval?.dispose()
                    } else
                        updateCountingDown((60 - aLong).toInt())
                }
    }


    /**
     * Zero restores the send label and its first color. Any other value shows the seconds left in
     * a second color.
     */
    fun updateCountingDown(second: Int) {
        if (second == 0) {
            findViewById<TextView>(R.id.send_verify).apply {
                setTextColor(
                    Color.parseColor("#fff76f6f")
                )
                text = "获取验证码"
            }
        } else {
            findViewById<TextView>(R.id.send_verify).apply {
                setTextColor(
                    Color.parseColor("#A0A0A0")
                )
                text = "${second}秒可重新发送"
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing a running timer stops its ticks from updating views after the activity is
        // destroyed.
        mTimeInterval?.apply {
            if (this.isDisposed) {
                return@apply
            }
            dispose()
        }
    }

}
