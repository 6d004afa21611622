package cn.dranerex.school.base.context

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Base of the app's dialogs: the view of [getLayoutId] in a dialog of theme [setStyle], set up by
 * [config] (the window), [initView], [initData] and, each time it shows, [initOnStart].
 */
abstract class BaseDialog : DialogFragment() {
    /** Hears the dialog close. */
    fun interface CallBack {
        fun disMiss()
    }

    var callBack: CallBack? = null

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun initData()

    open fun config(dialog: Dialog) {}

    open fun initOnStart() {}

    /** The arguments the dialog was made with. */
    fun bundle(): Bundle? = arguments

    /** The dialog's theme, 0 for the default one. */
    open fun setStyle(): Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, setStyle())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = super.onCreateDialog(savedInstanceState).also { config(it) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    override fun onStart() {
        super.onStart()
        initOnStart()
    }

    open fun show(fragmentManager: FragmentManager) {
        if (!isAdded) show(fragmentManager, javaClass.simpleName)
    }

    open fun dismiss(fragmentManager: FragmentManager) = dismissSelfInternal()

    /** Closes the dialog, even after its host saved its state. */
    fun dismissSelfInternal() {
        if (isAdded) dismissAllowingStateLoss()
    }
}
