/*
 * Runs a barcode scan screen. It puts the scanner layout in place, sets the title and back
 * handling, and creates and starts a CaptureManager inside the PermissionManager.cameraPermission
 * callback. The activity's state-saving, resume, pause and destroy callbacks are forwarded to that
 * manager. Until the callback runs, capture is null and those ?. calls do nothing.
 */
package cn.dranerex.school.mvp.controller.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.manager.PermissionManager
import cn.dranerex.school.mvp.contract.ScanContract
import cn.dranerex.school.mvp.presenter.ScanPresenter

import com.galvebex.baselibrary.views.drawableRes
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView

/**
 * Description: 扫一扫
 */
class ScanActivity : BaseActivity<ScanContract.View, ScanContract.Presenter>(), ScanContract.View {
    private var capture: CaptureManager? = null
    private var barcodeScannerView: DecoratedBarcodeView? = null
    private var buttonLed: ImageButton? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_scan
    }

    override fun initPresenter(): ScanPresenter? {
        return ScanPresenter()
    }

    override fun initData() {
    }

    override fun configView() {
        // This must run before the permission callback, which passes barcodeScannerView into
        // CaptureManager.
        barcodeScannerView = initializeContent()
        findViewById<TextView>(R.id.title_component).text = "扫一扫"
        val goBack = try { findViewById<View>(R.id.title_go_back) } catch (e: Exception) { null }
        (goBack as TextView?)?.drawableRes(R.mipmap.icon_zuojiantou)
        this.doOnBackPressedEvent(R.id.title_go_back)

        PermissionManager.cameraPermission(this@ScanActivity) {
            capture = CaptureManager(this@ScanActivity, barcodeScannerView)
            // Reads scan options from the launching intent; passing null saved state means nothing
            // is restored.
            capture?.initializeFromIntent(getIntent(), null)
            capture?.decode()
        }


    }

    /**
     * @return the DecoratedBarcodeView
     */
    protected fun initializeContent(): DecoratedBarcodeView {
        setContentView(R.layout.activity_scan)
        return findViewById(R.id.dbv)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        capture?.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        capture?.onResume()
    }

    override fun onPause() {
        super.onPause()
        capture?.onPause()
        // The torch is switched off on pause so it does not stay lit while the screen is in the
        // background.
        barcodeScannerView?.setTorchOff()
    }

    override fun onDestroy() {
        super.onDestroy()
        capture?.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The scanner view gets each key first, and only keys it does not consume reach the
        // default handling. This needs configView to have run, because barcodeScannerView is
        // asserted non-null.
        return barcodeScannerView!!.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }
}
