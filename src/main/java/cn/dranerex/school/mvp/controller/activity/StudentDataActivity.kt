package cn.dranerex.school.mvp.controller.activity

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.communication.response.CustomerInfoResp
import cn.dranerex.school.communication.response.CustomerInfoVO
import cn.dranerex.school.communication.response.CustomerStatu
import cn.dranerex.school.mvp.contract.StudentDataContract
import cn.dranerex.school.mvp.presenter.StudentDataPresenter
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.SpannableStringUtils
import com.galvebex.baselibrary.views.drawableRes

class StudentDataActivity : BaseActivity<StudentDataContract.View, StudentDataContract.Presenter>(), StudentDataContract.View , View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private var customerInfoResp: CustomerInfoResp? = null
    private var customerInfoVO: CustomerInfoVO? = null
    private var customerStatus: List<CustomerStatu>? = null
    private var haveZhuanKe: Boolean = false //是否有专科
    private var isPop: Boolean = false //是否弹窗
    private var status:Int = 0		//学情状态
    private var templateType = -1 //学信档案模板类型
    private var templateName: String = ""
    private var schoolName: String = ""
    private var hint:String="带*号的全部填完才能提交哦"
    private var reason:String="原因:"

    override fun initPresenter(): StudentDataContract.Presenter {
        return StudentDataPresenter()
    }

    override fun configView() {
        isPop = intent.extras?.getBoolean("isPop") ?: false
        haveZhuanKe = intent.extras?.getBoolean("haveZhuanKe") ?: false
        // getInt returns 0, not -1, when the key is missing, so -1 only applies when there are no
        // extras at all. getBoolean and the status default behave the same way.
        templateType = intent.extras?.getInt("templateType") ?: -1
        status = intent.extras?.getInt("status") ?: 0
        // A missing extra makes toString() give the text "null" rather than an empty string, and
        // that text then ends up in the title.
        templateName = intent.extras?.getString("templateName").toString()
        schoolName = intent.extras?.getString("schoolName").toString()
        Debuger.print("========" + templateType + "==============")
        findViewById<TextView>(R.id.title_component).text = schoolName + templateName + "学籍资料"
        // 左侧返回按钮可能不存在于布局中，查找失败时忽略
        val leftTxt = (try {
            findViewById<View>(R.id.leftTxt)
        } catch (e: Exception) {
            null
        }) as TextView?
        leftTxt?.drawableRes(R.mipmap.icon_zuojiantou)
        findViewById<TextView>(R.id.left_txt).setOnClickListener {
            back("")
        }
        setText()
        setOnClickListener()
    }

    /**
     * str1 is drawn in color1 and str2 in color2. Both colours are resource ids, resolved through
     * resources.getColor.
     */
    fun getText(str1: String, str2: String, color1: Int = R.color.red_F76F6F, color2: Int = R.color.black_333): SpannableStringBuilder {
        val text = SpannableStringUtils.Builder()
                .append(str1).setForegroundColor(resources.getColor(color1))
                .append(str2).setForegroundColor(resources.getColor(color2))
                .create()
        return text
    }
    /**
     * The red "* " prefix marks a field as required, matching the hint that every starred field
     * must be filled before submitting.
     */
    fun getText1(str1: String, color1: Int = R.color.red_F76F6F, color2: Int = R.color.black_666): SpannableStringBuilder {
        val text = SpannableStringUtils.Builder()
                .append("* ").setForegroundColor(resources.getColor(color1))
                .append(str1).setForegroundColor(resources.getColor(color2))
                .create()
        return text
    }
    /**
     * The four ID and photo fields are always starred and show their hints.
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
        // When haveZhuanKe is set, these two labels are shown without the star. Otherwise they get
        // the red star prefix. Their hints are visible in both cases.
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

}
