package cn.dranerex.school.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import cn.dranerex.school.base.event.IOMessageEvent
import cn.dranerex.school.base.event.UIMessageEvent
import com.trello.rxlifecycle2.LifecycleTransformer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Base of every presenter: holds the view while it lives, the requests it started (disposed with
 * the view) and the view's lifecycle transformer. Once a presenter registers itself on EventBus,
 * [UIMessageEvent]s reach [doUIEvent] on the main thread and the [IOMessageEvent]s aimed at its class
 * reach [doIOEvent] off it.
 */
open class RxPresenter<V : BaseContract.BaseView> : BaseContract.BasePresenter<V> {
    @JvmField
    var mView: V? = null
    private val disposables = CompositeDisposable()
    private var lifecycle: LifecycleTransformer<*>? = null

    fun getMView(): V? = mView

    /** The view's context, null once the view is gone. */
    val context: Context? get() = mView?.context

    override fun attachView(view: V) {
        mView = view
    }

    /** The view's activity (the view itself, or a fragment's host), null once the view is gone. */
    val activitySelf: Activity? get() = mView as? Activity ?: (mView as? Fragment)?.activity

    fun addSubscribe(disposable: Disposable) {
        disposables.add(disposable)
    }

    /** Stops the requests under way. */
    fun cancelCurrent() {
        disposables.clear()
    }

    /** The view's lifecycle transformer, once the view has bound it with [bindLifeCycle]. */
    @Suppress("UNCHECKED_CAST")
    fun <T> lifeCycle(): LifecycleTransformer<T>? = lifecycle as LifecycleTransformer<T>?

    /** The extras the view was started with (activity) or its arguments (fragment). */
    fun bundle(): Bundle? = (mView as? Activity)?.intent?.extras ?: (mView as? Fragment)?.arguments

    override fun bindLifeCycle(transformer: LifecycleTransformer<Any>) {
        lifecycle = transformer
    }

    override fun detachView() {
        disposables.clear()
        mView = null
    }

    override fun onViewComplete() {}

    override fun onViewFinished() {}

    override fun doUIEvent(event: UIMessageEvent) {}

    override fun doIOEvent(event: IOMessageEvent) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUIMessageEvent(event: UIMessageEvent) = doUIEvent(event)

    @Subscribe(threadMode = ThreadMode.BACKGROUND, sticky = true)
    fun onIOMessageEvent(event: IOMessageEvent) {
        if (event.target.isInstance(this)) doIOEvent(event)
    }
}
