/*
 * Lets a user edit and save their own visiting card: name, phone, motto, a WeChat QR code image
 * and one of four background frames. initData asks the presenter for the teacher's card, and
 * getTeacherCard fills the fields and records empId, imgUrl and the background index. Preview and
 * save both run the same four checks. Preview then opens VisitingCardDialog with the entered data,
 * while save hands it to editVisitCard, and saveFinish later closes the screen. The QR path in
 * imgUrl is relative, so the host prefix is added each time the image is loaded.
 */
package cn.dranerex.school.mvp.controller.activity

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.response.TeacherInfoCardResp
import cn.dranerex.school.communication.response.VisitCardInfo
import cn.dranerex.school.mvp.contract.MyVisitingCardContract
import cn.dranerex.school.mvp.presenter.MyVisitingCardPresenter
import cn.dranerex.school.utils.PictureSelectorObserver
import cn.dranerex.school.widget.GlideUtil
import cn.dranerex.school.widget.dialog.VisitingCardDialog

import com.bumptech.glide.Glide
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils
import com.galvebex.baselibrary.views.drawableRes

class MyVisitingCardActivity : BaseActivity<MyVisitingCardContract.View, MyVisitingCardContract.Presenter>(), MyVisitingCardContract.View {
    /**
     * Stays null until getTeacherCard runs; preview then sends "" in its place, while save sends
     * "0".
     */
    private var empId: String? = null
    /**
     * Index of the chosen background frame; it is only written through setSelectBg.
     */
    private var selectPos = 0
    /**
     * Starts as "", so preview and save are refused until a QR code is picked or loaded from the
     * card.
     */
    var imgUrl: String? = ""

    override fun initPresenter(): MyVisitingCardPresenter {
        return MyVisitingCardPresenter()
    }

    override fun configView() {
        findViewById<TextView>(R.id.title_component).text = "我的名片"
        findViewById<TextView?>(R.id.tv_back)?.drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(R.id.tv_back)
        findViewById<TextView>(R.id.tv_title_right)?.text = "预览"

        // The checks run in a fixed order: name, phone, motto, then QR code. Only the first
        // failing one shows a toast, and nothing else runs after it.
        findViewById<TextView>(R.id.tv_title_right)?.setOnClickListener {
            if (findViewById<EditText>(R.id.et_my_name)?.text.toString().isEmpty()) {
                ToastUtils.showShort("姓名不能为空")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.et_my_phone)?.text.toString().isEmpty()) {
                ToastUtils.showShort("联系电话不能为空")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.et_my_motto)?.text.toString().isEmpty()) {
                ToastUtils.showShort("座右铭不能为空")
                return@setOnClickListener
            }
            if (imgUrl.isNullOrEmpty()) {
                ToastUtils.showShort("微信二维码不能为空")
                return@setOnClickListener
            }
            Debuger.print("==$empId==${findViewById<EditText>(R.id.et_my_name)?.text}=====" +
                    "${findViewById<EditText>(R.id.et_my_phone)?.text}======" +
                    "${findViewById<EditText>(R.id.et_my_motto)?.text}===$imgUrl===$selectPos=")
            // The isNullOrEmpty return above guarantees imgUrl is non-null here, so the !! cannot
            // throw.
            val cardInfo = VisitCardInfo(empId
                    ?: "", findViewById<EditText>(R.id.et_my_name)?.text.toString(), findViewById<EditText>(R.id.et_my_phone)?.text.toString(),
                    findViewById<EditText>(R.id.et_my_motto)?.text.toString(), imgUrl!!, selectPos)
            VisitingCardDialog(this, R.style.BottomSheetDialog, cardInfo).show()
        }

        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            if (findViewById<EditText>(R.id.et_my_name)?.text.toString().isEmpty()) {
                ToastUtils.showShort("姓名不能为空")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.et_my_phone)?.text.toString().isEmpty()) {
                ToastUtils.showShort("联系电话不能为空")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.et_my_motto)?.text.toString().isEmpty()) {
                ToastUtils.showShort("座右铭不能为空")
                return@setOnClickListener
            }
            if (imgUrl.isNullOrEmpty()) {
                ToastUtils.showShort("微信二维码不能为空")
                return@setOnClickListener
            }

            // If mPresenter is null, nothing is sent and no toast appears.
            mPresenter?.editVisitCard(VisitCardInfo(empId
                    ?: "0", findViewById<EditText>(R.id.et_my_name)?.text.toString(), findViewById<EditText>(R.id.et_my_phone)?.text.toString(),
                    findViewById<EditText>(R.id.et_my_motto)?.text.toString(), imgUrl!!, selectPos))
        }

        findViewById<ImageView>(R.id.iv_qr_code)?.setOnClickListener {
            // Only the first selected path is used. The value passed back to modify's callback
            // becomes imgUrl and is shown with the host prefix.
            PictureSelectorObserver.create(this, {
                val selectPath = it[0]
                mPresenter?.modify(selectPath, true) {
                    imgUrl = it
                    GlideUtil.intoView(findViewById<ImageView>(R.id.iv_qr_code), "https://static.school-cdn.example/" + it)
                }
            }, null, true, true, true)
        }
        // Marks the first frame by default before the card data arrives; getTeacherCard replaces
        // this choice later.
        setSelectBg("0")

        findViewById<FrameLayout>(R.id.fl_bg1)?.setOnClickListener {
            setSelectBg("0")
        }
        findViewById<FrameLayout>(R.id.fl_bg2)?.setOnClickListener {
            setSelectBg("1")
        }

        findViewById<FrameLayout>(R.id.fl_bg3)?.setOnClickListener {
            setSelectBg("2")
        }
        findViewById<FrameLayout>(R.id.fl_bg4)?.setOnClickListener {
            setSelectBg("3")
        }
    }


    /**
     * The result arrives asynchronously through getTeacherCard.
     */
    override fun initData() {
        mPresenter?.getTeacherInfo()
    }

    /**
     * An empty string maps to 0, and a non-numeric string makes toInt throw. For example, "2"
     * leaves only iv_kuang_nv1 visible. A number outside 0..3 is still stored in selectPos, but
     * every frame stays hidden.
     */
    fun setSelectBg(pos: String) {
        selectPos = if (pos.isEmpty()) 0 else pos.toInt()

        // All four frames are hidden first, so at most one stays visible after the when.
        findViewById<ImageView>(R.id.iv_kuang_nan1).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_kuang_nan2).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_kuang_nv1).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_kuang_nv2).visibility = View.GONE
        when (selectPos) {
            0 -> {
                findViewById<ImageView>(R.id.iv_kuang_nan1).visibility = View.VISIBLE
            }
            1 -> {
                findViewById<ImageView>(R.id.iv_kuang_nan2).visibility = View.VISIBLE
            }
            2 -> {
                findViewById<ImageView>(R.id.iv_kuang_nv1).visibility = View.VISIBLE
            }
            3 -> {
                findViewById<ImageView>(R.id.iv_kuang_nv2).visibility = View.VISIBLE
            }
        }
    }


    /**
     * Shows a toast and closes the screen, so nothing here runs again after saving.
     */
    override fun saveFinish() {
        ToastUtils.showShort("保存成功")
        finish()
    }


    /**
     * Fills the form from the server model. This overwrites anything the user typed before the
     * response arrived.
     */
    override fun getTeacherCard(model: TeacherInfoCardResp) {
        empId = model.empId
        findViewById<EditText>(R.id.et_my_name).setText(model.empName)
        findViewById<EditText>(R.id.et_my_phone).setText(model.mobile)
        findViewById<EditText>(R.id.et_my_motto).setText(model.motto)
        findViewById<EditText>(R.id.et_my_motto).setText(model.motto)
        imgUrl = model.wxQrCodeUrl
        // If the load fails, the add-QR placeholder image is shown, but imgUrl keeps whatever the
        // model held.
        Glide.with(this).load("https://static.school-cdn.example/" + imgUrl).error(R.mipmap.img_add_qrcode).into(findViewById<ImageView>(R.id.iv_qr_code))
        // A null background falls back to "0", the first frame.
        setSelectBg(model.backGround ?: "0")
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_my_visiting_card
    }
}
