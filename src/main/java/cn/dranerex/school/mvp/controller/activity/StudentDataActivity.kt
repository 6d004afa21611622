/*
 * Shows and edits one student's enrollment record and the review state of each uploaded document.
 * configView reads the launch extras and uses templateType, haveZhuanKe and status to set the
 * labels and hide unused sections; initData asks the presenter for the stored profile, and
 * refreshData fills in values, review badges, the missing-documents banner and the stored images.
 * Tapping a document slot runs setForEach, then selectPhoto, which picks and uploads an image, and
 * then updateModel, which writes the returned path into the shared customerInfoVO. Text watchers,
 * the radio groups and updateModel all call refreshBtnState, which colors the submit button by the
 * same required-field rules that the submit click checks before calling mPresenter.submit. Because
 * several of these paths read the lateinit customerInfoVO, refreshData has to run before them;
 * leaving always goes through back.
 */
package cn.dranerex.school.mvp.controller.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.communication.response.CustomerInfoResp
import cn.dranerex.school.communication.response.CustomerInfoVO
import cn.dranerex.school.communication.response.CustomerStatu
import cn.dranerex.school.mvp.contract.StudentDataContract
import cn.dranerex.school.mvp.presenter.StudentDataPresenter
import cn.dranerex.school.utils.PictureSelectorObserver
import cn.dranerex.school.utils.StringUtil
import cn.dranerex.school.utils.XUtil
import cn.dranerex.school.widget.GlideUtil
import cn.dranerex.school.widget.dialog.ConfirmDialog

import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.SpannableStringUtils
import com.galvebex.baselibrary.utils.ToastUtils
import com.galvebex.baselibrary.views.drawableRes

/**
 * Screen that shows one student's profile fields and each uploaded document with its review state.
 * All view filling happens in refreshData, and which document rows get filled depends on
 * templateType.
 */
// Student data form: selecting photos for each document slot, validating and
// submitting the form, and handling the household-registration and gender radio groups.
@Suppress("NAME_SHADOWING")
class StudentDataActivity : BaseActivity<StudentDataContract.View, StudentDataContract.Presenter>(), StudentDataContract.View , View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Holds the whole response last passed to refreshData; customerInfoVO and customerStatus are
     * taken out of it in the same call.
     */
    private var customerInfoResp: CustomerInfoResp? = null
    /**
     * This and customerStatus are first assigned in refreshData. Reading either before that throws
     * UninitializedPropertyAccessException.
     *
     * Must be assigned before a radio group changes or the submit button is pressed, since those
     * read it and a lateinit access before assignment throws.
     */
    private lateinit var customerInfoVO: CustomerInfoVO//提交数据（图片的地址）
    /**
     * Review records, one per item key, each with a type, a customerStatus code and a
     * customerReason. It is null until refreshData runs, and setForEach reads it with ?., so a tap
     * on a document slot before the data arrives does nothing.
     */
    private var customerStatus: List<CustomerStatu>? = null
    /**
     * Read from the "haveZhuanKe" extra. When true, the junior college certificate and the
     * academic report become optional: setText and setT give them unstarred labels, and
     * refreshBtnState and the submit checks skip them for templates 2, 4 and 6.
     */
    private var haveZhuanKe: Boolean = false //是否有专科
    /**
     * Read from the "isPop" extra. back uses it to choose between opening InfomationSelectActivity
     * and returning a result to the calling screen.
     */
    private var isPop: Boolean = false //是否弹窗
    /**
     * Read from the "status" extra. setText only tests for 1, which starts the submit button with
     * the red background; any later refreshBtnState call can replace that background.
     */
    private var status:Int = 0		//学情状态
    /**
     * The default -1 falls through to the else branch of setText, which hides most sections and
     * the submit button until a real template value is assigned.
     *
     * Chooses the branch in refreshData, 1 to 6 as listed there. Any other value, including this
     * starting -1, matches no branch, so only the common fields and their states are filled.
     *
     * Stays -1 until a template is known, and no photo slot or image check matches -1.
     *
     * Stays -1 until set, which falls into the else branch of refreshBtnState and leaves the
     * button unchanged.
     */
    private var templateType = -1 //学信档案模板类型
    /**
     * Read from the "templateName" extra. It forms part of the title and is sent back through back
     * by requestSuccess; the back key and the left arrow send an empty string instead.
     */
    private var templateName: String = ""
    /**
     * Read from the "schoolName" extra and used only as the first part of the title.
     */
    private var schoolName: String = ""
    /**
     * Message passed to every StringUtil.verify call in the submit chain, and shown as a toast
     * when template 1 has no household choice.
     */
    private var hint:String="带*号的全部填完才能提交哦"
    /**
     * Prefix placed before customerReason in each rejection text. For example, a reason "X" gives
     * the hint line "原因:X".
     */
    private var reason:String="原因:"//驳回原因前缀

    /**
     * Supplies a new StringDataPresenter-free StudentDataPresenter as this screen's contract
     * presenter; the rest of the class reaches it only through the nullable mPresenter.
     */
    override fun initPresenter(): StudentDataContract.Presenter {
        return StudentDataPresenter()
    }

    /**
     * Setup that does not depend on server data. The extras are read before setText because
     * setText branches on templateType, haveZhuanKe and status, which all default to values that
     * would hide most sections.
     */
    override fun configView() {
        // Bundle.getBoolean already returns false for a missing key, so the ?: false fallback only
        // applies when the intent carries no extras at all.
        isPop = intent.extras?.getBoolean("isPop") ?: false
        haveZhuanKe = intent.extras?.getBoolean("haveZhuanKe") ?: false
        // Bundle.getInt returns 0 for a missing key, so -1 survives only when there are no extras.
        // A missing key gives 0, which, like -1, matches no template branch in setText or
        // refreshData.
        templateType = intent.extras?.getInt("templateType") ?: -1
        status = intent.extras?.getInt("status") ?: 0
        // Calling toString on a null String? gives the text "null", so a missing extra puts "null"
        // into the title instead of an empty string. The same holds for schoolName on the next
        // line.
        templateName = intent.extras?.getString("templateName").toString()
        schoolName = intent.extras?.getString("schoolName").toString()
        Debuger.print("========" + templateType + "==============")
        // The title joins schoolName, templateName and a fixed suffix with no separators. For
        // example, school "A" with template "B" gives "AB学籍资料".
        findViewById<TextView>(R.id.title_component).text = schoolName + templateName + "学籍资料"
        // 左侧返回按钮可能不存在于布局中，查找失败时忽略
        val leftTxt = (try {
            findViewById<View>(R.id.leftTxt)
        } catch (e: Exception) {
            null
        }) as TextView?
        leftTxt?.drawableRes(R.mipmap.icon_zuojiantou)
        // The left button leaves with an empty template name, the same as the hardware back key in
        // onKeyDown.
        findViewById<TextView>(R.id.left_txt).setOnClickListener {
            back("")
        }
        // Labels and section visibility are set once here. refreshData later fills values only
        // into what remains visible, and afterward only cl_noShenHu and the hint containers change
        // visibility.
        setText()
        setOnClickListener()
    }

    /**
     * Builds a two-part span: str1 in color1 and str2 in color2, with both colors resolved through
     * resources.getColor. setText passes an empty str1, so only str2 shows; getText("", "QQ:")
     * renders just "QQ:" in black_333.
     */
    fun getText(str1: String, str2: String, color1: Int = R.color.red_F76F6F, color2: Int = R.color.black_333): SpannableStringBuilder {
        val text = SpannableStringUtils.Builder()
                .append(str1).setForegroundColor(resources.getColor(color1))
                .append(str2).setForegroundColor(resources.getColor(color2))
                .create()
        return text
    }
    /**
     * Works like getText, but puts a fixed "* " in color1 before the label to mark it as required.
     * For example, getText1("大专毕业证") shows a red "* " followed by the label in black_666.
     */
    fun getText1(str1: String, color1: Int = R.color.red_F76F6F, color2: Int = R.color.black_666): SpannableStringBuilder {
        val text = SpannableStringUtils.Builder()
                .append("* ").setForegroundColor(resources.getColor(color1))
                .append(str1).setForegroundColor(resources.getColor(color2))
                .create()
        return text
    }
    /**
     * Called from setText for templates 3 to 6 only. It replaces the unstarred labels set earlier
     * in setText with starred ones and shows each item's hint row. The junior college and academic
     * report labels get a star only when haveZhuanKe is false, which matches what refreshBtnState
     * and submit require for templates 4 and 6.
     */
    fun setT(){
        findViewById<TextView>(R.id.tv_IDCard_zheng).text = getText1("身份证头像面", R.color.red_F76F6F, R.color.black_666)
        findViewById<TextView>(R.id.tv_IDCard_zheng_hint).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_IDCard_fan).text = getText1("身份证国徽面", R.color.red_F76F6F, R.color.black_666)
        findViewById<TextView>(R.id.tv_IDCard_fan_hint).visibility=View.VISIBLE
        findViewById<TextView>(R.id.tv_photo).text = getText1("两寸蓝底照片电子版", R.color.red_F76F6F, R.color.black_666)
        findViewById<TextView>(R.id.tv_photo_hint).visibility=View.VISIBLE
        findViewById<TextView>(R.id.tv_highSchool_img).text = getText1("高中或中专毕业证照片", R.color.red_F76F6F, R.color.black_666)
        findViewById<TextView>(R.id.tv_highSchool_img_hint).visibility=View.VISIBLE
        // Both branches show the same two hint rows; only the label style differs.
        if (haveZhuanKe) {
            findViewById<TextView>(R.id.tv_juniorCollege).text = "大专毕业证"
            findViewById<TextView>(R.id.tv_juniorCollege_hint).visibility=View.VISIBLE
            findViewById<TextView>(R.id.tv_academicReport).text = "学信网电子注册备案表"
            findViewById<TextView>(R.id.tv_academicReport_hint).visibility=View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_juniorCollege).text = getText1("大专毕业证", R.color.red_F76F6F, R.color.black_666)
            findViewById<TextView>(R.id.tv_juniorCollege_hint).visibility=View.VISIBLE
            findViewById<TextView>(R.id.tv_academicReport).text = getText1("学信网电子注册备案表", R.color.red_F76F6F, R.color.black_666)
            findViewById<TextView>(R.id.tv_academicReport_hint).visibility=View.VISIBLE
        }
    }


    /**
     * Sets field labels and hides the sections the current templateType does not use. It runs once
     * from configView, so the GONE sections chosen here stay hidden; refreshData and
     * onCheckedChanged only toggle cl_noShenHu and the per-item hint containers afterward.
     */
    private fun setText() {
        // Each label passes an empty first part, so it renders as one black_333 span with no
        // required marker.
        findViewById<TextView>(R.id.tv_userName).setText(getText("", "姓名:"))
        findViewById<TextView>(R.id.tv_phoneNum).setText(getText("", "联系电话:"))
        findViewById<TextView>(R.id.tv_sex).setText(getText("", "性别:"))
        findViewById<TextView>(R.id.tv_IDCard).setText(getText("", "身份证号:"))
        findViewById<TextView>(R.id.tv_mail).setText(getText("", "邮箱:"))
        findViewById<TextView>(R.id.tv_qq).setText(getText("", "QQ:"))
        findViewById<TextView>(R.id.tv_censusRegiste).setText(getText("", "户籍:"))
        // The document labels use black_666 here and carry no star. For templates 3 to 6, setT
        // overwrites them near the end of this method.
        findViewById<TextView>(R.id.tv_IDCard_zheng).setText(
            getText(
                "",
                "身份证头像面(照片)",
                R.color.red_F76F6F,
                R.color.black_666
            )
        )
        findViewById<TextView>(R.id.tv_IDCard_fan).setText(
            getText(
                "",
                "身份证国徽面（照片）",
                R.color.red_F76F6F,
                R.color.black_666
            )
        )
        findViewById<TextView>(R.id.tv_photo).setText(
            getText(
                "",
                "两寸蓝底照片电子版",
                R.color.red_F76F6F,
                R.color.black_666
            )
        )
        findViewById<TextView>(R.id.tv_highSchool_img).setText(
            getText(
                "",
                "高中或中专毕业证照片",
                R.color.red_F76F6F,
                R.color.black_666
            )
        )

        // With haveZhuanKe, the two labels are set as plain strings with no span; otherwise they
        // are built as spans like the other labels.
        if(haveZhuanKe){
            findViewById<TextView>(R.id.tv_juniorCollege).setText("大专毕业证")
            findViewById<TextView>(R.id.tv_academicReport).setText("学信网电子注册备案表")
        }else{
            findViewById<TextView>(R.id.tv_juniorCollege).setText(getText("","大专毕业证", R.color.red_F76F6F, R.color.black_666))
            findViewById<TextView>(R.id.tv_academicReport).setText(getText("","学信网电子注册备案表", R.color.red_F76F6F, R.color.black_666))
        }
        Debuger.print("=========ccc"+templateType+"=============")
        // Hide the sections that the current template does not ask for
        when (templateType) {
            // Template 1 keeps the household, ID card and high school rows, and drops junior
            // college, academic report and blue photo.
            1 -> {
                findViewById<ConstraintLayout>(R.id.cl_juniorCollege).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.cl_academicReport).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.cl_bluePhoto).setVisibility(View.GONE)
            }
            // Template 2 drops the high school and blue photo rows, and keeps junior college and
            // academic report.
            2 -> {
                findViewById<ConstraintLayout>(R.id.cl_highSchool_img).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.cl_bluePhoto).setVisibility(View.GONE)
            }
            // Templates 3 and 5 hide household, junior college, academic report and work proof.
            // They retitle the alternative-proof block as a choose-one pair and differ only in the
            // region named on the two card labels.
            3, 5 -> {
                findViewById<ConstraintLayout>(R.id.cl_huJi).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.cl_juniorCollege).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.cl_academicReport).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.cl_workSummary).setVisibility(View.GONE)
                findViewById<TextView>(R.id.tv_noShenHu).setText("以下资料二选一")
                findViewById<TextView>(R.id.tv_sheBaoKa_Hint).setText("上传卡号面的扫描件")
                findViewById<TextView>(R.id.tv_juZhuZheng_Hint).setText("上传卡号面的扫描件")
                // Only 3 or 5 can reach this branch, so exactly one of the two inner cases
                // applies.
                if (3 == templateType) {
                    findViewById<TextView>(R.id.tv_sheBaoKa).setText("社保卡(深圳/广州)")
                    findViewById<TextView>(R.id.tv_juZhuZheng).setText("居住证(深圳/广州)")
                } else if (5 == templateType) {
                    findViewById<TextView>(R.id.tv_sheBaoKa).setText("社保卡(广东省内)")
                    findViewById<TextView>(R.id.tv_juZhuZheng).setText("居住证(广东省内)")
                }
                // Called last, so its starred labels replace the plain ones set at the top of this
                // method.
                setT()
            }
            // Templates 4 and 6 mirror 3 and 5, but keep junior college and academic report and
            // hide the high school row instead.
            4, 6 -> {
                findViewById<ConstraintLayout>(R.id.cl_huJi).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.cl_highSchool_img).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.cl_workSummary).setVisibility(View.GONE)
                findViewById<TextView>(R.id.tv_noShenHu).setText("以下资料二选一")
                findViewById<TextView>(R.id.tv_sheBaoKa_Hint).setText("上传卡号面的扫描件")
                findViewById<TextView>(R.id.tv_juZhuZheng_Hint).setText("上传卡号面的扫描件")
                if (4 == templateType) {
                    findViewById<TextView>(R.id.tv_sheBaoKa).setText("社保卡(深圳/广州)")
                    findViewById<TextView>(R.id.tv_juZhuZheng).setText("居住证(深圳/广州)")
                } else if (6 == templateType) {
                    findViewById<TextView>(R.id.tv_sheBaoKa).setText("社保卡(广东省内)")
                    findViewById<TextView>(R.id.tv_juZhuZheng).setText("居住证(广东省内)")
                }
                setT()
            }
            // Template 7 hides household, both ID sides, blue photo, high school, junior college,
            // academic report and the alternative-proof block. It does not hide cl_workSummary or
            // the submit button.
            7 -> {
                findViewById<ConstraintLayout>(R.id.cl_huJi).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.cl_IDCard_zheng).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.cl_IDCard_fan).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.cl_bluePhoto).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.cl_highSchool_img).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.cl_juniorCollege).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.cl_academicReport).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.cl_noShenHu).setVisibility(View.GONE)
            }
            // Template 8 hides exactly the same set as the else branch below, including the submit
            // button, so it ends up with only the name, phone and ID number rows.
            8 -> {
                findViewById<ConstraintLayout>(R.id.cl_sex).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.cl_mail).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.cl_qq).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.cl_huJi).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.cl_IDCard_zheng).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.cl_IDCard_fan).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.cl_bluePhoto).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.cl_highSchool_img).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.cl_juniorCollege).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.cl_academicReport).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.cl_noShenHu).setVisibility(View.GONE)
                findViewById<Button>(R.id.btn_request).setVisibility(View.GONE)
            }
            else -> {
                findViewById<ConstraintLayout>(R.id.cl_sex).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.cl_mail).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.cl_qq).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.cl_huJi).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.cl_IDCard_zheng).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.cl_IDCard_fan).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.cl_bluePhoto).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.cl_highSchool_img).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.cl_juniorCollege).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.cl_academicReport).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.cl_noShenHu).setVisibility(View.GONE)
                findViewById<Button>(R.id.btn_request).setVisibility(View.GONE)
            }
        }
        // The red background set here is only a starting state. Once refreshData fills the mail
        // field, its watcher calls refreshBtnState, which can switch the button to grey.
        if (1 == status) {
            findViewById<Button>(R.id.btn_request).setBackgroundResource(R.drawable.shape_red_bg_22dp)
        }
    }



    /**
     * Makes this activity the click handler for the sex row, the nine document add areas and the
     * submit button, and the checked-change handler for both radio groups.
     */
    private fun setOnClickListener() {
        findViewById<ConstraintLayout>(R.id.cl_sex).setOnClickListener(this)
        findViewById<View>(R.id.cl_IDCard_zheng_add).setOnClickListener(this)
        findViewById<View>(R.id.cl_IDCard_fan_add).setOnClickListener(this)
        findViewById<View>(R.id.cl_highSchool_img_add).setOnClickListener(this)
        findViewById<View>(R.id.cl_juniorCollege_add).setOnClickListener(this)
        findViewById<View>(R.id.cl_academicReport_add).setOnClickListener(this)
        findViewById<View>(R.id.cl_juZhuZheng_add).setOnClickListener(this)
        findViewById<View>(R.id.cl_sheBaoka_add).setOnClickListener(this)
        findViewById<View>(R.id.cl_photo_add).setOnClickListener(this)
        findViewById<View>(R.id.cl_workSummary_add).setOnClickListener(this)
        findViewById<Button>(R.id.btn_request).setOnClickListener(this)
        findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener(this)
        findViewById<RadioGroup>(R.id.radioGroup_sex).setOnCheckedChangeListener(this)

        // Watching the sex, mail and QQ fields lets typing recolor the button at once. The
        // watchers also fire when refreshData calls setText on the mail and QQ fields.
        addTextChangedListener(findViewById<TextView>(R.id.tv_sexValue))
        addTextChangedListener(findViewById<EditText>(R.id.et_mailValue))
        addTextChangedListener(findViewById<EditText>(R.id.et_qqValue))
    }

    /**
     * Only afterTextChanged does any work; the other two callbacks are required by TextWatcher and
     * are left empty.
     */
    private fun addTextChangedListener(tvSexValue: TextView) {
        tvSexValue.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                refreshBtnState()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

        })
    }

    /**
     * Builds the top banner from fixed lead text in black_666, the list of missing items sStatus
     * in red, and fixed trailing text, then makes tv_hintContent visible. Nothing in this class
     * hides it again, so once shown it stays up.
     */
    private fun setHint(activity: StudentDataActivity, sStatus: String) {
        val text = SpannableStringUtils.Builder()
            .append("亲爱的同学您当前有")
            .setForegroundColor(activity.resources.getColor(R.color.black_666))
            .append(sStatus)
            .setForegroundColor(activity.resources.getColor(R.color.red_F76F6F))
            .append("资料未提交，请尽快上传正确的学籍资料哦！")
            .setForegroundColor(activity.resources.getColor(R.color.black_666))
            .create()
        activity.findViewById<TextView>(R.id.tv_hintContent).setText(text)
        activity.findViewById<TextView>(R.id.tv_hintContent).setVisibility(View.VISIBLE)
    }

    /**
     * Renders one server response. customerInfoVO is assigned before any radio button is checked,
     * because checking one can fire onCheckedChanged, which writes into customerInfoVO. After the
     * shared fields and their review labels, the templateType branch loads images, may show the
     * banner, and walks customerStatus a second time for that template's own keys. Templates
     * outside 1 to 6 stop after the shared part.
     */
    override fun refreshData(model: CustomerInfoResp) {
        customerInfoResp = model
        customerInfoVO = model.customerInfoVO
        customerStatus = model.customerStatus
        // Name and phone are display-only here. On submit, the name is read back from its TextView
        // and copied into customerInfoVO.
        findViewById<TextView>(R.id.tv_userNameValue).text = customerInfoVO.customerName //姓名 name
        findViewById<TextView>(R.id.tv_phoneNumValue).text = customerInfoVO.phone //手机号 number
        //1 男 2 女
        if (customerInfoVO.gender == 1) {
            // A gender of 1 checks the first button; any other value, including 0, checks the
            // second. If this changes the group's selection, onCheckedChanged writes 1 or 2 back
            // into customerInfoVO.gender.
            findViewById<RadioButton>(R.id.sex_radioButton1).isChecked = true
        } else {
            findViewById<RadioButton>(R.id.sex_radioButton2).isChecked = true
        }
        // The trimmed text of this view becomes customerInfoVO.idcardNumber when submit passes the
        // ID check.
        findViewById<TextView>(R.id.et_IDCardValue).text = customerInfoVO.idcardNumber //身份证
        // setText on these EditTexts fires the watchers, so refreshBtnState runs here with
        // customerInfoVO already assigned.
        findViewById<EditText>(R.id.et_mailValue).setText(customerInfoVO.email)  //邮箱
        findViewById<EditText>(R.id.et_qqValue).setText(customerInfoVO.qqNumber)  //qq
        //通用，性别，身份证，邮箱，QQ
        for (statu in model.customerStatus) {
            // Status codes used throughout this method: 1 means in review (blue label), 3 means
            // rejected (yellow label with reason), 4 means not submitted (grey label). For these
            // four shared keys, code 2 or any other value leaves the label in its layout state.
            if (statu.type == "gender") {
                when (statu.customerStatus) {
                    1 -> setCheckState(findViewById<TextView>(R.id.tv_sexCheck), "审核中", resources.getColor(R.color.blue_3E85FE))//审核中
                    // A rejection writes the reason into both the status label and a separate hint
                    // line. A reason "X" gives "被驳回原因:X" and "原因:X"; a null customerReason prints
                    // as "null" through string templating.
                    3 -> {
                        setCheckState(
                            findViewById<TextView>(R.id.tv_sexCheck),
                            "被驳回$reason${statu.customerReason}",
                            resources.getColor(R.color.yellow_FFAD0D)
                        )//被驳回
                        findViewById<TextView>(R.id.tv_sexCheckHint).text = "$reason${statu.customerReason}"
                    }
                    4 -> setCheckState(
                        findViewById<TextView>(R.id.tv_sexCheck),
                        "未提交",
                        resources.getColor(R.color.black_A5A9AD)
                    )//未提交
                }
            } else if (statu.type == "idcardNumber") {
                when (statu.customerStatus) {
                    1 -> setCheckState(findViewById<TextView>(R.id.tv_IDCardCheck), "审核中", resources.getColor(R.color.blue_3E85FE))//审核中
                    3 -> {
                        setCheckState(
                            findViewById<TextView>(R.id.tv_IDCardCheck),
                            "被驳回$reason${statu.customerReason}",
                            resources.getColor(R.color.yellow_FFAD0D)
                        )//被驳回
                        findViewById<TextView>(R.id.tv_IDCardCheckHint).text = "$reason${statu.customerReason}"
                    }
                    4 -> setCheckState(
                        findViewById<TextView>(R.id.tv_IDCardCheck),
                        "未提交",
                        resources.getColor(R.color.black_A5A9AD)
                    )//未提交
                }
            } else if (statu.type == "email") {
                when (statu.customerStatus) {
                    1 -> setCheckState(findViewById<TextView>(R.id.tv_mailCheck), "审核中", resources.getColor(R.color.blue_3E85FE))//审核中
                    3 -> {
                        setCheckState(
                            findViewById<TextView>(R.id.tv_mailCheck),
                            "被驳回$reason${statu.customerReason}",
                            resources.getColor(R.color.yellow_FFAD0D)
                        )//被驳回
                        findViewById<TextView>(R.id.tv_mailCheckHint).text = "$reason${statu.customerReason}"
                    }
                    4 -> setCheckState(
                        findViewById<TextView>(R.id.tv_mailCheck),
                        "未提交",
                        resources.getColor(R.color.black_A5A9AD)
                    )//未提交
                }
            } else if (statu.type == "qqNumber") {
                when (statu.customerStatus) {
                    1 -> setCheckState(findViewById<TextView>(R.id.tv_qqCheck), "审核中", resources.getColor(R.color.blue_3E85FE))//审核中
                    3 -> {
                        setCheckState(
                            findViewById<TextView>(R.id.tv_qqCheck),
                            "被驳回$reason${statu.customerReason}",
                            resources.getColor(R.color.yellow_FFAD0D)
                        )//被驳回
                        findViewById<TextView>(R.id.tv_qqCheckHint).text = "$reason${statu.customerReason}"
                    }
                    4 -> setCheckState(
                        findViewById<TextView>(R.id.tv_qqCheck),
                        "未提交",
                        resources.getColor(R.color.black_A5A9AD)
                    )//未提交
                }
            }
        }

        when (templateType) {
            // Template 1 reads the plain, non-Scan paths for both ID sides, the high school
            // certificate and the three alternative proofs.
            1 -> {//1-普通在籍生无专升本模板 2-普通在籍生有专升本模板 3-插班生无专升本模板 4-插班生有专升本模板  5-校内转校无专升本模板  6-校内转校生有专升本模板
                //已有毕业证和身份证反面，而居住证、社保卡、工作证明都为空时提示
                if (!customerInfoVO.highSedImg.isNullOrEmpty() && !customerInfoVO.idcardIconN.isNullOrEmpty() && customerInfoVO.residencePermitImgP.isNullOrEmpty() && customerInfoVO.socialSecurityCardImgP.isNullOrEmpty() &&
                    customerInfoVO.workProveImg.isNullOrEmpty()
                ) {
                    // For example, highSedImg "a.jpg" and idcardIconN "b.jpg" with all three proof
                    // paths null or empty shows the banner; any one stored proof path suppresses
                    // it.
                    setHint(this, "居住证,社保卡，工作证明")
                }
                // Any isShenHu other than "1", including null, selects the second button and shows
                // the alternative-proof block.
                if (customerInfoVO.isShenHu == "1") {//是否本校的入学考试审核 1:是 2：否
                    findViewById<RadioButton>(R.id.radioButton1).isChecked = true
                    findViewById<ConstraintLayout>(R.id.cl_noShenHu).visibility = View.GONE
                } else {
                    findViewById<RadioButton>(R.id.radioButton2).isChecked = true
                    findViewById<ConstraintLayout>(R.id.cl_noShenHu).visibility = View.VISIBLE
                }
                // Each image is requested as the fixed host prefix plus the stored path. Kotlin
                // concatenation turns a null path into the text "null", so an empty slot produces
                // a URL ending in "null", passed together with the local mipmap given as the last
                // argument.
                GlideUtil.intoMorenImage(
                    this,
                    findViewById<ImageView>(R.id.iv_imgInfo_IDCard_zheng),
                    "https://static.school.example/" + customerInfoVO.idcardIconP,
                    R.mipmap.img_shenfenzhengzhengmian
                )//身份证正面
                GlideUtil.intoMorenImage(
                    this,
                    findViewById<ImageView>(R.id.iv_imgInfo_IDCard_fan),
                    "https://static.school.example/" + customerInfoVO.idcardIconN,
                    R.mipmap.img_shenfenzhengbeimian
                )//身份证反面
                GlideUtil.intoMorenImage(
                    this,
                    findViewById<ImageView>(R.id.iv_imgInfo_highSchool),
                    "https://static.school.example/" + customerInfoVO.highSedImg,
                    R.mipmap.img_biyezheng
                )//毕业证或者成绩单
                GlideUtil.intoMorenImage(
                    this,
                    findViewById<ImageView>(R.id.iv_imgInfo_juZhuZheng),
                    "https://static.school.example/" + customerInfoVO.residencePermitImgP,
                    R.mipmap.img_juzhuzheng
                )//居住证
                GlideUtil.intoMorenImage(
                    this,
                    findViewById<ImageView>(R.id.iv_imgInfo_sheBaoKa),
                    "https://static.school.example/" + customerInfoVO.socialSecurityCardImgP,
                    R.mipmap.img_shebaoka
                )//社保卡

                GlideUtil.intoMorenImage(
                    this,
                    findViewById<ImageView>(R.id.iv_imgInfo_worksummary),
                    "https://static.school.example/" + customerInfoVO.workProveImg,
                    R.mipmap.img_gongzuozhengming
                )//工作证明

                //普通在籍生无专升本，显示证件及照片审核状态
                //审核状态描述（1-审核中 2-审核完成 3-驳回 4-未提交)
                for (statu in model.customerStatus) {
                    // Template 1 matches the plain key names. Code 2 shows the approved tick only
                    // for the two ID sides and the high school certificate; the three proofs have
                    // no case for 2.
                    if (statu.type == "idcardIconP") {
                        when (statu.customerStatus) {//身份证正面

                            1 -> setCheckState(findViewById<TextView>(R.id.tv_IDCard_zhengCheck), "审核中", resources.getColor(R.color.blue_3E85FE))//审核中
                            2 -> {
                                findViewById<ImageView>(R.id.iv_IDCard_zhengCheck).visibility = View.VISIBLE
                            }//审核完成
                            // For the ID front, a rejection also makes cl_IDCard_zheng_checkHint
                            // visible before filling its reason text.
                            3 -> {
                                setCheckState(
                                    findViewById<TextView>(R.id.tv_IDCard_zhengCheck),
                                    "被驳回$reason${statu.customerReason}",
                                    resources.getColor(R.color.yellow_FFAD0D)
                                )//被驳回
                                findViewById<ConstraintLayout>(R.id.cl_IDCard_zheng_checkHint).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_IDCard_zheng_checkHint2).text = "$reason${statu.customerReason}"
                            }

                            4 -> setCheckState(
                                findViewById<TextView>(R.id.tv_IDCard_zhengCheck),
                                "未提交",
                                resources.getColor(R.color.black_A5A9AD)
                            )//未提交
                        }
                    } else if (statu.type == "idcardIconN") {
                        when (statu.customerStatus) {//身份证反面
                            1 -> setCheckState(findViewById<TextView>(R.id.tv_IDCard_fanCheck), "审核中", resources.getColor(R.color.blue_3E85FE))//审核中
                            2 -> {
                                findViewById<ImageView>(R.id.iv_IDCard_fanCheck).visibility = View.VISIBLE
                            }//审核完成
                            // The ID back's status label shows only the bare word "被驳回"; the
                            // reason goes into tv_IDCard_fan_checkHint2 inside the container
                            // revealed here.
                            3 -> {
                                setCheckState(
                                    findViewById<TextView>(R.id.tv_IDCard_fanCheck),
                                    "被驳回",
                                    resources.getColor(R.color.yellow_FFAD0D)
                                )//被驳回
                                findViewById<ConstraintLayout>(R.id.cl_IDCard_fan_checkHint).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_IDCard_fan_checkHint2).text = "$reason${statu.customerReason}"
                            }

                            4 -> setCheckState(
                                findViewById<TextView>(R.id.tv_IDCard_fanCheck),
                                "未提交",
                                resources.getColor(R.color.black_A5A9AD)
                            )//未提交
                        }
                    } else if (statu.type == "highSedImg") {
                        when (statu.customerStatus) {//毕业证或成绩单
                            1 -> setCheckState(findViewById<TextView>(R.id.tv_highSchool_img_Check), "审核中", resources.getColor(R.color.blue_3E85FE))//审核中
                            2 -> {
                                findViewById<ImageView>(R.id.iv_highSchool_img_Check).visibility = View.VISIBLE
                            }//审核完成
                            3 -> {
                                setCheckState(
                                    findViewById<TextView>(R.id.tv_highSchool_img_Check),
                                    "被驳回$reason${statu.customerReason}",
                                    resources.getColor(R.color.yellow_FFAD0D)
                                )//被驳回
                                findViewById<ConstraintLayout>(R.id.cl_highSchool_img_checkHint).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_highSchool_img_checkHint2).text = "$reason${statu.customerReason}"
                            }

                            4 -> setCheckState(
                                findViewById<TextView>(R.id.tv_highSchool_img_Check),
                                "未提交",
                                resources.getColor(R.color.black_A5A9AD)
                            )//未提交
                        }
                    } else if (statu.type == "residencePermitImgP") {
                        // The residence permit has no case for 2. A rejection fills
                        // tv_juZhuZheng_checkHint2 without changing its container's visibility.
                        when (statu.customerStatus) {//居住证
                            1 -> setCheckState(findViewById<TextView>(R.id.tv_juZhuZheng_Check), "审核中", resources.getColor(R.color.blue_3E85FE))//审核中

                            3 -> {
                                setCheckState(
                                    findViewById<TextView>(R.id.tv_juZhuZheng_Check),
                                    "被驳回$reason${statu.customerReason}",
                                    resources.getColor(R.color.yellow_FFAD0D)
                                )//被驳回
                                findViewById<TextView>(R.id.tv_juZhuZheng_checkHint2).text = "$reason${statu.customerReason}"
                            }
                            4 -> setCheckState(
                                findViewById<TextView>(R.id.tv_juZhuZheng_Check),
                                "未提交",
                                resources.getColor(R.color.black_A5A9AD)
                            )//未提交
                        }
                    } else if (statu.type == "socialSecurityCardImgP") {
                        when (statu.customerStatus) {//社保卡
                            1 -> setCheckState(findViewById<TextView>(R.id.tv_sheBaoKa_Check), "审核中", resources.getColor(R.color.blue_3E85FE))//审核中

                            3 -> {
                                setCheckState(
                                    findViewById<TextView>(R.id.tv_sheBaoKa_Check),
                                    "被驳回$reason${statu.customerReason}",
                                    resources.getColor(R.color.yellow_FFAD0D)
                                )//被驳回
                                findViewById<ConstraintLayout>(R.id.cl_sheBaoKa_checkHint).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_sheBaoKa_checkHint2).text = "$reason${statu.customerReason}"

                            }
                            4 -> setCheckState(
                                findViewById<TextView>(R.id.tv_sheBaoKa_Check),
                                "未提交",
                                resources.getColor(R.color.black_A5A9AD)
                            )//未提交
                        }
                    } else if (statu.type == "workProveImg") {

                        // Work proof, like the ID back, puts the bare rejection word on its label
                        // and the reason in the revealed hint container.
                        when (statu.customerStatus) {//工作证明
                            1 -> setCheckState(
                                findViewById<TextView>(R.id.tv_workSummary_Check),
                                "审核中",
                                resources.getColor(R.color.blue_3E85FE)
                            )//审核中

                            3 -> {
                                setCheckState(
                                    findViewById<TextView>(R.id.tv_workSummary_Check),
                                    "被驳回",
                                    resources.getColor(R.color.yellow_FFAD0D)
                                )//被驳回
                                findViewById<ConstraintLayout>(R.id.cl_workSummary_checkHint).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_workSummary_checkHint2).text = "$reason${statu.customerReason}"

                            }
                            4 -> setCheckState(
                                findViewById<TextView>(R.id.tv_workSummary_Check),
                                "未提交",
                                resources.getColor(R.color.black_A5A9AD)
                            )//未提交
                        }
                    }
                }
            }
            2 -> {//2-普通在籍生有专升本模板
                //居住证、社保卡、工作证明都为空，且已有身份证反面（有专科证时）或已有大专毕业证和学信网截图时提示
                if (customerInfoVO.residencePermitImgP.isNullOrEmpty() && customerInfoVO.socialSecurityCardImgP.isNullOrEmpty() &&
                    customerInfoVO.workProveImg.isNullOrEmpty() &&
                    ((haveZhuanKe && !customerInfoVO.idcardIconN.isNullOrEmpty()) ||
                            (!customerInfoVO.juniorImg.isNullOrEmpty() &&
                                    !customerInfoVO.degreeVerifyImg.isNullOrEmpty())
                            )
                ) {
                    // Shown when residence permit, social security card and work proof are all
                    // empty, and either haveZhuanKe is true with idcardIconN stored, or both
                    // juniorImg and degreeVerifyImg are stored. Example: haveZhuanKe false,
                    // juniorImg set, degreeVerifyImg empty gives no hint.
                    setHint(this, "居住证,社保卡，工作证明")
                }
                if (customerInfoVO.isShenHu == "1") {//是否本校的入学考试审核 1:是 2：否
                    findViewById<RadioButton>(R.id.radioButton1).isChecked = true
                    findViewById<ConstraintLayout>(R.id.cl_noShenHu).visibility = View.GONE
                } else {
                    findViewById<RadioButton>(R.id.radioButton2).isChecked = true
                    findViewById<ConstraintLayout>(R.id.cl_noShenHu).visibility = View.VISIBLE
                }
                // Template 2 uses the same plain ID paths as template 1. It replaces the high
                // school image with the junior college and academic report images.
                GlideUtil.intoMorenImage(
                    this,
                    findViewById<ImageView>(R.id.iv_imgInfo_IDCard_zheng),
                    "https://static.school.example/" + customerInfoVO.idcardIconP,
                    R.mipmap.img_shenfenzhengzhengmian
                )//身份证正面
                GlideUtil.intoMorenImage(
                    this,
                    findViewById<ImageView>(R.id.iv_imgInfo_IDCard_fan),
                    "https://static.school.example/" + customerInfoVO.idcardIconN,
                    R.mipmap.img_shenfenzhengbeimian
                )//身份证反面
                // This template reads the plain juniorImg path for the image. The hint check above
                // reads the same path.
                GlideUtil.intoMorenImage(
                    this,
                    findViewById<ImageView>(R.id.iv_imgInfo_juniorCollege),
                    "https://static.school.example/" + customerInfoVO.juniorImg,
                    R.mipmap.img_dazhuanbiyezheng
                )//大专毕业证
                GlideUtil.intoMorenImage(
                    this,
                    findViewById<ImageView>(R.id.iv_imgInfo_academicReport),
                    "https://static.school.example/" + customerInfoVO.degreeVerifyImg,
                    R.mipmap.img_xuexinwang
                )//学信网
                GlideUtil.intoMorenImage(
                    this,
                    findViewById<ImageView>(R.id.iv_imgInfo_juZhuZheng),
                    "https://static.school.example/" + customerInfoVO.residencePermitImgP,
                    R.mipmap.img_juzhuzheng
                )//居住证
                GlideUtil.intoMorenImage(
                    this,
                    findViewById<ImageView>(R.id.iv_imgInfo_sheBaoKa),
                    "https://static.school.example/" + customerInfoVO.socialSecurityCardImgP,
                    R.mipmap.img_shebaoka
                )//社保卡
                GlideUtil.intoMorenImage(
                    this,
                    findViewById<ImageView>(R.id.iv_imgInfo_worksummary),
                    "https://static.school.example/" + customerInfoVO.workProveImg,
                    R.mipmap.img_gongzuozhengming
                )//工作证明

                //普通在籍生有专升本，显示证件及照片审核状态
                //审核状态描述（1-审核中 2-审核完成 3-驳回 4-未提交)
                for (statu in model.customerStatus) {
                    // In template 2, code 2 shows a tick only for degreeVerifyImg. Rejections fill
                    // the hint text but reveal no container in this loop.
                    if (statu.type == "idcardIconP") {
                        when (statu.customerStatus) {//身份证正面

                            1 -> setCheckState(findViewById<TextView>(R.id.tv_IDCard_zhengCheck), "审核中", resources.getColor(R.color.blue_3E85FE))//审核中
                            3 -> {
                                setCheckState(
                                    findViewById<TextView>(R.id.tv_IDCard_zhengCheck),
                                    "被驳回$reason${statu.customerReason}",
                                    resources.getColor(R.color.yellow_FFAD0D)
                                )//被驳回
                                findViewById<TextView>(R.id.tv_IDCard_zheng_checkHint2).text = "$reason${statu.customerReason}"
                            }

                            4 -> setCheckState(
                                findViewById<TextView>(R.id.tv_IDCard_zhengCheck),
                                "未提交",
                                resources.getColor(R.color.black_A5A9AD)
                            )//未提交
                        }
                    } else if (statu.type == "idcardIconN") {
                        when (statu.customerStatus) {//身份证反面
                            1 -> setCheckState(findViewById<TextView>(R.id.tv_IDCard_fanCheck), "审核中", resources.getColor(R.color.blue_3E85FE))//审核中
                            3 -> {
                                setCheckState(
                                    findViewById<TextView>(R.id.tv_IDCard_fanCheck),
                                    "被驳回$reason${statu.customerReason}",
                                    resources.getColor(R.color.yellow_FFAD0D)
                                )//被驳回

                                findViewById<TextView>(R.id.tv_IDCard_fan_checkHint2).text = "$reason${statu.customerReason}"
                            }

                            4 -> setCheckState(
                                findViewById<TextView>(R.id.tv_IDCard_fanCheck),
                                "未提交",
                                resources.getColor(R.color.black_A5A9AD)
                            )//未提交
                        }
                    } else if (statu.type == "juniorImg") {
                        when (statu.customerStatus) {//大专毕业证
                            1 -> setCheckState(findViewById<TextView>(R.id.tv_juniorCollege_Check), "审核中", resources.getColor(R.color.blue_3E85FE))//审核中
                            3 -> {
                                setCheckState(
                                    findViewById<TextView>(R.id.tv_juniorCollege_Check),
                                    "被驳回$reason${statu.customerReason}",
                                    resources.getColor(R.color.yellow_FFAD0D)
                                )//被驳回

                                findViewById<TextView>(R.id.tv_juniorCollege_checkHint2).text = "$reason${statu.customerReason}"
                            }
                            4 -> setCheckState(
                                findViewById<TextView>(R.id.tv_juniorCollege_Check),
                                "未提交",
                                resources.getColor(R.color.black_A5A9AD)
                            )//未提交
                        }
                    } else if (statu.type == "degreeVerifyImg") {
                        when (statu.customerStatus) {//学信网
                            1 -> setCheckState(findViewById<TextView>(R.id.tv_academicReport_Check), "审核中", resources.getColor(R.color.blue_3E85FE))//审核中
                            2 -> {
                                findViewById<ImageView>(R.id.iv_academicReport_Check).visibility = View.VISIBLE
                            }//审核完成
                            3 -> {
                                setCheckState(
                                    findViewById<TextView>(R.id.tv_academicReport_Check),
                                    "被驳回$reason${statu.customerReason}",
                                    resources.getColor(R.color.yellow_FFAD0D)
                                )//被驳回

                                findViewById<TextView>(R.id.tv_academicReport_checkHint2).text = "$reason${statu.customerReason}"
                            }
                            4 -> setCheckState(
                                findViewById<TextView>(R.id.tv_academicReport_Check),
                                "未提交",
                                resources.getColor(R.color.black_A5A9AD)
                            )//未提交
                        }
                    } else if (statu.type == "residencePermitImgP") {
                        when (statu.customerStatus) {//居住证

                            1 -> setCheckState(findViewById<TextView>(R.id.tv_juZhuZheng_Check), "审核中", resources.getColor(R.color.blue_3E85FE))//审核中

                            3 -> {
                                setCheckState(
                                    findViewById<TextView>(R.id.tv_juZhuZheng_Check),
                                    "被驳回$reason${statu.customerReason}",
                                    resources.getColor(R.color.yellow_FFAD0D)
                                )//被驳回
                                findViewById<TextView>(R.id.tv_juZhuZheng_checkHint2).text = "$reason${statu.customerReason}"
                            }
                            4 -> setCheckState(
                                findViewById<TextView>(R.id.tv_juZhuZheng_Check),
                                "未提交",
                                resources.getColor(R.color.black_A5A9AD)
                            )//未提交
                        }
                    } else if (statu.type == "socialSecurityCardImgP") {
                        when (statu.customerStatus) {//社保卡

                            1 -> setCheckState(findViewById<TextView>(R.id.tv_sheBaoKa_Check), "审核中", resources.getColor(R.color.blue_3E85FE))//审核中
                            3 -> {
                                setCheckState(
                                    findViewById<TextView>(R.id.tv_sheBaoKa_Check),
                                    "被驳回$reason${statu.customerReason}",
                                    resources.getColor(R.color.yellow_FFAD0D)
                                )//被驳回
                                findViewById<TextView>(R.id.tv_sheBaoKa_checkHint2).text = "$reason${statu.customerReason}"
                            }
                            4 -> setCheckState(
                                findViewById<TextView>(R.id.tv_sheBaoKa_Check),
                                "未提交",
                                resources.getColor(R.color.black_A5A9AD)
                            )//未提交
                        }
                    } else if (statu.type == "workProveImg") {
                        when (statu.customerStatus) {//工作证明

                            1 -> setCheckState(
                                findViewById<TextView>(R.id.tv_workSummary_Check),
                                "审核中",
                                resources.getColor(R.color.blue_3E85FE)
                            )//审核中
                            3 -> {
                                setCheckState(
                                    findViewById<TextView>(R.id.tv_workSummary_Check),
                                    "被驳回$reason${statu.customerReason}",
                                    resources.getColor(R.color.yellow_FFAD0D)
                                )//被驳回
                                findViewById<TextView>(R.id.tv_workSummary_checkHint2).text = "$reason${statu.customerReason}"
                            }
                            4 -> setCheckState(
                                findViewById<TextView>(R.id.tv_workSummary_Check),
                                "未提交",
                                resources.getColor(R.color.black_A5A9AD)
                            )//未提交
                        }
                    }
                }
            }
            // Templates 3 and 5 share one layout and one key set. The ID images use the plain
            // paths, while the status loop matches the "...Scan"
            // keys.
            3, 5 -> {//3-插班生无专升本模板 5-校内转校生无专升本模板
                //已有毕业证，而居住证、社保卡都为空时提示
                if (!customerInfoVO.highSedImgScan.isNullOrEmpty() && customerInfoVO.residencePermitImgPScan.isNullOrEmpty() &&
                    customerInfoVO.socialSecurityCardImgPScan.isNullOrEmpty()
                ) {
                    // For example, highSedImgScan "h.jpg" with both proof Scan paths empty shows
                    // the banner for residence permit and social security card. Work proof plays
                    // no part in templates 3 and 5.
                    setHint(this, "居住证,社保卡")
                }

                GlideUtil.intoMorenImage(
                    this,
                    findViewById<ImageView>(R.id.iv_imgInfo_IDCard_zheng),
                    "https://static.school.example/" + customerInfoVO.idcardIconP,
                    R.mipmap.img_shenfenzhengzhengmian
                )//身份证正面
                GlideUtil.intoMorenImage(
                    this,
                    findViewById<ImageView>(R.id.iv_imgInfo_IDCard_fan),
                    "https://static.school.example/" + customerInfoVO.idcardIconN,
                    R.mipmap.img_shenfenzhengbeimian
                )//身份证反面
                // The remaining rows read Scan paths. The blue photo image is loaded only in
                // templates 3 to 6, the only ones whose layout keeps that row.
                GlideUtil.intoMorenImage(
                    this,
                    findViewById<ImageView>(R.id.iv_imgInfo_highSchool),
                    "https://static.school.example/" + customerInfoVO.highSedImgScan,
                    R.mipmap.img_biyezheng
                )//毕业证或者成绩单
                GlideUtil.intoMorenImage(
                    this,
                    findViewById<ImageView>(R.id.iv_imgInfo_juZhuZheng),
                    "https://static.school.example/" + customerInfoVO.residencePermitImgPScan,
                    R.mipmap.img_juzhuzheng
                )//居住证
                GlideUtil.intoMorenImage(
                    this,
                    findViewById<ImageView>(R.id.iv_imgInfo_sheBaoKa),
                    "https://static.school.example/" + customerInfoVO.socialSecurityCardImgPScan,
                    R.mipmap.img_shebaoka
                )//社保卡

                GlideUtil.intoMorenImage(
                    this,
                    findViewById<ImageView>(R.id.iv_imgInfo_blueImg),
                    "https://static.school.example/" + customerInfoVO.blueImgScan,
                    R.mipmap.img_zhaopian
                )//蓝底照
                //插班生无专升本模板，教学信息表 显示证件及照片审核状态
                //审核状态描述（1-审核中 2-审核完成 3-驳回 4-未提交)
                for (statu in model.customerStatus) {
                    // This loop has no case for code 2, so approved Scan items keep their layout
                    // state and show no tick.
                    if (statu.type == "idcardIconPScan") {
                        when (statu.customerStatus) {//身份证正面

                            1 -> setCheckState(findViewById<TextView>(R.id.tv_IDCard_zhengCheck), "审核中", resources.getColor(R.color.blue_3E85FE))//审核中

                            3 -> {
                                setCheckState(
                                    findViewById<TextView>(R.id.tv_IDCard_zhengCheck),
                                    "被驳回$reason${statu.customerReason}",
                                    resources.getColor(R.color.yellow_FFAD0D)
                                )//被驳回

                                findViewById<TextView>(R.id.tv_IDCard_zheng_checkHint2).text = "$reason${statu.customerReason}"
                            }

                            4 -> setCheckState(
                                findViewById<TextView>(R.id.tv_IDCard_zhengCheck),
                                "未提交",
                                resources.getColor(R.color.black_A5A9AD)
                            )//未提交
                        }
                    } else if (statu.type == "idcardIconNScan") {
                        when (statu.customerStatus) {//身份证反面
                            1 -> setCheckState(findViewById<TextView>(R.id.tv_IDCard_fanCheck), "审核中", resources.getColor(R.color.blue_3E85FE))//审核中

                            3 -> {
                                setCheckState(
                                    findViewById<TextView>(R.id.tv_IDCard_fanCheck),
                                    "被驳回$reason${statu.customerReason}",
                                    resources.getColor(R.color.yellow_FFAD0D)
                                )//被驳回

                                findViewById<TextView>(R.id.tv_IDCard_fan_checkHint2).text = "$reason${statu.customerReason}"
                            }

                            4 -> setCheckState(
                                findViewById<TextView>(R.id.tv_IDCard_fanCheck),
                                "未提交",
                                resources.getColor(R.color.black_A5A9AD)
                            )//未提交
                        }
                    } else if (statu.type == "highSedImgScan") {
                        when (statu.customerStatus) {//毕业证或成绩单

                            1 -> setCheckState(findViewById<TextView>(R.id.tv_highSchool_img_Check), "审核中", resources.getColor(R.color.blue_3E85FE))//审核中

                            3 -> {
                                setCheckState(
                                    findViewById<TextView>(R.id.tv_highSchool_img_Check),
                                    "被驳回$reason${statu.customerReason}",
                                    resources.getColor(R.color.yellow_FFAD0D)
                                )//被驳回

                                findViewById<TextView>(R.id.tv_highSchool_img_checkHint2).text = "$reason${statu.customerReason}"
                            }

                            4 -> setCheckState(
                                findViewById<TextView>(R.id.tv_highSchool_img_Check),
                                "未提交",
                                resources.getColor(R.color.black_A5A9AD)
                            )//未提交
                        }
                    } else if (statu.type == "residencePermitImgPScan") {
                        when (statu.customerStatus) {//居住证

                            1 -> setCheckState(findViewById<TextView>(R.id.tv_juZhuZheng_Check), "审核中", resources.getColor(R.color.blue_3E85FE))//审核中

                            3 -> {
                                setCheckState(
                                    findViewById<TextView>(R.id.tv_juZhuZheng_Check),
                                    "被驳回$reason${statu.customerReason}",
                                    resources.getColor(R.color.yellow_FFAD0D)
                                )//被驳回
                                findViewById<TextView>(R.id.tv_juZhuZheng_checkHint2).text = "$reason${statu.customerReason}"
                            }
                            4 -> setCheckState(
                                findViewById<TextView>(R.id.tv_juZhuZheng_Check),
                                "未提交",
                                resources.getColor(R.color.black_A5A9AD)
                            )//未提交
                        }
                    } else if (statu.type == "socialSecurityCardImgPScan") {
                        when (statu.customerStatus) {//社保卡

                            1 -> setCheckState(findViewById<TextView>(R.id.tv_sheBaoKa_Check), "审核中", resources.getColor(R.color.blue_3E85FE))//审核中
                            3 -> {
                                setCheckState(
                                    findViewById<TextView>(R.id.tv_sheBaoKa_Check),
                                    "被驳回$reason${statu.customerReason}",
                                    resources.getColor(R.color.yellow_FFAD0D)
                                )//被驳回
                                findViewById<TextView>(R.id.tv_sheBaoKa_checkHint2).text = "$reason${statu.customerReason}"
                            }
                            4 -> setCheckState(
                                findViewById<TextView>(R.id.tv_sheBaoKa_Check),
                                "未提交",
                                resources.getColor(R.color.black_A5A9AD)
                            )//未提交
                        }
                    } else if (statu.type == "blueImgScan") {
                        when (statu.customerStatus) {//蓝底照

                            1 -> setCheckState(findViewById<TextView>(R.id.tv_photo_Check), "审核中", resources.getColor(R.color.blue_3E85FE))//审核中
                            3 -> {
                                setCheckState(
                                    findViewById<TextView>(R.id.tv_photo_Check),
                                    "被驳回$reason${statu.customerReason}",
                                    resources.getColor(R.color.yellow_FFAD0D)
                                )//被驳回
                                findViewById<TextView>(R.id.tv_photo_checkHint2).text = "$reason${statu.customerReason}"

                            }
                            4 -> setCheckState(
                                findViewById<TextView>(R.id.tv_photo_Check),
                                "未提交",
                                resources.getColor(R.color.black_A5A9AD)
                            )//未提交
                        }
                    }
                }
            }
            // Templates 4 and 6 read only Scan paths for the banner. For example, haveZhuanKe
            // true, idcardIconNScan stored and both proof Scan paths empty shows it; with
            // haveZhuanKe false, both juniorImgScan and degreeVerifyImgScan must be stored
            // instead.
            4, 6 -> {//4-插班生有专升本模板  6-校内转校生有专升本模板
                //居住证、社保卡都为空，且已有身份证反面（有专科证时）或已有大专毕业证和学信网截图时提示
                if (customerInfoVO.residencePermitImgPScan.isNullOrEmpty() && customerInfoVO.socialSecurityCardImgPScan.isNullOrEmpty() &&
                    ((haveZhuanKe && !customerInfoVO.idcardIconNScan.isNullOrEmpty()) ||
                            (!customerInfoVO.juniorImgScan.isNullOrEmpty() &&
                                    !customerInfoVO.degreeVerifyImgScan.isNullOrEmpty())
                            )
                ) {
                    setHint(this, "居住证,社保卡")
                }

                // As in templates 3 and 5, the ID images come from the plain idcardIconP and
                // idcardIconN, while the submit checks and status keys use the Scan names.
                GlideUtil.intoMorenImage(
                    this,
                    findViewById<ImageView>(R.id.iv_imgInfo_IDCard_zheng),
                    "https://static.school.example/" + customerInfoVO.idcardIconP,
                    R.mipmap.img_shenfenzhengzhengmian
                )//身份证正面
                GlideUtil.intoMorenImage(
                    this,
                    findViewById<ImageView>(R.id.iv_imgInfo_IDCard_fan),
                    "https://static.school.example/" + customerInfoVO.idcardIconN,
                    R.mipmap.img_shenfenzhengbeimian
                )//身份证反面
                GlideUtil.intoMorenImage(
                    this,
                    findViewById<ImageView>(R.id.iv_imgInfo_juniorCollege),
                    "https://static.school.example/" + customerInfoVO.juniorImgScan,
                    R.mipmap.img_dazhuanbiyezheng
                )//大专毕业证
                GlideUtil.intoMorenImage(
                    this,
                    findViewById<ImageView>(R.id.iv_imgInfo_academicReport),
                    "https://static.school.example/" + customerInfoVO.degreeVerifyImgScan,
                    R.mipmap.img_xuexinwang
                )//学信网
                GlideUtil.intoMorenImage(
                    this,
                    findViewById<ImageView>(R.id.iv_imgInfo_juZhuZheng),
                    "https://static.school.example/" + customerInfoVO.residencePermitImgPScan,
                    R.mipmap.img_juzhuzheng
                )//居住证

                Debuger.print("====3======https://static.school.example/" + customerInfoVO.socialSecurityCardImgPScan + "============")
                // This row reads socialSecurityCardImgPScan, the same path as the hint check and
                // the printed line.
                GlideUtil.intoMorenImage(
                    this,
                    findViewById<ImageView>(R.id.iv_imgInfo_sheBaoKa),
                    "https://static.school.example/" + customerInfoVO.socialSecurityCardImgPScan,
                    R.mipmap.img_shebaoka
                )//社保卡
                GlideUtil.intoMorenImage(
                    this,
                    findViewById<ImageView>(R.id.iv_imgInfo_blueImg),
                    "https://static.school.example/" + customerInfoVO.blueImgScan,
                    R.mipmap.img_zhaopian
                )//蓝底照
                //插班生有专升本，教学信息表 显示证件及照片审核状态
                for (statu in model.customerStatus) {
                    // Same per-key handling as templates 3 and 5, with the junior college and
                    // academic report keys in place of the high school key; code 2 again has no
                    // case.
                    if (statu.type == "idcardIconPScan") {
                        when (statu.customerStatus) {//身份证正面

                            1 -> setCheckState(findViewById<TextView>(R.id.tv_IDCard_zhengCheck), "审核中", resources.getColor(R.color.blue_3E85FE))//审核中

                            3 -> {
                                setCheckState(
                                    findViewById<TextView>(R.id.tv_IDCard_zhengCheck),
                                    "被驳回$reason${statu.customerReason}",
                                    resources.getColor(R.color.yellow_FFAD0D)
                                )//被驳回

                                findViewById<TextView>(R.id.tv_IDCard_zheng_checkHint2).text = "$reason${statu.customerReason}"
                            }

                            4 -> setCheckState(
                                findViewById<TextView>(R.id.tv_IDCard_zhengCheck),
                                "未提交",
                                resources.getColor(R.color.black_A5A9AD)
                            )//未提交
                        }
                    } else if (statu.type == "idcardIconNScan") {
                        when (statu.customerStatus) {//身份证反面
                            1 -> setCheckState(findViewById<TextView>(R.id.tv_IDCard_fanCheck), "审核中", resources.getColor(R.color.blue_3E85FE))//审核中

                            3 -> {
                                setCheckState(
                                    findViewById<TextView>(R.id.tv_IDCard_fanCheck),
                                    "被驳回$reason${statu.customerReason}",
                                    resources.getColor(R.color.yellow_FFAD0D)
                                )//被驳回

                                findViewById<TextView>(R.id.tv_IDCard_fan_checkHint2).text = "$reason${statu.customerReason}"
                            }

                            4 -> setCheckState(
                                findViewById<TextView>(R.id.tv_IDCard_fanCheck),
                                "未提交",
                                resources.getColor(R.color.black_A5A9AD)
                            )//未提交
                        }
                    } else if (statu.type == "juniorImgScan") {
                        when (statu.customerStatus) {//大专毕业证

                            1 -> setCheckState(findViewById<TextView>(R.id.tv_juniorCollege_Check), "审核中", resources.getColor(R.color.blue_3E85FE))//审核中
                            3 -> {
                                setCheckState(
                                    findViewById<TextView>(R.id.tv_juniorCollege_Check),
                                    "被驳回$reason${statu.customerReason}",
                                    resources.getColor(R.color.yellow_FFAD0D)
                                )//被驳回

                                findViewById<TextView>(R.id.tv_juniorCollege_checkHint2).text = "$reason${statu.customerReason}"
                            }
                            4 -> setCheckState(
                                findViewById<TextView>(R.id.tv_juniorCollege_Check),
                                "未提交",
                                resources.getColor(R.color.black_A5A9AD)
                            )//未提交
                        }
                    } else if (statu.type == "degreeVerifyImgScan") {
                        when (statu.customerStatus) {//学信网

                            1 -> setCheckState(findViewById<TextView>(R.id.tv_academicReport_Check), "审核中", resources.getColor(R.color.blue_3E85FE))//审核中

                            3 -> {
                                setCheckState(
                                    findViewById<TextView>(R.id.tv_academicReport_Check),
                                    "被驳回$reason${statu.customerReason}",
                                    resources.getColor(R.color.yellow_FFAD0D)
                                )//被驳回

                                findViewById<TextView>(R.id.tv_academicReport_checkHint2).text = "$reason${statu.customerReason}"
                            }
                            4 -> setCheckState(
                                findViewById<TextView>(R.id.tv_academicReport_Check),
                                "未提交",
                                resources.getColor(R.color.black_A5A9AD)
                            )//未提交
                        }
                    } else if (statu.type == "residencePermitImgPScan") {
                        when (statu.customerStatus) {//居住证

                            1 -> setCheckState(findViewById<TextView>(R.id.tv_juZhuZheng_Check), "审核中", resources.getColor(R.color.blue_3E85FE))//审核中

                            3 -> {
                                setCheckState(
                                    findViewById<TextView>(R.id.tv_juZhuZheng_Check),
                                    "被驳回$reason${statu.customerReason}",
                                    resources.getColor(R.color.yellow_FFAD0D)
                                )//被驳回
                                findViewById<TextView>(R.id.tv_juZhuZheng_checkHint2).text = "$reason${statu.customerReason}"
                            }
                            4 -> setCheckState(
                                findViewById<TextView>(R.id.tv_juZhuZheng_Check),
                                "未提交",
                                resources.getColor(R.color.black_A5A9AD)
                            )//未提交
                        }
                    } else if (statu.type == "socialSecurityCardImgPScan") {
                        when (statu.customerStatus) {//社保卡

                            1 -> setCheckState(findViewById<TextView>(R.id.tv_sheBaoKa_Check), "审核中", resources.getColor(R.color.blue_3E85FE))//审核中
                            3 -> {
                                setCheckState(
                                    findViewById<TextView>(R.id.tv_sheBaoKa_Check),
                                    "被驳回$reason${statu.customerReason}",
                                    resources.getColor(R.color.yellow_FFAD0D)
                                )//被驳回
                                findViewById<TextView>(R.id.tv_sheBaoKa_checkHint2).text = "$reason${statu.customerReason}"
                            }
                            4 -> setCheckState(
                                findViewById<TextView>(R.id.tv_sheBaoKa_Check),
                                "未提交",
                                resources.getColor(R.color.black_A5A9AD)
                            )//未提交
                        }
                    } else if (statu.type == "blueImgScan") {
                        when (statu.customerStatus) {//蓝底照

                            1 -> setCheckState(findViewById<TextView>(R.id.tv_photo_Check), "审核中", resources.getColor(R.color.blue_3E85FE))//审核中
                            3 -> {
                                setCheckState(
                                    findViewById<TextView>(R.id.tv_photo_Check),
                                    "被驳回$reason${statu.customerReason}",
                                    resources.getColor(R.color.yellow_FFAD0D)
                                )//被驳回
                                findViewById<TextView>(R.id.tv_photo_checkHint2).text = "$reason${statu.customerReason}"

                            }
                            4 -> setCheckState(
                                findViewById<TextView>(R.id.tv_photo_Check),
                                "未提交",
                                resources.getColor(R.color.black_A5A9AD)
                            )//未提交
                        }
                    }
                }
            }
        }
    }

    /**
     * Requests the stored profile through the presenter. refreshData is the view method in this
     * class that renders a CustomerInfoResp.
     */
    override fun initData() {
        mPresenter?.selectCustomerBasicInformation()
    }

    /**
     * Opens the picker for slot type only when customerStatus has an entry whose type equals
     * studentDataType. An approved entry (code 2) builds a ConfirmDialog, and the picker opens
     * from that dialog's click listener; other codes open it directly. With no matching entry, or
     * before refreshData, nothing happens, and several matching entries would each start the flow.
     */
    fun setForEach(studentDataType: String, type: Int) {
        customerStatus?.forEach {
            if (it.type == studentDataType) {
                // Already approved material needs a confirmation before it can be changed
                if (it.customerStatus == 2) {
                    ConfirmDialog(
                        this@StudentDataActivity,
                        R.layout.dialog_confirm,
                        "",
                        "同学 该资料已通过审核,重新修 \n 改后需等待老师再次审核。",
                        "继续修改",
                        "不改了"
                    ).setOnViewClickListener { selectPhoto(type) }
                } else {
                    selectPhoto(type)
                }
            }
        }
    }

    /**
     * Dispatches by comparing v with views looked up again on each click. Each document area maps
     * to a status key that depends on templateType, and to a slot number from 1 to 9 that
     * updateModel uses to pick the field. Templates with no case, such as 7, 8 or -1, make a
     * document tap do nothing.
     */
    override fun onClick(v: View?) {
        when (v) {
            // The sex row is registered, but its branch does nothing; gender changes arrive
            // through radioGroup_sex in onCheckedChanged.
            findViewById<ConstraintLayout>(R.id.cl_sex) -> {

            }

            // Templates 1 and 2 use the plain key and templates 3 to 6 the Scan key; the slot
            // number stays 1 either way, and updateModel makes the same plain-or-Scan choice.
            findViewById<View>(R.id.cl_IDCard_zheng_add) -> {
                when (templateType) {
                    1, 2 -> setForEach("idcardIconP", 1)
                    3, 4, 5, 6 -> setForEach("idcardIconPScan", 1)
                }

            }

            findViewById<View>(R.id.cl_IDCard_fan_add) -> {
                when (templateType) {
                    1, 2 -> setForEach("idcardIconN", 2)
                    3, 4, 5, 6 -> setForEach("idcardIconNScan", 2)
                }
            }

            // The high school slot reacts only for templates 1, 3 and 5, the templates whose
            // layout keeps that row.
            findViewById<View>(R.id.cl_highSchool_img_add) -> {
                when (templateType) {
                    1 -> setForEach("highSedImg", 3)
                    3, 5 -> setForEach("highSedImgScan", 3)
                }
            }

            findViewById<View>(R.id.cl_juniorCollege_add) -> {
                when (templateType) {
                    2 -> setForEach("juniorImg", 4)
                    4, 6 -> setForEach("juniorImgScan", 4)
                }
            }

            findViewById<View>(R.id.cl_academicReport_add) -> {
                when (templateType) {
                    2 -> setForEach("degreeVerifyImg", 5)
                    4, 6 -> setForEach("degreeVerifyImgScan", 5)
                }
            }

            findViewById<View>(R.id.cl_juZhuZheng_add) -> {
                when (templateType) {
                    1, 2 -> setForEach("residencePermitImgP", 6)
                    3, 4, 5, 6 -> setForEach(
                        "residencePermitImgPScan",
                        6
                    )
                }
            }

            findViewById<View>(R.id.cl_sheBaoka_add) -> {
                when (templateType) {
                    1, 2 -> setForEach("socialSecurityCardImgP", 7)
                    3, 4, 5, 6 -> setForEach("socialSecurityCardImgPScan", 7)
                }
            }

            // Blue photo slot 8 applies only to templates 3 to 6, and work proof slot 9 only to
            // templates 1 and 2.
            findViewById<View>(R.id.cl_photo_add) -> {
                when (templateType) {
                    3, 4, 5, 6 -> setForEach("blueImgScan", 8)
                }
            }

            findViewById<View>(R.id.cl_workSummary_add) -> {
                when (templateType) {
                    1, 2 -> setForEach("workProveImg", 9)
                }
            }
            // Validation is a chain in which each failing verify returns early and nothing is
            // sent. Personal fields are copied into customerInfoVO as they pass, so a later
            // failure can still leave the ID number, name or email updated in memory.
            findViewById<Button>(R.id.btn_request) -> {
                val tvSexValue = findViewById<TextView>(R.id.tv_sexValue).text.toString().trim()
                val tvIDCardValue = findViewById<TextView>(R.id.et_IDCardValue).text.toString().trim()
                val tvPhoneValue = findViewById<TextView>(R.id.tv_phoneNumValue).text.toString().trim()
                val tvUserNameValue = findViewById<TextView>(R.id.tv_userNameValue).text.toString().trim()
                // The ID number is checked first, so if it fails no field has been copied yet.
                if (StringUtil.verify(tvIDCardValue, hint)) {
                    customerInfoVO.idcardNumber = tvIDCardValue
                    customerInfoVO.customerName = tvUserNameValue
                    val tvMailValue = findViewById<EditText>(R.id.et_mailValue).text.toString().trim()
                    if (StringUtil.verify(tvMailValue, hint)) {
                        customerInfoVO.email = tvMailValue
                        val tvQQValue = findViewById<EditText>(R.id.et_qqValue).text.toString().trim()
                        if (StringUtil.verify(tvQQValue, hint)) {
                            customerInfoVO.qqNumber = tvQQValue
                            // The document checks read paths already held in customerInfoVO, set
                            // by refreshData or updateModel, not the views. A template with no
                            // case here, such as 7, goes straight to submit once the personal
                            // fields pass.
                            when (templateType) {
                                1 -> {
                                    // Template 1 needs a household choice of "1" or "2"; otherwise
                                    // it toasts the generic hint and stops. It then requires both
                                    // ID sides and the high school certificate; the proof images
                                    // are not checked.
                                    if (customerInfoVO.isShenHu != "1" && customerInfoVO.isShenHu != "2") {
                                        ToastUtils.showShort(hint)
                                        return
                                    } else {
                                        if (!StringUtil.verify(
                                                customerInfoVO.idcardIconP,
                                                hint
                                            )
                                        ) {

                                            return
                                        }
                                        if (!StringUtil.verify(
                                                customerInfoVO.idcardIconN,
                                                hint
                                            )
                                        ) {

                                            return
                                        }
                                        if (!StringUtil.verify(customerInfoVO.highSedImg, hint))
                                            return
                                    }
                                }
                                // Template 2 toasts a household prompt instead of the generic
                                // hint, then requires both plain ID sides.
                                2 -> {
                                    if (customerInfoVO.isShenHu != "1" && customerInfoVO.isShenHu != "2") {
                                        ToastUtils.showShort("请选择户籍！")
                                        return
                                    } else {
                                        if (!StringUtil.verify(customerInfoVO.idcardIconP, hint))
                                            return
                                        if (!StringUtil.verify(customerInfoVO.idcardIconN, hint))
                                            return
                                        // With haveZhuanKe true, both checks are skipped, so
                                        // template 2 can submit with neither junior college nor
                                        // academic report stored.
                                        if (!haveZhuanKe) {
                                            if (!StringUtil.verify(customerInfoVO.juniorImg, hint))
                                                return
                                            if (!StringUtil.verify(
                                                    customerInfoVO.degreeVerifyImg,
                                                    hint
                                                )
                                            )
                                                return
                                        }
                                    }
                                }
                                // Templates 3 and 5 require both Scan ID sides, the blue photo and
                                // the high school Scan path; the household choice is not checked.
                                3, 5 -> {
                                    if (!StringUtil.verify(
                                            customerInfoVO.idcardIconPScan,
                                            hint
                                        )
                                    )
                                        return

                                    if (!StringUtil.verify(
                                            customerInfoVO.idcardIconNScan,
                                            hint
                                        )
                                    )
                                        return


                                    if (!StringUtil.verify(customerInfoVO.blueImgScan, hint))
                                        return
                                    if (!StringUtil.verify(customerInfoVO.highSedImgScan, hint))
                                        return
                                }

                                // Templates 4 and 6 require both Scan ID sides and the blue photo.
                                4, 6 -> {
                                    if (!StringUtil.verify(
                                            customerInfoVO.idcardIconPScan,
                                            hint
                                        )
                                    )
                                        return

                                    if (!StringUtil.verify(
                                            customerInfoVO.idcardIconNScan,
                                            hint
                                        )
                                    )
                                        return

                                    if (!StringUtil.verify(customerInfoVO.blueImgScan, hint))
                                        return
                                    // The junior college and academic report Scan paths are
                                    // required only without haveZhuanKe, the same rule
                                    // refreshBtnState applies.
                                    if (!haveZhuanKe) {
                                        if (!StringUtil.verify(customerInfoVO.juniorImgScan, hint))
                                            return
                                        if (!StringUtil.verify(
                                                customerInfoVO.degreeVerifyImgScan,
                                                hint
                                            )
                                        )
                                            return
                                    }
                                }

                            }
                            Debuger.print(customerInfoVO)
                            // mPresenter is nullable, so with no presenter the click ends after
                            // the checks without sending anything. customerInfoVO goes out as it
                            // is, including any paths uploaded this session.
                            mPresenter?.submit(customerInfoVO)
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes radio choices straight into customerInfoVO, so it needs refreshData to have assigned
     * it first. refreshData's own isChecked calls can trigger this method.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (group?.id) {

            // Gender is stored as 1 or 2 to match the values refreshData reads, and each change
            // re-evaluates the button.
            R.id.radioGroup_sex -> {
                when (checkedId) {
                    R.id.sex_radioButton1 -> {
                        customerInfoVO.gender = 1
                        refreshBtnState()
                    }
                    R.id.sex_radioButton2 -> {
                        customerInfoVO.gender = 2
                        refreshBtnState()
                    }
                }
            }
            // For the household group, "1" hides the alternative-proof block and "2" shows it;
            // submit for templates 1 and 2 accepts only these two values.
            R.id.radioGroup -> {
                when (checkedId) {
                    R.id.radioButton1 -> {
                        customerInfoVO.isShenHu = "1"
                        Debuger.print("深户")
                        findViewById<ConstraintLayout>(R.id.cl_noShenHu).visibility = View.GONE
                        refreshBtnState()
                    }
                    R.id.radioButton2 -> {
                        customerInfoVO.isShenHu = "2"
                        findViewById<ConstraintLayout>(R.id.cl_noShenHu).visibility = View.VISIBLE
                        Debuger.print("非深户")
                        refreshBtnState()
                    }
                }
            }

        }
    }

    companion object {
        /**
         * Shows a status label with text s in color i. i is a color value the caller already
         * resolved through resources.getColor, not a resource id.
         */
        private fun setCheckState(view: TextView, s: String, i: Int) {
            view.visibility = View.VISIBLE
            view.text = s
            view.setTextColor(i)
        }
    }


    /**
     * Opens the picture selector through the presenter and uploads the first selected path.
     */
    private fun selectPhoto(type: Int) {
        // With no presenter, no picker opens and the slot stays as it was.
        if (mPresenter != null) {
            PictureSelectorObserver.create(mPresenter!!, { data ->
                val photoPath = data[0]
                Debuger.print("photoPath=$photoPath")
                Debuger.print("图片 选择角度=${XUtil.readPictureDegree(photoPath)}")
                // uploadImg gets the slot type, the local path and true. The absolutePath of its
                // callback result, not photoPath, is what updateModel stores.
                mPresenter?.uploadImg(type, photoPath, true) { url -> updateModel(type, url.absolutePath) }
            }, null, true, false, false)
        }
    }

    /**
     * Maps a slot number to the customerInfoVO field for the current template, then re-evaluates
     * the button. For example, slot 6 under template 4 writes residencePermitImgPScan and under
     * template 1 writes residencePermitImgP. Slots 8 and 9 write nothing for templates outside
     * their lists, and any other slot number only refreshes the button.
     */
    override fun updateModel(type: Int, urlPath: String) {
        when (type) {
            1 -> if (templateType == 1 || templateType == 2)//身份证正面
                customerInfoVO.idcardIconP = urlPath
            else
                customerInfoVO.idcardIconPScan = urlPath
            2 -> if (templateType == 1 || templateType == 2)//身份证背面
                customerInfoVO.idcardIconN = urlPath
            else
                customerInfoVO.idcardIconNScan = urlPath
            // Slot 3 writes the plain field only for template 1; every other template gets the
            // Scan field.
            3 -> if (templateType == 1)//高中阶段
                customerInfoVO.highSedImg = urlPath
            else
                customerInfoVO.highSedImgScan = urlPath
            // Slots 4 and 5 write plain fields only for template 2; templates 4 and 6, the others
            // that offer these slots, get the Scan fields.
            4 -> if (templateType == 2)//专科证
                customerInfoVO.juniorImg = urlPath
            else
                customerInfoVO.juniorImgScan = urlPath
            5 -> if (templateType == 2)//学信网截图
                customerInfoVO.degreeVerifyImg = urlPath
            else
                customerInfoVO.degreeVerifyImgScan = urlPath
            6 -> if (templateType == 2 || templateType == 1)//居住证正面
                customerInfoVO.residencePermitImgP = urlPath
            else
                customerInfoVO.residencePermitImgPScan = urlPath
            7 -> if (templateType == 2 || templateType == 1)//社保卡正面
                customerInfoVO.socialSecurityCardImgP = urlPath
            else
                customerInfoVO.socialSecurityCardImgPScan = urlPath
            8 -> if (templateType == 5
                    || templateType == 6
                    || templateType == 3
                    || templateType == 4)//蓝白底照
                customerInfoVO.blueImgScan = urlPath
            9 -> if (templateType == 2 || templateType == 1)//工作证明
                customerInfoVO.workProveImg = urlPath
        }
        // Runs after every slot write, so the button reflects the new path right away.
        refreshBtnState()
    }

    /**
     * 提交返回成功，并回到填资料界面
     */
    override fun requestSuccess() {
        // Returns with templateName set, unlike the back key and the left arrow, which pass an
        // empty string.
        ToastUtils.showShort("提交成功~")
        back(templateName)
    }

    /**
     * Recomputes the submit button's background. The base gate is a non-empty mail, a non-empty QQ
     * and a checked sex button; if it fails, the button turns grey whatever templateType is. Past
     * the gate, each template checks the same image fields that submit requires, and show becomes
     * true, giving red, only when they are all present.
     */
    private fun refreshBtnState() {
        var show = false
        if (!findViewById<EditText>(R.id.et_mailValue).text.isNullOrEmpty()//邮箱
                && !findViewById<EditText>(R.id.et_qqValue).text.isNullOrEmpty()
                && (findViewById<RadioButton>(R.id.sex_radioButton1).isChecked || findViewById<RadioButton>(R.id.sex_radioButton2).isChecked)) {
            when (templateType) {
                1 ->
                    if (!customerInfoVO.idcardIconP.isNullOrEmpty()//身份证正面
                            && !customerInfoVO.idcardIconN.isNullOrEmpty()//身份证背面
                            && !customerInfoVO.highSedImg.isNullOrEmpty())//高中阶段
                        show = true

                // && binds tighter than ||, so this reads haveZhuanKe || (juniorImg set &&
                // degreeVerifyImg set). For example, haveZhuanKe false with juniorImg set and
                // degreeVerifyImg empty leaves show false and the button grey.
                2 ->
                    if (!customerInfoVO.idcardIconP.isNullOrEmpty()//身份证正面
                            && !customerInfoVO.idcardIconN.isNullOrEmpty()//身份证背面
                            && (
                            haveZhuanKe
                                    || !customerInfoVO.juniorImg.isNullOrEmpty() //专科证
                            && !customerInfoVO.degreeVerifyImg.isNullOrEmpty() //学信网截图
                            )
                    ) {
                        show = true
                    }
                // Templates 3 and 5 need both Scan ID sides, the high school Scan path and the
                // blue photo, the same set submit checks.
                5, 3 ->
                    if (!customerInfoVO.idcardIconPScan.isNullOrEmpty()//身份证正面
                            && !customerInfoVO.idcardIconNScan.isNullOrEmpty()//身份证背面
                            && !customerInfoVO.highSedImgScan.isNullOrEmpty()//高中阶段
                            && !customerInfoVO.blueImgScan.isNullOrEmpty()//蓝白底照
                    ) {
                        show = true
                    }
                // Same precedence as template 2: haveZhuanKe alone satisfies the final clause, and
                // otherwise both Scan certificates are needed.
                4, 6 ->
                    if (!customerInfoVO.idcardIconPScan.isNullOrEmpty()//身份证正面
                            && !customerInfoVO.idcardIconNScan.isNullOrEmpty()//身份证背面
                            && !customerInfoVO.blueImgScan.isNullOrEmpty()//蓝白底照
                            && (
                            haveZhuanKe
                                    || !customerInfoVO.juniorImgScan.isNullOrEmpty() //专科证
                            && !customerInfoVO.degreeVerifyImgScan.isNullOrEmpty() //学信网截图
                            )
                    ) {
                        show = true
                    }
                // Template 7 needs nothing beyond the base gate.
                7 ->
                    show = true
                // unknown template: leave the button as it is
                else -> return
            }
        }
        findViewById<Button>(R.id.btn_request).setBackgroundResource(if (show) R.drawable.shape_red_bg_22dp else R.drawable.shape_gray_bg_22dp)
    }

    /**
     * With isPop true, it opens InfomationSelectActivity with templateName and finishes. Otherwise
     * it sets RESULT_CANCELED with templateName in the result intent and finishes. The result code
     * is the same after a successful submit and after a plain back press; only the templateName
     * extra differs.
     */
    private fun back(templateName: String) {
        if (isPop) {
            val intent = Intent(this@StudentDataActivity, InfomationSelectActivity::class.java)
            intent.putExtra("templateName", templateName)
            startActivity(intent)
            finish()
        } else {
            val intent = Intent()
            intent.putExtra("templateName", templateName)
            setResult(Activity.RESULT_CANCELED, intent)
            finish()
        }
    }

    /**
     * 键盘按键点击操作
     * @param keyCode Int
     * @param event KeyEvent
     * @return Boolean
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is consumed here and routed through back(""), so the base class never
        // handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back("")
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Supplies the layout resource for this screen to BaseActivity.
     */
    override fun getLayoutId(): Int =R.layout.activity_student_data2

}
