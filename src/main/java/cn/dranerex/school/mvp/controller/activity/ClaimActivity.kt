/*
 * Shows one order passed in as JSON and lets the user claim its student. The screen renders the
 * order's payment status, school and student details, and lets the user pick a course teacher and
 * a face-talk teacher on a search screen. It can also upload a circular student photo, then submit
 * the claim. initData asks the presenter for department names, and getDepartNameFinish stores them
 * in model, which is serialized and handed to the search screen each time a picker opens. The
 * chosen teachers and the uploaded image path live in fields until confirm sends them, and
 * claimFinish closes the screen and posts a refresh event.
 */
package cn.dranerex.school.mvp.controller.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.request.ClaimOrderInfoReq
import cn.dranerex.school.communication.response.DepartNameResp
import cn.dranerex.school.communication.response.Gp
import cn.dranerex.school.communication.response.IntBodyInfoResp
import cn.dranerex.school.communication.response.ReFresh
import cn.dranerex.school.communication.response.TmkInfo
import cn.dranerex.school.mvp.contract.ClaimContract
import cn.dranerex.school.mvp.presenter.ClaimPresenter
import cn.dranerex.school.utils.PictureSelectorObserver
import cn.dranerex.school.widget.GlideUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvebex.baselibrary.schedule.rxresult2.Result
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils
import com.galvebex.baselibrary.views.drawableRes
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.internals.AnkoInternals

class ClaimActivity : BaseActivity<ClaimContract.View, ClaimContract.Presenter>(), ClaimContract.View {
    override fun initPresenter() = ClaimPresenter()
    /**
     * Order parsed from the "key_data" extra; stays null when the extra is missing, so the header
     * views keep their layout text and the claim request carries a null orderId.
     */
    private var mData: Gp? = null
    private var dataString: String? = null
    /**
     * Department names from the presenter; null until getDepartNameFinish arrives, so a picker
     * opened before then receives a serialized null as its "key_data".
     */
    private var model: DepartNameResp? = null
    override fun getLayoutId() = R.layout.activity_claim

    override fun configView() {
        findViewById<TextView>(R.id.title_component).text = "认领学员"
        findViewById<TextView>(R.id.component_toolbar_back)?.drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(R.id.component_toolbar_back)
        dataString = intent.getStringExtra("key_data")
        if (dataString != null) {
            Debuger.print("=======${dataString}===============")
            val tokenType = object : TypeToken<Gp?>() {}.type
            var orderDetail: Gp? = Gson().fromJson(dataString, tokenType)
            mData = orderDetail
            // Orders 2 and 3 get the red background and 4 onward the green one, each with its own
            // label and text color. Any other value, including a missing status or 1, falls
            // through to the last branch and shows the refunded label.
            if (mData?.orderStatus == 2) {
                GlideUtil.intoView(findViewById(R.id.iv_background), R.mipmap.img_beijing_red)
                findViewById<TextView>(R.id.tv_pay_status).setTextColor(Color.parseColor("#FFAD0D"))
                findViewById<TextView>(R.id.tv_pay_status).text = "未支付"
            } else if (mData?.orderStatus == 3) {
                GlideUtil.intoView(findViewById(R.id.iv_background), R.mipmap.img_beijing_red)
                findViewById<TextView>(R.id.tv_pay_status).setTextColor(Color.parseColor("#FE5A50"))
                findViewById<TextView>(R.id.tv_pay_status).text = "部分支付"
            } else if (mData?.orderStatus == 4) {
                GlideUtil.intoView(findViewById(R.id.iv_background), R.mipmap.img_beijinglv)
                findViewById<TextView>(R.id.tv_pay_status).setTextColor(Color.parseColor("#ABAFB3"))
                findViewById<TextView>(R.id.tv_pay_status).text = "支付成功"
            } else if (mData?.orderStatus == 5) {
                GlideUtil.intoView(findViewById(R.id.iv_background), R.mipmap.img_beijinglv)
                findViewById<TextView>(R.id.tv_pay_status).setTextColor(Color.parseColor("#ABAFB3"))
                findViewById<TextView>(R.id.tv_pay_status).text = "已取消"
            } else if (mData?.orderStatus == 6) {
                GlideUtil.intoView(findViewById(R.id.iv_background), R.mipmap.img_beijinglv)
                findViewById<TextView>(R.id.tv_pay_status).setTextColor(Color.parseColor("#ABAFB3"))
                findViewById<TextView>(R.id.tv_pay_status).text = "退款中"
            } else {
                GlideUtil.intoView(findViewById(R.id.iv_background), R.mipmap.img_beijinglv)
                findViewById<TextView>(R.id.tv_pay_status).setTextColor(Color.parseColor("#ABAFB3"))
                findViewById<TextView>(R.id.tv_pay_status).text = "已退款"
            }

            // A null or empty logo still goes through the same loader with an empty string and the
            // same placeholder resource, so the view is always reset.
            if (!mData?.schoolLogo.isNullOrEmpty()) {
                GlideUtil.intoMorenCirleView(this, findViewById<ImageView>(R.id.iv_school_logo), mData?.schoolLogo!!, R.mipmap.icon_aihua2)
            } else {
                GlideUtil.intoMorenCirleView(this, findViewById<ImageView>(R.id.iv_school_logo), "", R.mipmap.icon_aihua2)
            }
            findViewById<TextView>(R.id.tv_school_name).text = mData?.schoolName
            findViewById<TextView>(R.id.tv_product_name).text = mData?.productName
            findViewById<TextView>(R.id.tv_student_name).text = mData?.customerName
            // The product name is written to two separate views.
            findViewById<TextView>(R.id.tv_product_name2).text = mData?.productName
            findViewById<TextView>(R.id.tv_student_phone).text = mData?.phone
            findViewById<TextView>(R.id.tv_identity_num).text = mData?.idCardNumber

        }
        findViewById<LinearLayout>(R.id.ll_select_course).setOnClickListener {
            // If serializing model throws, the search screen is opened without extras rather than
            // not at all.
            val searchIntent = try {
                AnkoInternals.createIntent(this, SearchCourseTeacherActivity::class.java, arrayOf<Pair<String, Any?>>("key_data" to Gson().toJson(model)))
            } catch (e: Exception) {
                AnkoInternals.createIntent(this, SearchCourseTeacherActivity::class.java, arrayOf<Pair<String, Any?>>())
            }
            // SINGLE_TOP keeps a repeated tap from stacking a second search screen on top of an
            // existing one.
            searchIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            RxActivityResult.on(this).startIntent(searchIntent
            ).subscribe { result: Result<Activity>? ->
                //接收返回的数据
                val intent: Intent? = result?.data()
                var resultCode = result?.resultCode()
                val activity: Activity? = result?.targetUI()
                // Only RESULT_OK with a non-empty "selectTeacher" JSON string changes the
                // selection; a cancelled or empty result keeps the previous teacher.
                if (resultCode == Activity.RESULT_OK) {
                    val selectTeacher = intent?.getStringExtra("selectTeacher")
                    if (!selectTeacher.isNullOrEmpty()) {
                        val tokenType = object : TypeToken<TmkInfo?>() {}.type
                        select_course = Gson().fromJson(selectTeacher, tokenType)
                        // The department path replaces the prompt text, and the darker color marks
                        // the field as filled in.
                        findViewById<TextView>(R.id.tv_select_course).text = select_course?.userDeptmentPath
                        findViewById<TextView>(R.id.tv_select_course).setTextColor(Color.parseColor("#333333"))
                    }
                }
            }

        }
        // Same flow as the course picker and the same target screen with the same extras; the only
        // difference is that the result goes into select_face_teacher and this view.
        findViewById<TextView>(R.id.tv_select_face_talk).setOnClickListener {
            val searchIntent = try {
                AnkoInternals.createIntent(this, SearchCourseTeacherActivity::class.java, arrayOf<Pair<String, Any?>>("key_data" to Gson().toJson(model)))
            } catch (e: Exception) {
                AnkoInternals.createIntent(this, SearchCourseTeacherActivity::class.java, arrayOf<Pair<String, Any?>>())
            }
            searchIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            RxActivityResult.on(this).startIntent(searchIntent
            ).subscribe { result: Result<Activity>? ->
                //接收返回的数据
                val intent: Intent? = result?.data()
                var resultCode = result?.resultCode()
                val activity: Activity? = result?.targetUI()
                if (resultCode == Activity.RESULT_OK) {
                    val selectTeacher = intent?.getStringExtra("selectTeacher")
                    if (!selectTeacher.isNullOrEmpty()) {
                        val tokenType = object : TypeToken<TmkInfo?>() {}.type
                        select_face_teacher = Gson().fromJson(selectTeacher, tokenType)
                        findViewById<TextView>(R.id.tv_select_face_talk).text = select_face_teacher?.userDeptmentPath
                        findViewById<TextView>(R.id.tv_select_face_talk).setTextColor(Color.parseColor("#333333"))
                    }
                }
            }
        }

        findViewById<ImageView>(R.id.iv_student_zi)?.setOnClickListener {
            PictureSelectorObserver.create(this, { localUrls: List<String> ->
                run {
                    // Uses the first selected local path, lets the presenter upload it, and on
                    // success keeps the returned relative path in imgUrl for the claim while
                    // showing it through the static host prefix.
                    mPresenter?.modify(localUrls[0], true) { imageUrl: String -> imgUrl = imageUrl; GlideUtil.intoView(findViewById<ImageView>(R.id.iv_student_zi), "https://static.school.example/" + imageUrl) }
                }
            }, isRadio = true, isCrop = true, isCircle = true)
        }
        // Builds the request straight from current state with no checks here: an unpicked teacher
        // sends a null userId, no photo sends an empty imgUrl, and the student number is trimmed.
        findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener { mPresenter?.claim(ClaimOrderInfoReq(mData?.orderId, select_course?.userId, select_face_teacher?.userId,
                findViewById<EditText>(R.id.et_student_num).text.toString().trim(), imgUrl)) }
    }

    override fun initData() {
        // Requested once per screen setup; its result only feeds the search screens, not this
        // screen's views.
        mPresenter?.getDepartName()
    }

    override fun getDepartNameFinish(model: DepartNameResp?) {
        // Overwrites any earlier result, so the latest response is what later picker taps send.
        this.model = model
    }

    override fun claimFinish(model: IntBodyInfoResp?) {
        // finish only schedules the activity's destruction, so the refresh event below is still
        // posted for other screens to reload their lists.
        ToastUtils.showShort("认领成功")
        finish()
        EventBus.getDefault().post(ReFresh(true))
    }

    /**
     * Set only by a successful course-picker result; its userId becomes the course teacher in the
     * claim.
     */
    var select_course: TmkInfo? = null
    /**
     * Set only by a successful face-talk picker result; its userId becomes the face-talk teacher
     * in the claim.
     */
    var select_face_teacher: TmkInfo? = null
    /**
     * Relative path returned by the upload; stays empty until a photo upload succeeds.
     */
    var imgUrl = ""
}
