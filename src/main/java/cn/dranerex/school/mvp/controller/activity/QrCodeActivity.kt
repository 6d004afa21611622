/*
 * Shows a QR code for the string passed in the "key_data" intent extra. configView sets the title
 * and back arrow and logs the value. If the value is non-empty, configView renders it with QRUtils
 * into a bitmap 150 dp square (converted to pixels by DensityUtil), wraps it in a BitmapDrawable
 * and has Glide load it into iv_qr_code.
 */
package cn.dranerex.school.mvp.controller.activity

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.mvp.contract.QrCodeContract
import cn.dranerex.school.mvp.presenter.QrCodePresenter
import cn.dranerex.school.utils.DensityUtil
import com.bumptech.glide.Glide
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.qrcode.utils.QRUtils
import com.galvebex.baselibrary.views.drawableRes

class QrCodeActivity : BaseActivity<QrCodeContract.View, QrCodeContract.Presenter>(), QrCodeContract.View {

    override fun getLayoutId(): Int = R.layout.activity_qrcode

    override fun initPresenter(): QrCodePresenter {
        return QrCodePresenter()
    }

    override fun initData() {
    }

    override fun configView() {
        findViewById<TextView>(R.id.title_component).text = "二维码"
        this.findViewById<TextView>(R.id.left_result)?.drawableRes(R.mipmap.icon_zuojiantou)
        this.doOnBackPressedEvent(R.id.left_result)
        val qrCodeData = intent.getStringExtra("key_data")
        Debuger.print("======" + qrCodeData + "================")
        // A missing or empty extra leaves the image view untouched, and no code is generated.
        if (!qrCodeData.isNullOrEmpty()) {
            val bitmap = QRUtils.getInstance().createQRImage(qrCodeData, DensityUtil.dip2px(this, 150f), DensityUtil.dip2px(this, 150f))
            val drawable: Drawable = BitmapDrawable(bitmap)
            Glide.with(this).load(drawable).into(findViewById<ImageView>(R.id.iv_qr_code))

        }
    }

}
