package cn.dranerex.school.mvp.controller.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Lifecycle
import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.mvp.contract.PreviewContract
import cn.dranerex.school.mvp.presenter.PreviewPresenter
import cn.dranerex.school.widget.NumberProgressBar
import cn.dranerex.school.widget.WebContentWrap
import cn.dranerex.school.widget.X5WebView
import com.galvebex.baselibrary.alias.pathExtension
import com.galvebex.baselibrary.alias.stringByDeletingPathExtension
import com.galvebex.baselibrary.schedule.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils
import com.galvebex.baselibrary.views.drawableRes
import com.tencent.smtt.sdk.TbsReaderView
import io.reactivex.Observable
import java.io.File

class PreviewController : BaseActivity<PreviewContract.View, PreviewContract.Presenter>(), PreviewContract.View, TbsReaderView.ReaderCallback {


    override fun initPresenter(): PreviewPresenter = PreviewPresenter()

    override fun getLayoutId(): Int = R.layout.activity_x5_simple



    override fun configView() {
        // This title stays until openFile, notSupport or failed replaces it.
        findViewById<TextView>(R.id.title_component).text = "文件下载中"
        // With a max of 100, the values passed to updateProgress act as percentages.
        findViewById<NumberProgressBar>(R.id.progressBar).max = 100
        findViewById<TextView>(R.id.left_txt).drawableRes(R.mipmap.icon_zuojiantou)
        this.doOnBackPressedEvent(findViewById<FrameLayout>(R.id.left_component))
        Observable
                .never<Any>()
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .subscribe({}, {}, {
                    mPresenter?.release()
                }).toString()

        // The reader is built in code and given an id so the ConstraintSet below can address it.
        // It must be added to the root before the constraints are applied.
        mTbsReaderView = TbsReaderView(this, this).apply {
            id = R.id.bannerContainer
        }
        (findViewById<ConstraintLayout>(R.id.root_constraint)).addView(mTbsReaderView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Cloning the root's current constraints keeps the existing children in place when applyTo
        // runs.
        val constr = ConstraintSet()
        constr?.clone(findViewById(R.id.root_constraint) as ConstraintLayout)

        mTbsReaderView?.apply {
            // Parent id 0 pins all four sides to the root, so the reader fills it.
            constr.connect(id, ConstraintSet.LEFT, 0, ConstraintSet.LEFT)
            constr.connect(id, ConstraintSet.RIGHT, 0, ConstraintSet.RIGHT)
            constr.connect(id, ConstraintSet.TOP, 0, ConstraintSet.TOP)
            constr.connect(id, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM)
            constr.applyTo(findViewById(R.id.root_constraint) as ConstraintLayout)

        }


    }

    override fun initData() {
        mPresenter?.beganDownload()
    }

    private var mTbsReaderView: TbsReaderView? = null


    /**
     * Returns true only when the file is shown. With tryLocal set, a failure returns false without
     * showing the unsupported page.
     */
    override fun openFile(bundle: Bundle, extension: String, tryLocal: Boolean): Boolean {
        Debuger.print("extension:$extension");
        val filePath = bundle.getString("filePath", "")
        val file = File(filePath)

        if (file?.exists() == true) {
            // The title uses the intent's "name" first, then the bundle's "fileName", then "No
            // Name".
            val name = intent.getStringExtra("name") ?: bundle.getString("fileName", "No Name")
            // If the reader cannot pre-open this extension, the presenter converts the file to
            // HTML for the web view instead.
            if (mTbsReaderView?.preOpen(extension, false) != true) {
                try {
                    findViewById<X5WebView>(R.id.webView).setVisibility(View.VISIBLE)
                    val html = mPresenter?.convertToHtmlString(file, extension)
                    // Null or empty HTML counts as an unsupported file.
                    if (TextUtils.isEmpty(html)) {
                        if (!tryLocal) {
                            notSupport()
                        }
                        return false
                    } else {
                        findViewById<X5WebView>(R.id.webView).loadDataWithBaseURL("", html, "text/html", "utf-8", "")
                        setFileTitleText(name)
                        mTbsReaderView?.visibility = View.GONE
                        findViewById<NumberProgressBar>(R.id.progressBar).visibility = View.GONE
                    }
                } catch (e: Exception) {
                    if (!tryLocal) {
                        notSupport()
                    }
                    e.printStackTrace()
                    return false
                }

            } else {
                setFileTitleText(name)
                Debuger.print("name:$name");
                mTbsReaderView?.openFile(bundle)
            }
            // Both display paths end with the progress bar full.
            findViewById<NumberProgressBar>(R.id.progressBar).progress = 100
            return true
        }else{
            if (!tryLocal) {
                notSupport()
            }
            return false
        }
    }

    private fun setFileTitleText(name: String) {
        var name = name
        val ext: String = name.pathExtension() ?: ""
        val fileName: String = name.stringByDeletingPathExtension() ?: ""
        // A base name longer than 6 chars is cut to 6, e.g. "homework01" plus an extension becomes
        // "homewo" + "..." + extension. Without an extension, no "..." is added.
        if (fileName.length > 6) {
            if (TextUtils.isEmpty(ext)) {
                name = fileName.substring(0, 6)
            } else {
                name = fileName.substring(0, 6) + "..." + ext
            }
        }
        findViewById<TextView>(R.id.title_component).text = name
    }

    private fun notSupport() {
        findViewById<TextView>(R.id.title_component).text = "不支持的文件类型"
        Debuger.print("不支持的文件类型")
        findViewById<NumberProgressBar>(R.id.progressBar).progress = 100
        findViewById<NumberProgressBar>(R.id.progressBar).visibility = View.GONE
        findViewById<X5WebView>(R.id.webView).setVisibility(View.VISIBLE)
        mTbsReaderView?.visibility = View.GONE
        findViewById<X5WebView>(R.id.webView).loadDataWithBaseURL("", WebContentWrap.wrap("<div align=\"center\"><p>不支持的文件格式</p></div>"), "text/html", "utf-8", "")
    }

    override fun updateProgress(progress: Int) {
        Debuger.print("下载进度:${progress}%");
        findViewById<NumberProgressBar>(R.id.progressBar).progress = progress
    }

    override fun failed() {
        findViewById<TextView>(R.id.title_component).text = "下载失败"
        ToastUtils.showShort("文件无法打开,下载失败")
        findViewById<NumberProgressBar>(R.id.progressBar).progress = 100
        findViewById<NumberProgressBar>(R.id.progressBar).visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the reader after teardown and clears the reference, so the null-safe calls above
        // do nothing afterwards.
        mTbsReaderView?.onStop()
        mTbsReaderView = null
    }

    /**
     * Reader callback actions are ignored.
     */
    override fun onCallBackAction(actionType: Int?, action: Any?, args: Any?) {

    }

}
