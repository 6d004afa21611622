package cn.dranerex.school.mvp.presenter

import androidx.fragment.app.FragmentManager

import cn.dranerex.school.R
import cn.dranerex.school.adapter.FragmentFrameAdapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.context.BaseFragment
import cn.dranerex.school.base.event.UIMessageEvent
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.HttpService
import cn.dranerex.school.communication.response.MineInfoResp
import cn.dranerex.school.mvp.contract.HomeContract
import cn.dranerex.school.mvp.controller.fragment.MineItem
import cn.dranerex.school.mvp.controller.fragment.NewHomeItem
import cn.dranerex.school.mvp.controller.fragment.ShoppingMallItem
import cn.dranerex.school.mvp.controller.fragment.StudyHomeItem
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.ToastUtils
import com.galvebex.baselibrary.views.BaseFrameAdapter
import com.galvebex.baselibrary.views.bottomnavigation.BottomNavigationItem

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.threeten.bp.LocalDate

/**
 * Keeps the four tab fragments and the four bottom items. Both lists use the same order, so a
 * position means the same tab in each.
 */
class HomePresenter : RxPresenter<HomeContract.View>(), HomeContract.Presenter {
    override fun notifySelection(currentPosition: Int) {
        // currentPosition indexes content, so it must be 0 to 3.
        content[currentPosition].reload()
    }


    /**
     * The order here must match bottom. Index 2 is the tab that gets the unread badge in
     * setUnreadMsg.
     */
    private val content: MutableList<BaseFragment<*, *>> = mutableListOf(NewHomeItem(), ShoppingMallItem("0"), StudyHomeItem(), MineItem())
    private val bottom: List<BottomNavigationItem>
    var adapter: FragmentFrameAdapter? = null

    override fun loadAdapter(supportFragmentManager: FragmentManager): BaseFrameAdapter? {
        // The adapter is built once. Later calls return it unchanged and ignore the
        // FragmentManager passed in.
        if (adapter == null) {
            adapter = FragmentFrameAdapter(supportFragmentManager)
            adapter?.copyFragment(content)
        }
        return adapter
    }

    private fun getDotArrayList(): ArrayList<LocalDate> {
        val list = arrayListOf<LocalDate>()
        // A missing user, extraInfo or courseDate gives an empty list. Each entry must be an ISO
        // date such as 2020-01-31, or LocalDate.parse throws.
        DisposalApp.app?.currentUser?.extraInfo?.courseDate?.forEach {
            list.add(LocalDate.parse(it))
        }
        return arrayListOf(*list.sortedWith(compareBy { it.atStartOfDay().second }).toTypedArray())
    }

    private var retry = 0
    private var showFlag = false
    /**
     * Each callback bumps retry. A failure shows the message and, unless it is the third counted
     * callback, retries after one second. For example, failures 1 and 2 retry and failure 3 stops.
     * retry is never reset here.
     */
    override fun loadInformation() {


        loadMine { success, model, msg ->
            retry++
            if (!success) {
                ToastUtils.showShort(msg.toString())
                if (retry == 3) {
                    return@loadMine
                }
                // The wait runs off the UI thread. The detach check stops a detached view from
                // starting a new request.
                doAsync {
                    Thread.sleep(1000)
                    if (isDetach) {
                        return@doAsync
                    }
                    uiThread {
                        loadInformation()
                    }
                }
            }
        }
    }


    private var isDetach: Boolean = false
    override fun detachView() {
        isDetach = true
        super.detachView()
    }

    override fun notifyDataSetChange() {
    }

    override fun replaceFragment(fragment: BaseFragment<*, *>, localDate: LocalDate?) {
    }

    override fun onViewComplete() {
        super.onViewComplete()
        // Registration here must pair with the unregister in onViewFinished. EventBus rejects
        // registering the same subscriber twice.
        EventBus.getDefault().register(this)
    }

    override fun onViewFinished() {
        super.onViewFinished()
        EventBus.getDefault().unregister(this)
    }

    override fun replaceRoullete() {
    }

    override fun doUIEvent(event: UIMessageEvent) {
        super.doUIEvent(event)
        if (event.i == MSG_COUNT_REFRESH) {
            // Events with this code must carry an Int in obj, or the cast throws.
            setUnreadMsg(event.obj as Int)
        }
    }

    fun setUnreadMsg(count: Int) {
        bottom[2].setBadgeCount(count)
    }

    override fun navigation(): List<BottomNavigationItem> {
        return bottom
    }

    init {
        bottom = listOf(
                BottomNavigationItem(R.mipmap.icon_shouye_selected_new, "首页")
                        .setInactiveIconResource(R.mipmap.icon_shouye_normal_new)
                        .setActiveTextSize(10)
                        .setInActiveTextSize(10)
                        .setActiveColorResource(R.color.btn_tab_sel)
                        .setInActiveColorResource(R.color.btn_tab_unsel),
                BottomNavigationItem(R.mipmap.icon_shangcheng_s, "商城")
                        .setInactiveIconResource(R.mipmap.icon_shangcheng_n)
                        .setActiveTextSize(10)
                        .setInActiveTextSize(10)
                        .setActiveColorResource(R.color.btn_tab_sel)
                        .setInActiveColorResource(R.color.btn_tab_unsel),
                BottomNavigationItem(R.mipmap.icon_xuetang_selected_new, "学堂")
                        .setInactiveIconResource(R.mipmap.icon_xuetang_normal_new)
                        .setActiveTextSize(10)
                        .setInActiveTextSize(10)
                        .setActiveColorResource(R.color.btn_tab_sel)
                        .setInActiveColorResource(R.color.btn_tab_unsel),
                BottomNavigationItem(R.mipmap.icon_wode_selected_new, "我的")
                        .setInactiveIconResource(R.mipmap.icon_wode_normal_new)
                        .setActiveTextSize(10)
                        .setInActiveTextSize(10)
                        .setActiveColorResource(R.color.btn_tab_sel)
                        .setInActiveColorResource(R.color.btn_tab_unsel)
        )
    }

    companion object {
        /**
         * This field is shared by every presenter, so only one loadMine request is live at a time.
         */
        private var mDisposable: Disposable? = null

        /**
         * 加载当前用户的扩展信息
         *
         * @param fun0 回调: 是否成功, 返回数据, 错误信息
         */
        fun loadMine(fun0: (boolean: Boolean, resp: MineInfoResp?, msg: String?) -> Unit) {

            // Disposing the previous request means its late reply never reaches a callback or
            // overwrites extraInfo.
            if (mDisposable != null && mDisposable?.isDisposed == false) {
                mDisposable?.dispose()
            }
            mDisposable = null

            val observer = object : ObserverImp<MineInfoResp>() {
                override fun onErr(errCode: Int, errMsg: String) {
                    mDisposable?.dispose()
                    mDisposable = null
                    fun0(false, null, errMsg)
                }

                override fun doNext(model: MineInfoResp) {
                    mDisposable?.dispose()
                    mDisposable = null
                    val currentUser = DisposalApp.app?.currentUser
                    // Stored on the current user so getDotArrayList can read courseDate from it.
                    currentUser?.extraInfo = model
                    fun0(true, model, null)
                }
            }

            // When relation is "0", no request is made.
            if (DisposalApp.app?.currentUser?.relation != "0") {
                mDisposable = requestApi({ service -> service?.loadMine(makeCustomerIdMap("registrationId" to DisposalApp.app?.registrationID.toString())) }, observer)
            } else fun0(true, null, null) // a student has no profile to load: nothing keeps the caller waiting
        }

        const val MSG_COUNT_REFRESH = 10086

        /**
         * Every failure goes to imp.onError, and the return value is then null. On success it
         * returns the subscription handle.
         */
        private fun <A> requestApi(fun0: (HttpService?) -> Observable<A>?, imp: ObserverImp<in A>): Disposable? {
            try {
                // 登录失效且需要统一处理时直接回调退出异常
                if (DisposalApp.app?.isLoginLose != true || !imp.shouldApiHandler) {
                    return fun0(HttpManager.projectWorkHttpService)?.compose(ScheduleObserverTransformer.getInstance())?.subscribe(
                            {
                                // A null item is reported as a connection error instead of
                                // reaching onNext.
                                if (it == null) {
                                    imp.onError(Throwable("连接错误"))
                                } else {
                                    imp.onNext(it)
                                }
                            }, { error ->
                        mDisposable?.dispose()
                        mDisposable = null
                        imp.onError(error)
                    })
                            ?: run {
                                imp.onError(NullPointerException("请求失败,请检查参数是否正确"))
                                null
                            }
                } else {
                    imp.onError(ExitException())
                }
            } catch (e: Exception) {
                e.printStackTrace()
                imp.onError(NullPointerException("请求失败,请检查参数是否正确"))
                e.printStackTrace()
            }
            return null
        }
    }
}
