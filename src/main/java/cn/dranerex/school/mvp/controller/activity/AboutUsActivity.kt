/*
 * Shows the About Us screen. getLayoutId supplies activity_aboutus, initPresenter supplies an
 * AboutUsPresenter, and configView fills the title, the version label and the click handlers. The
 * protocol text opens H5TopIcActivity with a url extra, and the phone text opens the dialer with a
 * preset number.
 */
package cn.dranerex.school.mvp.controller.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.constant.Constant
import cn.dranerex.school.mvp.contract.AboutUsContract
import cn.dranerex.school.mvp.presenter.AboutUsPresenter
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.schedule.rxresult2.Result
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.views.drawableRes

import io.reactivex.functions.Consumer

import org.jetbrains.anko.internals.AnkoInternals

class AboutUsActivity : BaseActivity<AboutUsContract.View, AboutUsContract.Presenter>(), AboutUsContract.View {
    /**
     * Builds a new AboutUsPresenter on every call.
     */
    override fun initPresenter(): AboutUsPresenter {
        return AboutUsPresenter()
    }

    override fun configView() {
        findViewById<TextView>(R.id.title_component).text = "关于我们"
        // 返回按钮：设置左箭头图标并绑定返回事件
        val back: View? = try {
            // The lookup is wrapped so that any exception yields null. The nullable cast below
            // then skips setting the icon, while the same id is still bound to the back event.
            findViewById<View>(2131297865)
        } catch (e: Exception) {
            null
        }
        (back as TextView?)?.drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(2131297865)
        DisposalApp.app?.localVersion
        // Fallback for when DisposalApp.app is null or has no version name. In that case the label
        // shows the prefix followed by 1.0.0.
        var version = "1.0.0"
        if (DisposalApp.app?.localVersionName != null) {
            version = DisposalApp.app?.localVersionName!!
        }
        Constant.BASE_URL.equals("https://wshop.company.example/")
        findViewById<TextView>(R.id.app_version).text = "当前版本号：${version}"
        findViewById<AppCompatImageView>(R.id.icon).setOnClickListener { doRotation() }
        // Privacy page address passed to the web activity as its url extra.
        var link = "https://app.company.example/about/privacy"
        findViewById<TextView>(R.id.protocol).setOnClickListener {
            // If building the intent with the url extra throws, an intent with no extras is used
            // instead, and the page opens without a url.
            val intent = try {
                AnkoInternals.createIntent(this, H5TopIcActivity::class.java, arrayOf("url" to link))
            } catch (e: Exception) {
                AnkoInternals.createIntent(this, H5TopIcActivity::class.java, emptyArray<Pair<String, Any?>>())
            }
            // SINGLE_TOP reuses an H5TopIcActivity already at the top of the task rather than
            // stacking a second copy.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            // Starts the page through RxActivityResult, whose subscriber receives a Result for the
            // launched activity.
            RxActivityResult.on(this as Activity).startIntent(intent).subscribe(Consumer<Result<Activity>> { result ->
                result.data()
                result.resultCode()
                result.targetUI()
            })
        }
        //拨打电话热线
        findViewById<TextView>(R.id.tv_phone).setOnClickListener {
            val intent = Intent()
            // ACTION_DIAL only prefills the dialer, and the user still places the call, so no call
            // permission is required.
            intent.action = Intent.ACTION_DIAL
            intent.data = Uri.parse("tel:0755-00000000")
            startActivity(intent)
        }
    }

    private fun doRotation() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_aboutus
    }

    /**
     * Nothing to load here, since all content is set in configView.
     */
    override fun initData() {
    }

}
