package cn.dranerex.school.mvp.controller.activity

import android.view.View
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
import cn.dranerex.school.widget.GlideUtil

import com.galvebex.baselibrary.utils.Debuger

/**
 * Screen that shows one student's profile fields and each uploaded document with its review state.
 * All view filling happens in refreshData, and which document rows get filled depends on
 * templateType.
 */
class StudentDataActivity : BaseActivity<StudentDataContract.View, StudentDataContract.Presenter>(), StudentDataContract.View,
    View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Keeps the last model passed to refreshData. It stays null until the first call.
     */
    private var customerInfoResp: CustomerInfoResp? = null
    /**
     * This and customerStatus are first assigned in refreshData. Reading either before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var customerInfoVO: CustomerInfoVO
    private lateinit var customerStatus: List<CustomerStatu>
    /**
     * Only the hint checks of templates 2, 4 and 6 read this. When true, a stored back-of-ID image
     * counts toward showing the hint, even without the junior college certificate and academic
     * report images.
     */
    private var haveZhuanKe = false//是否有专科证，true--有
    /**
     * Chooses the branch in refreshData, 1 to 6 as listed there. Any other value, including this
     * starting -1, matches no branch, so only the common fields and their states are filled.
     */
    private var templateType = -1
    /**
     * Put in front of every rejection reason. For a reason "照片模糊" the state label reads
     * "被驳回原因:照片模糊" and the hint line reads "原因:照片模糊".
     */
    private var reason = "原因:"//驳回原因前缀
    /**
     * Fills the screen from one response. The three fields are stored first because everything
     * below reads customerInfoVO. The common block runs for every template, then at most one
     * template branch runs. Views are only ever switched to VISIBLE or given text here, never
     * hidden or cleared, so a later call with different data leaves earlier marks and hint rows on
     * screen.
     */
    override fun refreshData(model: CustomerInfoResp) {
        customerInfoResp = model
        customerInfoVO = model.customerInfoVO
        customerStatus = model.customerStatus
        findViewById<TextView>(R.id.tv_userNameValue).text = customerInfoVO.customerName //姓名 name
        findViewById<TextView>(R.id.tv_phoneNumValue).text = customerInfoVO.phone //手机号 number
        //1 男 2 女
        if (customerInfoVO.gender == 1) {
            // Only gender 1 selects the first button.
            findViewById<RadioButton>(R.id.sex_radioButton1).isChecked = true
        } else {
            // Reached for every gender other than 1, not only 2, so 0 or an unknown value also
            // shows as the second option.
            findViewById<RadioButton>(R.id.sex_radioButton2).isChecked = true
        }
        findViewById<TextView>(R.id.et_IDCardValue).text = customerInfoVO.idcardNumber //身份证
        // The ID number view above is typed as TextView, so plain assignment works. Kotlin types
        // EditText.text as Editable, so these two take their String through setText.
        findViewById<EditText>(R.id.et_mailValue).setText(customerInfoVO.email)  //邮箱
        findViewById<EditText>(R.id.et_qqValue).setText(customerInfoVO.qqNumber)  //qq
        //通用，性别，身份证，邮箱，QQ
        for (statu in model.customerStatus) {
            // Status codes: 1 under review, 3 rejected, 4 not submitted. Code 2 and any unknown
            // code match no branch here and leave the row as the layout defines it. Type keys must
            // match exactly. Keys not named in this loop are skipped here and may be handled by
            // the template loop below. If the list holds two entries of one type, the later one's
            // text wins.
            if (statu.type == "gender") {
                when (statu.customerStatus) {
                    // Blue label while the field is under review.
                    1 -> setCheckState(findViewById<TextView>(R.id.tv_sexCheck), "审核中", resources.getColor(R.color.blue_3E85FE))//审核中
                    3 -> {
                        setCheckState(
                            findViewById<TextView>(R.id.tv_sexCheck),
                            "被驳回$reason${statu.customerReason}",
                            resources.getColor(R.color.yellow_FFAD0D)
                        )//被驳回
                        // The reason is shown twice, once after the label and once alone in the
                        // hint view. A null reason prints as the word null in both, because Kotlin
                        // string templates render null that way.
                        findViewById<TextView>(R.id.tv_sexCheckHint).text = "$reason${statu.customerReason}"
                    }
                    // Grey label when nothing has been submitted. Unlike a rejection, this leaves
                    // the hint view untouched.
                    4 -> setCheckState(
                        findViewById<TextView>(R.id.tv_sexCheck),
                        "未提交",
                        resources.getColor(R.color.black_A5A9AD)
                    )//未提交
                }
            } else if (statu.type == "idcardNumber") {
                // Same code mapping as gender, aimed at the ID number row.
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
                // Same code mapping as gender, aimed at the email row.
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
                // Same code mapping as gender, aimed at the QQ row.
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

        // Template numbers are listed in the comment on the next line. Each branch loads its own
        // set of images, then walks the status list again with its own type keys. Templates 3 to 6
        // use keys ending in "Scan", while templates 1 and 2 use the plain field names.
        when (templateType) {
            1 -> {//1-普通在籍生无专升本模板 2-普通在籍生有专升本模板 3-插班生无专升本模板 4-插班生有专升本模板  5-校内转校无专升本模板  6-校内转校生有专升本模板
                //已有毕业证和身份证反面，而居住证、社保卡、工作证明都为空时提示
                if (!customerInfoVO.highSedImg.isNullOrEmpty() && !customerInfoVO.idcardIconN.isNullOrEmpty() && customerInfoVO.residencePermitImgP.isNullOrEmpty() && customerInfoVO.socialSecurityCardImgP.isNullOrEmpty() &&
                    customerInfoVO.workProveImg.isNullOrEmpty()
                ) {
                    // The argument names the documents the hint asks for. It is shown when the
                    // graduation image and the back of the ID are stored but none of residence
                    // permit, social security card or work proof is. Example: highSedImg and
                    // idcardIconN set and the other three null or "" gives the hint. Any one of
                    // the three set suppresses it.
                    setHint(this, "居住证,社保卡，工作证明")
                }
                // This is a string comparison. Any value other than "1", including null or "2",
                // selects the second button and shows cl_noShenHu.
                if (customerInfoVO.isShenHu == "1") {//是否本校的入学考试审核 1:是 2：否
                    findViewById<RadioButton>(R.id.radioButton1).isChecked = true
                    // GONE rather than INVISIBLE, so the block takes no layout space while the
                    // first option applies.
                    findViewById<ConstraintLayout>(R.id.cl_noShenHu).visibility = View.GONE
                } else {
                    findViewById<RadioButton>(R.id.radioButton2).isChecked = true
                    findViewById<ConstraintLayout>(R.id.cl_noShenHu).visibility = View.VISIBLE
                }
                // Each URL is the fixed host plus the stored relative path. A null path is
                // appended as the text "null", giving a URL ending in "/null".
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
                    // Only the plain keys are matched in this template, so a "...Scan" entry is
                    // skipped here.
                    if (statu.type == "idcardIconP") {
                        when (statu.customerStatus) {//身份证正面

                            1 -> setCheckState(findViewById<TextView>(R.id.tv_IDCard_zhengCheck), "审核中", resources.getColor(R.color.blue_3E85FE))//审核中
                            2 -> {
                                // Template 1 shows the completed mark for code 2 on the ID front,
                                // ID back and graduation image rows only. Nothing hides the mark
                                // again, so once any entry of this type reports 2 it stays
                                // visible.
                                findViewById<ImageView>(R.id.iv_IDCard_zhengCheck).visibility = View.VISIBLE
                            }//审核完成
                            3 -> {
                                setCheckState(
                                    findViewById<TextView>(R.id.tv_IDCard_zhengCheck),
                                    "被驳回$reason${statu.customerReason}",
                                    resources.getColor(R.color.yellow_FFAD0D)
                                )//被驳回
                                // The hint container is opened only on rejection. Its text is set
                                // on the next line.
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
                            // For the ID back, the label says only "被驳回" without the reason. The
                            // reason appears only in the hint row.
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
                        // The residence permit row has no code 2 branch. A rejection here sets
                        // only the hint text and leaves its container's visibility as it was.
                        when (statu.customerStatus) {//居住证
                            1 -> setCheckState(findViewById<TextView>(R.id.tv_juZhuZheng_Check), "审核中", resources.getColor(R.color.blue_3E85FE))//审核中

                            3 -> {
                                setCheckState(
                                    findViewById<TextView>(R.id.tv_juZhuZheng_Check),
                                    "被驳回$reason${statu.customerReason}",
                                    resources.getColor(R.color.yellow_FFAD0D)
                                )//被驳回
                                // Unlike the neighbouring rows, no container is made visible
                                // before this text is set.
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
                                // Unlike the residence permit row, the social security row opens
                                // its hint container on rejection.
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

                        when (statu.customerStatus) {//工作证明
                            1 -> setCheckState(
                                findViewById<TextView>(R.id.tv_workSummary_Check),
                                "审核中",
                                resources.getColor(R.color.blue_3E85FE)
                            )//审核中

                            // As with the ID back, the label carries no reason, and the reason
                            // shows only in the hint row.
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
            // Same profile layout as template 1, with junior college certificate and academic
            // report rows instead of the graduation image.
            2 -> {//2-普通在籍生有专升本模板
                //居住证、社保卡、工作证明都为空，且已有身份证反面（有专科证时）或已有大专毕业证和学信网截图时提示
                if (customerInfoVO.residencePermitImgP.isNullOrEmpty() && customerInfoVO.socialSecurityCardImgP.isNullOrEmpty() &&
                    customerInfoVO.workProveImg.isNullOrEmpty() &&
                    ((haveZhuanKe && !customerInfoVO.idcardIconN.isNullOrEmpty()) ||
                            (!customerInfoVO.juniorImgScan.isNullOrEmpty() &&
                                    !customerInfoVO.degreeVerifyImg.isNullOrEmpty())
                            )
                ) {
                    // Shown when residence permit, social security card and work proof are all
                    // empty, and either haveZhuanKe is true with idcardIconN stored, or both
                    // juniorImgScan and degreeVerifyImg are stored. Example: haveZhuanKe false,
                    // juniorImgScan set, degreeVerifyImg empty gives no hint.
                    setHint(this, "居住证,社保卡，工作证明")
                }
                // Same rule as template 1: only the string "1" selects the first button and hides
                // cl_noShenHu.
                if (customerInfoVO.isShenHu == "1") {//是否本校的入学考试审核 1:是 2：否
                    findViewById<RadioButton>(R.id.radioButton1).isChecked = true
                    findViewById<ConstraintLayout>(R.id.cl_noShenHu).visibility = View.GONE
                } else {
                    findViewById<RadioButton>(R.id.radioButton2).isChecked = true
                    findViewById<ConstraintLayout>(R.id.cl_noShenHu).visibility = View.VISIBLE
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
                // This template reads the plain juniorImg path for the image. The hint check above
                // reads juniorImgScan.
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
                    // In this template only the academic report row handles code 2. Rejections
                    // here set hint texts only and open no hint container.
                    if (statu.type == "idcardIconP") {
                        when (statu.customerStatus) {//身份证正面

                            1 -> setCheckState(findViewById<TextView>(R.id.tv_IDCard_zhengCheck), "审核中", resources.getColor(R.color.blue_3E85FE))//审核中
                            3 -> {
                                setCheckState(
                                    findViewById<TextView>(R.id.tv_IDCard_zhengCheck),
                                    "被驳回$reason${statu.customerReason}",
                                    resources.getColor(R.color.yellow_FFAD0D)
                                )//被驳回
                                // The text is set, but the container visibility is left as the
                                // layout defines it.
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
                            // The only completed mark this template shows.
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
            // Templates 3 and 5 share one layout and one key set. The ID images and the social
            // security image use the plain paths, while the status loop matches the "...Scan"
            // keys.
            3, 5 -> {//3-插班生无专升本模板 5-校内转校生无专升本模板
                //已有毕业证，而居住证、社保卡都为空时提示
                if (!customerInfoVO.highSedImgScan.isNullOrEmpty() && customerInfoVO.residencePermitImgPScan.isNullOrEmpty() &&
                    customerInfoVO.socialSecurityCardImgPScan.isNullOrEmpty()
                ) {
                    // Shown when highSedImgScan is stored and both residencePermitImgPScan and
                    // socialSecurityCardImgPScan are empty. Work proof plays no part here.
                    // Example: graduation image set and social security set gives no hint.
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
                // The graduation row reads the Scan path here, while template 1 reads highSedImg.
                GlideUtil.intoMorenImage(
                    this,
                    findViewById<ImageView>(R.id.iv_imgInfo_highSchool),
                    "https://static.school.example/" + customerInfoVO.highSedImgScan,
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

                // The blue-background photo row is filled only in templates 3 to 6.
                GlideUtil.intoMorenImage(
                    this,
                    findViewById<ImageView>(R.id.iv_imgInfo_blueImg),
                    "https://static.school.example/" + customerInfoVO.blueImgScan,
                    R.mipmap.img_zhaopian
                )//蓝底照
                //插班生无专升本模板，教学信息表 显示证件及照片审核状态
                //审核状态描述（1-审核中 2-审核完成 3-驳回 4-未提交)
                for (statu in model.customerStatus) {
                    // No code 2 branch in this template, so completed documents keep the layout's
                    // default state. Rejections set hint texts only.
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
                        // Matches "highSedImgScan", the same field the image above was loaded
                        // from.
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
                        // The photo row follows the same 1, 3, 4 mapping as the other rows.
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
            // Templates 4 and 6 share one layout and one key set. Work proof has no row or status
            // handling here.
            4, 6 -> {//4-插班生有专升本模板  6-校内转校生有专升本模板
                //居住证、社保卡都为空，且已有身份证反面（有专科证时）或已有大专毕业证和学信网截图时提示
                if (customerInfoVO.residencePermitImgPScan.isNullOrEmpty() && customerInfoVO.socialSecurityCardImgPScan.isNullOrEmpty() &&
                    ((haveZhuanKe && !customerInfoVO.idcardIconNScan.isNullOrEmpty()) ||
                            (!customerInfoVO.juniorImgScan.isNullOrEmpty() &&
                                    !customerInfoVO.degreeVerifyImgScan.isNullOrEmpty())
                            )
                ) {
                    // Shown when both residence permit and social security card Scan paths are
                    // empty, and either haveZhuanKe is true with idcardIconNScan stored, or both
                    // juniorImgScan and degreeVerifyImgScan are stored.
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
                // The Scan paths fill the junior college, academic report and residence permit
                // rows. The two ID rows use the plain paths.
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

                // This only prints. The image below is loaded from its own URL expression, not
                // from the printed text.
                Debuger.print("====3======https://static.school.example/" + customerInfoVO.socialSecurityCardImgPScan + "============")
                // This row reads socialSecurityCardImgP, while the hint check and the printed line
                // read socialSecurityCardImgPScan.
                GlideUtil.intoMorenImage(
                    this,
                    findViewById<ImageView>(R.id.iv_imgInfo_sheBaoKa),
                    "https://static.school.example/" + customerInfoVO.socialSecurityCardImgP,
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
                    // Same key set and mapping as templates 3 and 5, plus the junior college and
                    // academic report rows.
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
                        // No code 2 branch for the academic report in these templates, unlike
                        // template 2.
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
}
