package cn.dranerex.school.mvp.controller.activity

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup

import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.communication.response.CustomerInfoVO
import cn.dranerex.school.mvp.contract.StudentDataContract
import cn.dranerex.school.utils.PictureSelectorObserver
import cn.dranerex.school.utils.XUtil

import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils

class StudentDataActivity : BaseActivity<StudentDataContract.View, StudentDataContract.Presenter>(), StudentDataContract.View, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Stays -1 until set, which falls into the else branch of refreshBtnState and leaves the
     * button unchanged.
     */
    private var templateType = -1
    private var templateName: String = ""
    private var haveZhuanKe: Boolean = false
    private var isPop: Boolean = false
    private lateinit var customerInfoVO: CustomerInfoVO//提交数据（图片的地址）

    private fun selectPhoto(type: Int) {
        if (mPresenter != null) {
            PictureSelectorObserver.create(mPresenter!!, { data ->
                val photoPath = data[0]
                Debuger.print("photoPath=$photoPath")
                Debuger.print("图片 选择角度=${XUtil.readPictureDegree(photoPath)}")
                mPresenter?.uploadImg(type, photoPath, true) { url -> updateModel(type, url) }
            }, null, true, false, false)
        }
    }

    override fun updateModel(type: Int, urlPath: String) {
        // Templates 1 and 2 store into the plain fields and every other template into the *Scan
        // fields. Unknown type values change nothing but still refresh the button.
        when (type) {
            1 -> if (templateType == 1 || templateType == 2)//身份证正面
                customerInfoVO.idcardIconP = urlPath
            else
                customerInfoVO.idcardIconPScan = urlPath
            2 -> if (templateType == 1 || templateType == 2)//身份证背面
                customerInfoVO.idcardIconN = urlPath
            else
                customerInfoVO.idcardIconNScan = urlPath
            3 -> if (templateType == 1)//高中阶段
                customerInfoVO.highSedImg = urlPath
            else
                customerInfoVO.highSedImgScan = urlPath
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
            // Only templates 3 to 6 keep the blue/white photo; for any other template the URL is
            // dropped.
            8 -> if (templateType == 5
                    || templateType == 6
                    || templateType == 3
                    || templateType == 4)//蓝白底照
                customerInfoVO.blueImgScan = urlPath
            // Only templates 1 and 2 keep the work proof; it is not checked by refreshBtnState.
            9 -> if (templateType == 2 || templateType == 1)//工作证明
                customerInfoVO.workProveImg = urlPath
        }
        refreshBtnState()
    }

    /**
     * 提交返回成功，并回到填资料界面
     */
    override fun requestSuccess() {
        ToastUtils.showShort("提交成功~")
        back(templateName)
    }

    private fun refreshBtnState() {
        var show = false
        if (!findViewById<EditText>(R.id.et_mailValue).text.isNullOrEmpty()//邮箱
                && !findViewById<EditText>(R.id.et_qqValue).text.isNullOrEmpty()
                && (findViewById<RadioButton>(R.id.sex_radioButton1).isChecked || findViewById<RadioButton>(R.id.sex_radioButton2).isChecked)) {
            // Reached only when email, QQ and a sex choice are all present; if any is missing,
            // show stays false and the button turns gray.
            when (templateType) {
                1 ->
                    if (!customerInfoVO.idcardIconP.isNullOrEmpty()//身份证正面
                            && !customerInfoVO.idcardIconN.isNullOrEmpty()//身份证背面
                            && !customerInfoVO.highSedImg.isNullOrEmpty())//高中阶段
                        show = true

                // && binds tighter than ||, so this reads haveZhuanKe || (junior certificate &&
                // degree screenshot): with haveZhuanKe set, neither image is needed.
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
                5, 3 ->
                    if (!customerInfoVO.idcardIconPScan.isNullOrEmpty()//身份证正面
                            && !customerInfoVO.idcardIconNScan.isNullOrEmpty()//身份证背面
                            && !customerInfoVO.highSedImgScan.isNullOrEmpty()//高中阶段
                            && !customerInfoVO.blueImgScan.isNullOrEmpty()//蓝白底照
                    ) {
                        show = true
                    }
                // Same precedence as template 2: haveZhuanKe alone satisfies the bracket,
                // otherwise both scan images are required.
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
                // Template 7 needs no images, only the basic fields above.
                7 ->
                    show = true
                // unknown template: leave the button as it is
                else -> return
            }
        }
        findViewById<Button>(R.id.btn_request).setBackgroundResource(if (show) R.drawable.shape_red_bg_22dp else R.drawable.shape_gray_bg_22dp)
    }

    private fun back(templateName: String) {
        // With isPop set, a new selection screen is opened carrying the name. Otherwise the caller
        // receives RESULT_CANCELED with the name, including after a successful submit.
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
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key consumes the event and passes an empty template name.
            back("")
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun getLayoutId(): Int =R.layout.activity_student_data2

}
