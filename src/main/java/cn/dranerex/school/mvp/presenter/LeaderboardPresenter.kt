/*
 * Drives a leaderboard screen by requesting ranked question statistics for the current board type
 * and sort key, then filling a SortingAdapter and telling the view to show the user's own entry
 * and scroll. loadBoardForType is the only request path, and every reload goes through it:
 * loadBoard, switchingSorting, switchingLeaderType (when the board changes) and the refresh event
 * set in registeRefresh. mType holds the board and mPropertyType the sort key. Both are read when
 * each request is built, so they must be set before the call. Results go through the
 * RefreshController, whose callback decides whether rows replace or extend the list.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.adapter.SortingAdapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.request.LeaderBoardReq
import cn.dranerex.school.communication.response.QuestionStatistical
import cn.dranerex.school.communication.response.QuestionStatisticalResp
import cn.dranerex.school.mvp.contract.LeaderboardContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger

import io.reactivex.disposables.Disposable

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 *排行榜 统计
 */
class LeaderboardPresenter : RxPresenter<LeaderboardContract.View>(), LeaderboardContract.Presenter {

    /**
     * Stays null until set or first read; getAdapter creates one on demand and keeps it, so
     * callers always get the same instance.
     */
    private var adapter: SortingAdapter? = null
    var refreshController: RefreshController? = null

    //条目标签类型
    private var mPropertyType = 0
    //榜单类型
    var mType = 0
        private set

    override fun setAdapter(adapter: SortingAdapter) {
        this.adapter = adapter
    }

    override fun getAdapter(): SortingAdapter {
        if (adapter == null) {
            adapter = SortingAdapter()
        }
        return adapter!!
    }

    //加载榜单
    override fun loadBoard() {
        loadBoardForType(mPropertyType)
    }

    //切换榜单模式
    override fun switchingLeaderType(index: Int): Int? {
        // Reselecting the board already shown makes no request and returns the fixed value 10086
        // instead of the board type.
        if (index == mType) return 10086

        mType = index
        // loadBoardForType is given the current sort key, so it stays as it is.
        loadBoardForType(mPropertyType)

        return mType
    }

    override fun registeRefresh(refreshController: RefreshController) {
        this@LeaderboardPresenter.refreshController = refreshController
        // The controller gets a page size of 100, and the same controller object is also passed
        // into each request.
        refreshController.setControllerPageSize(100)
        refreshController.refreshEvent = {
            loadBoard()
        }
    }

    private fun loadBoardForType(type: Int) {
        // Stored first so that the property mapping below and later reloads use this key; for
        // example, switchingSorting passing 0 resets a key of 2 back to 0.
        mPropertyType = type
        //请求接口获取列表数据
        val imp = object : ObserverImp<QuestionStatisticalResp>() {
            /**
             * 错误异常
             */
            override fun onErr(errCode: Int, errMsg: String) {
                refreshController?.finishRefresh(false)
                mView?.showError(errMsg)
            }

            override fun doNext(model: QuestionStatisticalResp) {
                // The lambda gets a flag and a list back from the controller. A null list becomes
                // an empty one; a true flag replaces the header and rows, while a false one only
                // appends rows.
                refreshController?.finishRefresh(true, model.questionStatisticalList) { isRefresh, list ->
                    val data = ArrayList<QuestionStatistical>()
                    if (list != null) {
                        data.addAll(list)
                    }
                    if (isRefresh) {
                        mView?.showDetail(model.myQuestionStatistical, mType)
                        getAdapter().setNewData(data)
                    } else {
                        getAdapter().addData(data)
                    }
                    // needScroll is posted back to the UI thread after a background hop, so it
                    // runs after the adapter update above.
                    doAsync { uiThread { mView?.needScroll() } }
                }

            }

        }
        //加载网络请求
        val observable = try {
            HttpManager.projectWorkHttpService?.leaderboard(
                    LeaderBoardReq(mType, property = when (mPropertyType) {
                        0 -> "durationTotal"
                        1 -> "accuracy"
                        else -> "exerciseCount"
                    }, controller = this@LeaderboardPresenter.refreshController).toMap())
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            //登录失效时直接交给统一退出处理
            if (DisposalApp.app?.isLoginLose == true && imp.shouldApiHandler) {
                imp.onError(ExitException())
            } else {
                val disposable: Disposable? = observable?.compose(ScheduleObserverTransformer.instance)
                        ?.subscribe({ imp.onNext(it) }, { imp.onError(it) })
                // Null when the service was unavailable or building the request threw; the failure
                // is then reported through onError as a NullPointerException.
                if (disposable == null) {
                    imp.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            imp.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    //切换排序
    override fun switchingSorting(): Int {
        // Cycles the key 0, 1, 2, then back to 0: from 1 it becomes 2, and from 2
        // loadBoardForType(0) resets it; the adapter is then given the new key.
        if (mPropertyType + 1 <= 2) {//0 1 2
            mPropertyType += 1
            loadBoardForType(mPropertyType)
        } else {
            loadBoardForType(0)
        }

        getAdapter().mType = mPropertyType

        return mPropertyType
    }
}
