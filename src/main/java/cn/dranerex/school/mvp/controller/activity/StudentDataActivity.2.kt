package cn.dranerex.school.mvp.controller.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.mvp.contract.StudentDataContract
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.SpannableStringUtils

class StudentDataActivity:BaseActivity<StudentDataContract.View, StudentDataContract.Presenter>(),StudentDataContract.View,View.OnClickListener, RadioGroup.OnCheckedChangeListener{

    private var haveZhuanKe: Boolean = false

    private var status: Int = 0

    /**
     * The default -1 falls through to the else branch of setText, which hides most sections and
     * the submit button until a real template value is assigned.
     */
    private var templateType: Int = -1

    /**
     * Read haveZhuanKe and templateType before calling this, because both are read only once per
     * call.
     */
    private fun setText() {
        findViewById<TextView>(R.id.tv_userName).setText(getText("", "姓名:"))
        findViewById<TextView>(R.id.tv_phoneNum).setText(getText("", "联系电话:"))
        findViewById<TextView>(R.id.tv_sex).setText(getText("", "性别:"))
        findViewById<TextView>(R.id.tv_IDCard).setText(getText("", "身份证号:"))
        findViewById<TextView>(R.id.tv_mail).setText(getText("", "邮箱:"))
        findViewById<TextView>(R.id.tv_qq).setText(getText("", "QQ:"))
        findViewById<TextView>(R.id.tv_censusRegiste).setText(getText("", "户籍:"))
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

        // When this is false, the two diploma labels get the same two-colour getText styling as
        // the photo labels above. When it is true, they are plain text.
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
            1 -> {
                findViewById<ConstraintLayout>(R.id.cl_juniorCollege).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.cl_academicReport).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.cl_bluePhoto).setVisibility(View.GONE)
            }
            2 -> {
                findViewById<ConstraintLayout>(R.id.cl_highSchool_img).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.cl_bluePhoto).setVisibility(View.GONE)
            }
            // Templates 3 and 5 hide the same sections and differ only in the region named on the
            // two card labels.
            3, 5 -> {
                findViewById<ConstraintLayout>(R.id.cl_huJi).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.cl_juniorCollege).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.cl_academicReport).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.cl_workSummary).setVisibility(View.GONE)
                // The two card uploads below are offered as alternatives, and the label states
                // that either one is enough.
                findViewById<TextView>(R.id.tv_noShenHu).setText("以下资料二选一")
                findViewById<TextView>(R.id.tv_sheBaoKa_Hint).setText("上传卡号面的扫描件")
                findViewById<TextView>(R.id.tv_juZhuZheng_Hint).setText("上传卡号面的扫描件")
                if (3 == templateType) {
                    findViewById<TextView>(R.id.tv_sheBaoKa).setText("社保卡(深圳/广州)")
                    findViewById<TextView>(R.id.tv_juZhuZheng).setText("居住证(深圳/广州)")
                } else if (5 == templateType) {
                    findViewById<TextView>(R.id.tv_sheBaoKa).setText("社保卡(广东省内)")
                    findViewById<TextView>(R.id.tv_juZhuZheng).setText("居住证(广东省内)")
                }
                setT()
            }
            // This is like 3 and 5, but it keeps the junior college and academic report sections
            // and hides the high school image instead.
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
            // Template 7 hides the document uploads but keeps the personal fields and the submit
            // button.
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
            // Template 8 hides the same sections as the else branch, the submit button included,
            // so this template offers no way to submit.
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
        // This runs after the template branches, so the background is changed even when the button
        // has just been hidden.
        if (1 == status) {
            findViewById<Button>(R.id.btn_request).setBackgroundResource(R.drawable.shape_red_bg_22dp)
        }
    }



    /**
     * Every listener here is this activity, so the click and checked-change handlers must tell the
     * sources apart by view id.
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

        // Only the sex, mail and QQ values are watched, so changes to other fields do not refresh
        // the button state here. tv_sexValue is a plain TextView, so its text changes only when
        // code sets it.
        addTextChangedListener(findViewById<TextView>(R.id.tv_sexValue))
        addTextChangedListener(findViewById<EditText>(R.id.et_mailValue))
        addTextChangedListener(findViewById<EditText>(R.id.et_qqValue))
    }

    /**
     * afterTextChanged fires for programmatic setText as well as typing, so filling these fields
     * from code also triggers refreshBtnState. Despite the parameter name, this is used for the
     * mail and QQ fields as well.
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
     * This builds a three-part span with sStatus in red between two grey segments. For example, an
     * sStatus of "3" reads "亲爱的同学您当前有3资料未提交…" with only the "3" in red. It only ever makes the
     * hint visible and never hides it.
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

}
