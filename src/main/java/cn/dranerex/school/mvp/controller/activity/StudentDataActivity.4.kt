package cn.dranerex.school.mvp.controller.activity

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.communication.response.CustomerInfoVO
import cn.dranerex.school.communication.response.CustomerStatu
import cn.dranerex.school.mvp.contract.StudentDataContract
import cn.dranerex.school.utils.StringUtil
import cn.dranerex.school.widget.dialog.ConfirmDialog

import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils

// Student data form: selecting photos for each document slot, validating and
// submitting the form, and handling the household-registration and gender radio groups.
@Suppress("NAME_SHADOWING")
class StudentDataActivity : BaseActivity<StudentDataContract.View, StudentDataContract.Presenter>(), StudentDataContract.View, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Stays -1 until a template is known, and no photo slot or image check matches -1.
     */
    private var templateType = -1
    /**
     * Must be assigned before a radio group changes or the submit button is pressed, since those
     * read it and a lateinit access before assignment throws.
     */
    private lateinit var customerInfoVO: CustomerInfoVO
    /**
     * The shared message passed to every StringUtil.verify call and toasted for template 1's
     * missing household registration.
     */
    private var hint = "带*号的全部填完才能提交哦"
    private var haveZhuanKe = false
    private var customerStatus: MutableList<CustomerStatu>? = null
    override fun initData() {
        mPresenter?.selectCustomerBasicInformation()
    }

    /**
     * studentDataType is the material key to look up in customerStatus, and type is the photo slot
     * to open.
     */
    fun setForEach(studentDataType: String, type: Int) {
        // Every entry whose type matches acts on its own, so duplicate entries open the picker
        // more than once, and a null list or no match opens nothing.
        customerStatus?.forEach {
            if (it.type == studentDataType) {
                // Already approved material needs a confirmation before it can be changed
                if (it.customerStatus == 2) {
                    // The picker opens only through the dialog's click listener, so approved
                    // material is never reselected without passing through this dialog.
                    ConfirmDialog(
                        this@StudentDataActivity,
                        dialogContentLayoutId = R.layout.dialog_confirm,
                        title = "",
                        content = "同学 该资料已通过审核,重新修 \n 改后需等待老师再次审核。",
                        leftBtnStr = "继续修改",
                        rightBtnStr = "不改了"
                    ).setOnViewClickListener { selectPhoto(type) }
                } else {
                    selectPhoto(type)
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // Each branch runs its own findViewById and compares the result with the clicked view by
        // equality; a clicked view matching no branch does nothing.
        when (v) {
            findViewById<ConstraintLayout>(R.id.cl_sex) -> {

            }

            findViewById<View>(R.id.cl_IDCard_zheng_add) -> {
                // Templates 1 and 2 use the plain keys, and 3 to 6 use the "Scan" keys. The second
                // argument is the slot number passed to selectPhoto, 1 to 9. Any other
                // templateType, including the initial -1, ignores the tap.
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
            findViewById<Button>(R.id.btn_request) -> {
                val tvSexValue = findViewById<TextView>(R.id.tv_sexValue).text.toString().trim()
                val tvIDCardValue = findViewById<TextView>(R.id.et_IDCardValue).text.toString().trim()
                val tvPhoneValue = findViewById<TextView>(R.id.tv_phoneNumValue).text.toString().trim()
                val tvUserNameValue = findViewById<TextView>(R.id.tv_userNameValue).text.toString().trim()
                // The ID card, mail and QQ checks are nested, so the first one that fails stops
                // everything after it.
                if (StringUtil.verify(tvIDCardValue, hint)) {
                    // The setters run before the later checks, so customerInfoVO keeps these
                    // values even when submission stops further down.
                    customerInfoVO.setIdcardNumber(tvIDCardValue)
                    customerInfoVO.setCustomerName(tvUserNameValue)
                    val tvMailValue = findViewById<EditText>(R.id.et_mailValue).text.toString().trim()
                    if (StringUtil.verify(tvMailValue, hint)) {
                        customerInfoVO.setEmail(tvMailValue)
                        val tvQQValue = findViewById<EditText>(R.id.et_qqValue).text.toString().trim()
                        if (StringUtil.verify(tvQQValue, hint)) {
                            customerInfoVO.setQqNumber(tvQQValue)
                            // A templateType outside 1 to 6 skips every image check and submits
                            // once the three text fields pass.
                            when (templateType) {
                                1 -> {
                                    // Household registration must be "1" or "2", the values set in
                                    // onCheckedChanged. Template 1 toasts the general hint here,
                                    // while template 2 toasts its own message.
                                    if (customerInfoVO.isShenHu() != "1" && customerInfoVO.isShenHu() != "2") {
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
                                2 -> {
                                    if (customerInfoVO.isShenHu() != "1" && customerInfoVO.isShenHu() != "2") {
                                        ToastUtils.showShort("请选择户籍！")
                                        return
                                    } else {
                                        if (!StringUtil.verify(customerInfoVO.idcardIconP, hint))
                                            return
                                        if (!StringUtil.verify(customerInfoVO.idcardIconN, hint))
                                            return
                                        // When haveZhuanKe is true, the junior-college and
                                        // degree-verification images are not required.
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


                                    // The "Scan" templates also require blueImgScan, which
                                    // template 1 and 2 never check.
                                    if (!StringUtil.verify(customerInfoVO.blueImgScan, hint))
                                        return
                                    if (!StringUtil.verify(customerInfoVO.highSedImgScan, hint))
                                        return
                                }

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
                                    // As for template 2, haveZhuanKe lifts the junior-college and
                                    // degree-verification requirement for the scan variants.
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
                            // Submission is reached only after every check for the current
                            // template has passed.
                            mPresenter?.submit(customerInfoVO)
                        }
                    }
                }
            }
        }
    }

    /**
     * Gender is stored as 1 or 2, and household registration as the strings "1" or "2", which the
     * submit check compares against.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (group?.id) {

            R.id.cl_radioGroup_sex -> {
                when (checkedId) {
                    R.id.cl_nan -> {
                        customerInfoVO.setGender(1)
                        refreshBtnState()
                    }
                    R.id.cl_nv -> {
                        customerInfoVO.setGender(2)
                        refreshBtnState()
                    }
                }
            }
            R.id.cl_radioGroup_shenHu -> {
                when (checkedId) {
                    R.id.cl_shenHuZheng -> {
                        customerInfoVO.setShenHu("1")
                        Debuger.print("深户")
                        // The cl_noShenHu section is shown only for the "2" choice and hidden
                        // again when "1" is picked.
                        findViewById<ConstraintLayout>(R.id.cl_noShenHu).visibility = View.GONE
                        refreshBtnState()
                    }
                    R.id.cl_noShenHuZheng -> {
                        customerInfoVO.setShenHu("2")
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
         * Makes the label visible before setting its text, and i is an ARGB colour int, not a
         * resource id.
         */
        private fun refreshDataSetCheckState(view: TextView, s: String, i: Int) {
            view.visibility = View.VISIBLE
            view.text = s
            view.setTextColor(i)
        }
    }

}
