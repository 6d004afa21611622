package cn.dranerex.school.base.context

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import cn.dranerex.school.base.BaseContract
import com.galvebex.baselibrary.schedule.BaseRxActivityHost
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Base of the app's screens: lays out [getLayoutId], makes the presenter ([initPresenter]) and
 * attaches itself as its view, then runs [configView] and [initData] and tells the presenter
 * ([BaseContract.BasePresenter.onViewComplete]); on a display with a cutout [hasCutout] runs
 * after the first layout. A screen with @Subscribe methods is on EventBus while it lives.
 */
abstract class BaseActivity<V : BaseContract.BaseView, P : BaseContract.BasePresenter<in V>> : BaseRxActivityHost(), BaseContract.BaseView {
    @JvmField
    var mPresenter: P? = null
    private var loading: ProgressDialog? = null

    fun getMPresenter(): P? = mPresenter

    abstract fun getLayoutId(): Int

    abstract fun initPresenter(): P?

    abstract fun configView()

    abstract fun initData()

    /** The view [id] of this screen, null when there is none. */
    fun <T : View> findview(id: Int): T? = findViewById(id)

    /** One click listener for the views [ids]. */
    fun setOnclick(vararg ids: Int, listener: (View) -> Unit) {
        ids.forEach { findViewById<View>(it)?.setOnClickListener(listener) }
    }

    /** Styles the status bar once the layout is set; the theme's status bar by default. */
    open fun setStatusBar(activity: Activity) {}

    /** The display has a cutout: move what sits under the status bar. */
    open fun hasCutout() {}

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        setStatusBar(this)
        mPresenter = initPresenter()
        mPresenter?.attachView(this as V)
        if (hasSubscribers(this)) EventBus.getDefault().register(this)
        configView()
        initData()
        mPresenter?.onViewComplete()
        window.decorView.post {
            if (Build.VERSION.SDK_INT >= 28 && window.decorView.rootWindowInsets?.displayCutout != null) hasCutout()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        onActivityResult(data, requestCode, resultCode)
    }

    /** A started activity's result, in the order the screens take it. */
    open fun onActivityResult(data: Intent?, requestCode: Int, resultCode: Int) {}

    override fun onDestroy() {
        loading?.dismiss()
        mPresenter?.onViewFinished()
        mPresenter?.detachView()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun getContext(): Context = this

    @Suppress("DEPRECATION")
    override fun showLoading() {
        if (isFinishing) return
        (loading ?: ProgressDialog(this).apply { setMessage("加载中...") }.also { loading = it }).show()
    }

    override fun disMissLoading() {
        loading?.dismiss()
    }

    override fun showError(msg: String?) {
        disMissLoading()
        if (!msg.isNullOrBlank() && !isFinishing) Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun showError(e: Throwable) = showError(e.message)

    override fun complete() = disMissLoading()
}

/** Whether [target] has EventBus subscriber methods (EventBus refuses to register it otherwise). */
internal fun hasSubscribers(target: Any) = target.javaClass.methods.any { it.isAnnotationPresent(Subscribe::class.java) }
