package cn.dranerex.school.base.context

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseContract
import com.galvebex.baselibrary.schedule.BaseRxFragmentHost
import org.greenrobot.eventbus.EventBus

/**
 * Base of the app's fragments, the same life as [BaseActivity]: the view of [getLayoutId], then
 * the presenter, [configView], [initData]; loading and errors are shown by the host activity.
 */
abstract class BaseFragment<V : BaseContract.BaseView, P : BaseContract.BasePresenter<in V>> : BaseRxFragmentHost(), BaseContract.BaseView {
    @JvmField
    var mPresenter: P? = null

    /** The host, when it is one of the app's activities. */
    @JvmField
    var baseActivity: BaseActivity<*, *>? = null

    fun getMPresenter(): P? = mPresenter

    fun getBaseActivity(): BaseActivity<*, *>? = baseActivity

    /** The host activity's window. */
    val window: Window get() = requireActivity().window

    /** The title of the fragment's title bar (title_component). */
    val findTitle: TextView? get() = view?.findViewById(R.id.title_component)

    /** The right-hand button of the fragment's title bar (title_right_component). */
    val right_title: TextView? get() = view?.findViewById(R.id.title_right_component)

    abstract fun getLayoutId(): Int

    /** The view [id] of this fragment's layout. */
    fun <T : View> find(id: Int): T = requireView().findViewById(id)

    /** The view [id] of this fragment's layout, null when there is none. */
    fun <T : View> findview(id: Int): T? = view?.findViewById(id)

    /** Loads the content of a shown fragment again (its tab came back to the front). */
    open fun reload() {
        if (view != null) initData()
    }

    abstract fun initPresenter(): P?

    abstract fun configView()

    abstract fun initData()

    open fun hasCutout() {}

    /** The fragment has been brought to the front (a tab switch). */
    open fun onShow(needInvalidate: Boolean) {}

    open fun canCallOnShow(): Boolean = isAdded && view != null

    override fun networkChange() {}

    override fun postInvalidate() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        baseActivity = context as? BaseActivity<*, *>
    }

    override fun onDetach() {
        baseActivity = null
        super.onDetach()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPresenter = initPresenter()
        mPresenter?.attachView(this as V)
        if (hasSubscribers(this) && !EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        configView()
        initData()
        mPresenter?.onViewComplete()
        view.post {
            if (Build.VERSION.SDK_INT >= 28 && activity?.window?.decorView?.rootWindowInsets?.displayCutout != null) hasCutout()
        }
    }

    override fun onDestroyView() {
        mPresenter?.onViewFinished()
        mPresenter?.detachView()
        mPresenter = null
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun showLoading() {
        baseActivity?.showLoading()
    }

    override fun disMissLoading() {
        baseActivity?.disMissLoading()
    }

    override fun showError(msg: String?) {
        baseActivity?.showError(msg)
    }

    override fun showError(e: Throwable) = showError(e.message)

    override fun complete() = disMissLoading()
}
