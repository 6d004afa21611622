/*
 * Shows one learning record, passed in the intent as JSON, either as a course calendar or as a
 * subject list, and lets the user sign in for the day. configView parses the record, fills the
 * school headers, adds both fragments to one container and shows only one. initData asks the
 * presenter whether today's sign-in is done. The presenter answers through getIsSignFinish and
 * setSignFinish, which update the sign button; a successful sign-in also opens a dialog with
 * stats, a QR image and a save option. Both presenter calls read mData.learnId, which is set only
 * when key_data parses in configView.
 */
package cn.dranerex.school.mvp.controller.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.response.LearnInfo
import cn.dranerex.school.communication.response.SignSuccessResp
import cn.dranerex.school.manager.PermissionManager
import cn.dranerex.school.mvp.contract.CurriculumScheduleNewContract
import cn.dranerex.school.mvp.controller.dialog.CustomDialog
import cn.dranerex.school.mvp.controller.fragment.CalendarFragment1
import cn.dranerex.school.mvp.controller.fragment.SubjectsGroupFragment
import cn.dranerex.school.mvp.presenter.CurriculumScheduleNewPresenter
import cn.dranerex.school.scheduler.DisposalApp
import cn.dranerex.school.utils.DensityUtil
import cn.dranerex.school.utils.MonthDateUtil
import cn.dranerex.school.widget.GlideUtil

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.qrcode.utils.QRUtils
import com.galvebex.baselibrary.views.drawableRes
import com.lihang.ShadowLayout

import java.util.Calendar
import java.util.Date

class CurriculumScheduleNewActivity : BaseActivity<CurriculumScheduleNewContract.View, CurriculumScheduleNewContract.Presenter>(), CurriculumScheduleNewContract.View {

    /**
     * Raw JSON of the LearnInfo from the "key_data" extra; null or empty leaves mData null.
     */
    private var dataString: String? = null
    /**
     * 1 selects the calendar view; any other value selects the subject list.
     */
    private var mode = 1
    private var mData: LearnInfo? = null
    /**
     * False while the calendar fragment is shown, true while the subject list is shown.
     */
    private var listType = false
    var iv_qr_code: ImageView? = null //二维码
    /**
     * Kept as a field with iv_qr_code so the QR image can be redrawn after the dialog is built.
     */
    var mBitMapQRCode: Bitmap? = null
    override fun initPresenter(): CurriculumScheduleNewPresenter? {
        return CurriculumScheduleNewPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_curriculum_schedule_new
    }

    override fun configView() {
        // top bar views are looked up leniently; a failed lookup leaves them untouched
        val topbarLeft = try {
            findViewById<View>(R.id.iv_topbar_left)
        } catch (e: Exception) {
            null
        } as TextView?
        topbarLeft?.drawableRes(R.mipmap.icon_zuojiantou)
        // The top bar views are looked up inside try so a failed lookup yields null and the safe
        // calls skip them.
        doOnBackPressedEvent(R.id.iv_topbar_left)
        dataString = intent.getStringExtra("key_data")
        mode = intent.getIntExtra("key_mode", 1)
        if (mode == 1) {
            val topbarTitle = try {
                findViewById<View>(R.id.tv_topbar_title)
            } catch (e: Exception) {
                null
            } as TextView?
            topbarTitle?.text = "课程日历"
        } else {
            val topbarTitle = try {
                findViewById<View>(R.id.tv_topbar_title)
            } catch (e: Exception) {
                null
            } as TextView?
            topbarTitle?.text = "上课刷题"
        }
        // Without data, mData stays null and the fragments below get "" for ids;
        // mData?.stdStage.toString() then yields the text "null".
        if (!dataString.isNullOrEmpty()) {
            val type = object : TypeToken<LearnInfo>() {}.type
            mData = Gson().fromJson<LearnInfo>(dataString, type!!)
            GlideUtil.intoMorenCirleView(this, findViewById<ImageView>(R.id.iv_school_logo), mData
                    ?.unvsLogo
                    ?: "", R.mipmap.icon_aihua2)
            GlideUtil.intoMorenCirleView(this, findViewById<ImageView>(R.id.iv_school_logo2), mData
                    ?.unvsLogo
                    ?: "", R.mipmap.icon_aihua2)
            findViewById<TextView?>(R.id.tv_school_name)?.text = "${mData
                    ?.unvsName}(${mData?.pfsnName})"
            findViewById<TextView?>(R.id.tv_school_name2)?.text = "${mData
                    ?.unvsName}(${mData?.pfsnName})"

        }
        val frag1 = CalendarFragment1.getIntance(mData?.learnId
                ?: "", mData?.stdStage.toString())
        var frag2 = SubjectsGroupFragment.getIntance(mData?.learnId
                ?: "", mData?.stdStage.toString(), mData?.pfsnId
                ?: "")
        if (mode == 1) {
            listType = false
            // After the activity is recreated the fragments already exist in fl_show, so the guard
            // stops a second pair being added. Both fragments share the container and only
            // show/hide picks the visible one.
            if (supportFragmentManager.findFragmentById(R.id.fl_show) == null) supportFragmentManager.beginTransaction().add(R.id.fl_show, frag1).add(R.id.fl_show, frag2).show(frag1).hide(frag2).commit()
            // The two shadow panels swap with the mode, opposite to the fragment shown.
            findViewById<ShadowLayout>(R.id.sl_student_liebiao).visibility = View.VISIBLE
            findViewById<ShadowLayout>(R.id.sl_student_data).visibility = View.GONE
        } else {
            listType = true
            if (supportFragmentManager.findFragmentById(R.id.fl_show) == null) supportFragmentManager.beginTransaction().add(R.id.fl_show, frag1).add(R.id.fl_show, frag2).show(frag2).hide(frag1).commit()
            findViewById<ShadowLayout>(R.id.sl_student_liebiao).visibility = View.GONE
            findViewById<ShadowLayout>(R.id.sl_student_data).visibility = View.VISIBLE
        }


        // The result of the presenter's sign call comes back through setSignFinish.
        findViewById<TextView>(R.id.tv_sign).setOnClickListener {
            mPresenter?.setSign(mData?.learnId!!)
        }
    }

    override fun initData() {
        // Throws if mData or its learnId is null, since the id is forced with !!.
        mPresenter?.getIsSign(mData?.learnId!!)
    }

    /**
     * true means already signed: the button is disabled so it cannot be pressed again; false
     * re-enables it.
     */
    override fun getIsSignFinish(intResult: Boolean) {
        Debuger.print("=====$intResult=================")
        if (intResult) {
            findViewById<TextView>(R.id.tv_sign).text = "已签到"
            findViewById<TextView>(R.id.tv_sign).isEnabled = false
        } else {
            findViewById<TextView>(R.id.tv_sign).text = "签到"
            findViewById<TextView>(R.id.tv_sign).isEnabled = true
        }
    }

    /**
     * Locks the button at once, then shows the dialog even if the response is null; the text
     * fields then read "null".
     */
    override fun setSignFinish(intResult: SignSuccessResp?) {
        findViewById<TextView>(R.id.tv_sign).text = "已签到"
        findViewById<TextView>(R.id.tv_sign).isEnabled = false
        Debuger.print("==========$intResult============")
        showSignDialog(intResult)
    }

    /**
     * Builds the dialog, fills it from the response and the device clock, draws the QR code, wires
     * save and dismiss, then shows it.
     */
    fun showSignDialog(intResult: SignSuccessResp?) {
        val dialogViewPdf = CustomDialog.Builder(this)
                .setContentView(R.layout.dialog_sign_success)
        val iv_sign_bg = dialogViewPdf?.find<ImageView>(R.id.iv_sign_bg)
        iv_qr_code = dialogViewPdf?.find<ImageView>(R.id.iv_qr_code)
        val tv_sign_day = dialogViewPdf?.find<TextView>(R.id.tv_sign_day)
        val tv_save_pic = dialogViewPdf?.find<TextView>(R.id.tv_save_pic)
        val tv_sign_month = dialogViewPdf?.find<TextView>(R.id.tv_sign_month)
        val tv_sign_day_count = dialogViewPdf?.find<TextView>(R.id.tv_sign_day_count)
        val tv_sign_week_day = dialogViewPdf?.find<TextView>(R.id.tv_sign_week_day)
        val cl_sign_dialog = dialogViewPdf?.find<ConstraintLayout>(R.id.cl_sign_dialog)
        val tv_sign_money_add = dialogViewPdf?.find<TextView>(R.id.tv_sign_money_add)
        // pictureUrl is treated as a relative path and joined to a fixed host prefix.
        GlideUtil.intoView(iv_sign_bg, "https://static.school-app.example/" + intResult?.pictureUrl)
        tv_sign_day!!.text = "${Calendar.getInstance().get(Calendar.DAY_OF_MONTH)}"
        tv_sign_week_day!!.text = MonthDateUtil.getWeekOfDate(Date(System.currentTimeMillis()))
        // Calendar.MONTH counts from 0, so March gives 2 + 1 = 3 before conversion.
        tv_sign_month!!.text = MonthDateUtil.monthToUppder(Calendar.getInstance().get(Calendar.MONTH) + 1) + "月"
        tv_sign_day_count!!.text = "${intResult?.userSignCount}"
        tv_sign_money_add!!.text = "+${intResult?.zhimi}"

        val instance = QRUtils.getInstance()
        val refToken = DisposalApp.getApp()?.getCurrentUser()?.auth_token
        // The QR square is 71dp on each side, converted to pixels for this screen. The current
        // user's token is URI-encoded so that characters such as "&" stay inside the query value.
        mBitMapQRCode = instance.createQRImage("https://app.school-app.example/active/openUniversity/inspirational?action=login&regOrigin=1&inviteId=" + Uri.encode(refToken), DensityUtil.dip2px(this, 71f), DensityUtil.dip2px(this, 71f))
        iv_qr_code?.setImageBitmap(mBitMapQRCode)
        // Saving waits for storage permission, then renders the whole dialog layout, not only the
        // QR, into a PNG named after the current time in milliseconds.
        tv_save_pic!!.setOnClickListener {
            PermissionManager.storagePermission(this) {
                QRUtils.getInstance().savePicture(this, convertViewToBitmap(cl_sign_dialog!!), "${System.currentTimeMillis()}.png")
            }
        }
        // Tapping anywhere on the dialog body closes it.
        cl_sign_dialog!!.setOnClickListener {
            dialogViewPdf.dissmiss()
        }

        dialogViewPdf.show()
    }

    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            val realPath = msg.obj.toString()
            if (!TextUtils.isEmpty(realPath)) {
                val logo = BitmapFactory.decodeFile(realPath)
                mBitMapQRCode = QRUtils.getInstance().addLogo(mBitMapQRCode, logo)
            }
            iv_qr_code?.setImageBitmap(mBitMapQRCode)
        }
    }


    /**
     * Enables and builds the view's drawing cache first, so drawingCache holds the view as
     * currently drawn. Caching is left enabled afterwards.
     */
    fun convertViewToBitmap(view: View): Bitmap {
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache()
        return view.drawingCache
    }
}
