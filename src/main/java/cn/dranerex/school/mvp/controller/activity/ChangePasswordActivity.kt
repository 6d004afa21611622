/*
 * Lets the current user set a new password after confirming a verification code sent to the mobile
 * number stored on the app's current user. configView does all the wiring. It sets up the title
 * bar, binds the presenter to the activity lifecycle and checks the number. It then attaches field
 * watchers that enable or disable submit, a send button that hands the number to the presenter's
 * sendVerify with a countdown callback, and a submit handler that calls changePassword. The
 * presenter reports success through complete(), which closes the screen.
 */
package cn.dranerex.school.mvp.controller.activity

import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.mvp.contract.ChangePasswordContract
import cn.dranerex.school.mvp.presenter.ChangePasswordPresenter
import cn.dranerex.school.scheduler.DisposalApp
import com.galvebex.baselibrary.utils.ResourceIdUtil
import com.galvebex.baselibrary.utils.SimpleWatcher
import com.galvebex.baselibrary.utils.ToastUtils
import com.galvebex.baselibrary.views.drawableRes

class ChangePasswordActivity : BaseActivity<ChangePasswordContract.View, ChangePasswordContract.Presenter>(),ChangePasswordContract.View {

    override fun initPresenter(): ChangePasswordPresenter = ChangePasswordPresenter()

    override fun getLayoutId(): Int = R.layout.activity_changepwd

    override fun configView() {
        findViewById<TextView>(R.id.title_component).text = "修改密码"

        // If the title_left lookup throws, titleLeft is null and the drawable is skipped instead
        // of crashing.
        val titleLeft: View? = try{
            findViewById<View>(R.id.title_left)
        }catch (e:Exception){
            null
        }
        (titleLeft as TextView?)?.drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(
                R.id.title_left
        )
        //绑定生命周期
        mPresenter?.bindLifeCycle(bindToLifecycle())

        // A missing app, user or mobile all collapse to an empty string, which then fails the
        // check below.
        val user = DisposalApp.getApp()?.getCurrentUser()?.mobile?:""

        // The number must be exactly 11 digits starting with 1; for example, "13812345678" passes
        // and "1381234567" fails. On failure, configView returns here, so none of the watchers or
        // click listeners below are attached.
        if(TextUtils.isEmpty(user) || !user.matches(Regex("[1][0123456789]\\d{9}"))){
            ToastUtils.showShort("手机号码错误")
            return
        }

        // Shows only the first three and last four digits, so "13812345678" is displayed as
        // "138****5678".
        findViewById<TextView>(R.id.getter_tips).text = "发送验证码到您的手机号：${if(
                TextUtils.isEmpty(user) || !user.matches(Regex("[1][0123456789]\\d{9}"))
        )"****"
        else
            user.substring(0,3)+"****"+user.substring(user.length-4, user.length)}"


        // All three watchers apply the same rule, each reading the other two fields, so the button
        // state follows whichever field changed last. Submit is enabled only when the new password
        // has at least 8 characters, the confirmation has the same length (content is not
        // compared) and the code is exactly 6 characters.
        findViewById<AppCompatEditText>(R.id.verify_code_text).addTextChangedListener(object : SimpleWatcher(){
            override fun onFixTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val verify = s.toString()
                val new_pwd = findViewById<AppCompatEditText>(R.id.new_pwd_text).text.toString()
                val new_pwd_bak = findViewById<AppCompatEditText>(R.id.password_text).text.toString()
                findViewById<TextView>(R.id.submit).isEnabled = new_pwd.length >= 8 && new_pwd_bak.length == new_pwd.length && verify.length == 6
            }
        })

        findViewById<AppCompatEditText>(R.id.new_pwd_text).addTextChangedListener(object : SimpleWatcher(){
                    override fun onFixTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        val verify = findViewById<AppCompatEditText>(R.id.verify_code_text).text.toString()
                        val new_pwd = s.toString()
                        val new_pwd_bak = findViewById<AppCompatEditText>(R.id.password_text).text.toString()
                        findViewById<TextView>(R.id.submit).isEnabled = new_pwd.length >= 8 && new_pwd_bak.length == new_pwd.length && verify.length == 6
                    }
        })

        findViewById<AppCompatEditText>(R.id.password_text).addTextChangedListener(object : SimpleWatcher(){
            override fun onFixTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                val verify = findViewById<AppCompatEditText>(R.id.verify_code_text).text.toString()
                val new_pwd = findViewById<AppCompatEditText>(R.id.new_pwd_text).text.toString()
                val new_pwd_bak = s.toString()
                findViewById<TextView>(R.id.submit).isEnabled = new_pwd.length >= 8 && new_pwd_bak.length == new_pwd.length && verify.length == 6
            }
        })


        // The callback shows each countdown tick as the button text. When the countdown completes,
        // it restores the label and makes the button clickable again.
        findViewById<TextView>(R.id.send_verify).setOnClickListener {
            mPresenter?.sendVerify(user){tick,complete->
                if(!complete)
                    findViewById<TextView>(R.id.send_verify).text = tick.toString()
                else{
                    findViewById<TextView>(R.id.send_verify).text = "重新发送验证码"
                    findViewById<TextView>(R.id.send_verify).isClickable = true
                }
            }
        }

        findViewById<TextView>(R.id.submit).setOnClickListener {
            val verify = findViewById<AppCompatEditText>(R.id.verify_code_text).text.toString()
            val new_pwd = findViewById<AppCompatEditText>(R.id.new_pwd_text).text.toString()
            val new_pwd_bak = findViewById<AppCompatEditText>(R.id.password_text).text.toString()

            // The two entries must match exactly and be 8 to 20 letters, digits or hyphens, so
            // "abc-1234" is accepted and "abc_1234" is rejected. The verification code is passed
            // as typed.
            if(new_pwd == new_pwd_bak && new_pwd_bak.length>=8 && new_pwd_bak.matches(Regex("^[A-Za-z0-9-]{8,20}\$"))){
                mPresenter?.changePassword(verify, new_pwd)

            }else
                ToastUtils.showShort("密码不正确")
        }

        // Touching the background hides the keyboard. Returning false leaves the touch event
        // unconsumed so other handling still runs.
        findViewById<ConstraintLayout>(R.id.touch).setOnTouchListener { _: View?, _: MotionEvent? ->
            ResourceIdUtil.hideFocusKeyboard(this)
            false
        }

    }

    override fun initData() { }

    /**
     * Called through the contract once the password change succeeds. It shows a success toast and
     * finishes the activity.
     */
    override fun complete() {
        ToastUtils.showShort("密码修改成功")
        finish()
    }


}
