/*
 * Loads the chapter list for a product and flattens it into a single list for a BrushListAdapter.
 * loadData builds the request map, reports an error instead of calling the service when the app
 * flags a lost login, and otherwise subscribes through the shared scheduling transformer. The
 * subscription is registered with the presenter base through addSubscribe. On success the observer
 * finishes the refresh, hides loading and passes the response to setList, which rebuilds the
 * shared dataList and hands it to the adapter. The adapter is created on first use unless
 * setAdapter supplied one earlier.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.adapter.BrushListAdapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.CCQuestionChapterInfo
import cn.dranerex.school.communication.response.ChooseCourseResp
import cn.dranerex.school.communication.response.QuestionBank
import cn.dranerex.school.mvp.contract.BrushContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger

import io.reactivex.ObservableTransformer
import io.reactivex.disposables.Disposable

class BrushPresenter : RxPresenter<BrushContract.View>(),BrushContract.Presenter{

    private var adapter:BrushListAdapter? = null
    /**
     * Reused across loads: setList clears and refills this same instance rather than creating a
     * new list.
     */
    private val dataList:MutableList<CCQuestionChapterInfo> = mutableListOf()
    private var currentBankIndex = 0
    private var questionBankEntity: QuestionBank? = null
    private var refreshController: RefreshController? = null


    override fun setAdapter(adapter: BrushListAdapter?) {
        this.adapter = adapter
    }

    /**
     * Creates the adapter on the first call when none was set, so later calls return that same
     * instance until setAdapter replaces it.
     */
    override fun getAdapter(): BrushListAdapter {
        if (adapter == null){
            adapter = BrushListAdapter()
        }
        return adapter!!
    }

    override fun registeController(refreshController: RefreshController) {
        this.refreshController = refreshController
        refreshController.setRefreshEvent {

        }
    }

    override fun loadData (produtId: Int) {
        mView?.showLoading()
        val apiOberver = object : ObserverImp<ChooseCourseResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                refreshController?.finishRefresh(false)
                mView?.showError(errMsg)
            }

            override fun doNext(model: ChooseCourseResp) {
                refreshController?.finishRefresh(true)
                mView?.disMissLoading()
                setList(model)
            }

        }
        // Any exception while building the request is logged and becomes a null observable, which
        // the null-disposable branch below reports as a request failure.
        val observable = try {
            HttpManager.getProjectWorkHttpService()?.questionChapterInfo(makeCustomerIdMap("type" to 0,"productId" to produtId, refreshController = refreshController))
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // a lost login is reported to the observer instead of sending the request
            if (DisposalApp.app?.isLoginLose == true && apiOberver.shouldApiHandler) {
                apiOberver.onError(ExitException())
            } else {
                val disposable: Disposable? = observable
                    ?.compose(ScheduleObserverTransformer.instance as ObservableTransformer<ChooseCourseResp, ChooseCourseResp>)
                    ?.subscribe({ apiOberver.onNext(it) }, { apiOberver.onError(it) })
                // A null disposable means no request was sent, either because the service or
                // observable was null or because building failed; the observer gets a
                // parameter-check error.
                if (disposable == null) {
                    apiOberver.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            // An exception thrown during composing or subscribing reaches the observer as the same
            // parameter-check error, so the view is still told the load failed.
            apiOberver.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    /**
     * Rebuilds the list as groups, each preceded by a placeholder header row. For example, 2
     * public courses and 3 chapters give 7 entries: a header, 2 courses, a header, 3 chapters. An
     * empty or null public list adds neither a header nor courses.
     */
    private fun setList(model: ChooseCourseResp) {
        if (!dataList.isEmpty()){
            dataList.clear()
        }
        if (model.publicCourseList != null && model.publicCourseList.isNotEmpty() && model.publicCourseList.size > 0) {
            dataList.add(CCQuestionChapterInfo(children = emptyList(), code = "0", coverUrl = "", doingNumber = 0, id = 0, imgList = emptyList(), name = "公共科目", pid = 0, questionBankId = 0, questionNumber = 0, questionTotal = 0, status = 0, type = 0))
            dataList.addAll(model.publicCourseList)
        }
        if (model.questionChapterInfoList.size > 0) {
            dataList.add(CCQuestionChapterInfo(children = emptyList(), code = "0", coverUrl = "", doingNumber = 0, id = 0, imgList = emptyList(), name = "专业科目", pid = 0, questionBankId = 0, questionNumber = 0, questionTotal = 0, status = 0, type = 0))
            dataList.addAll(model.questionChapterInfoList)
        }
        getAdapter().setNewData(dataList)
    }

}
