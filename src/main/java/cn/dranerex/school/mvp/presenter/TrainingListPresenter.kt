/*
 * Fills a TrainingListAdapter with question chapters and reports their total question count to the
 * view. The chapters come either from a JSON string passed in the bundle or, when that string is
 * absent, from an HTTP request. registController must run first: it hooks pull-refresh to
 * refresh(), and loadData only works through that controller. On the network path an ObserverImp
 * handles success and failure, and the controller's finishRefresh callback decides whether fetched
 * data replaces or extends the list. The adapter is created lazily, and the flag first is shared
 * across requests.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.adapter.TrainingListAdapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.Chapter
import cn.dranerex.school.communication.response.ChapterNewResp
import cn.dranerex.school.mvp.contract.TrainingListContract
import cn.dranerex.school.scheduler.DisposalApp
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.views.isNotEmptys

class TrainingListPresenter : RxPresenter<TrainingListContract.View>(), TrainingListContract.Presenter {

    private var adapter : TrainingListAdapter? = null
    private var refreshController : RefreshController ? = null
    /**
     * Cleared after the first onErr, so only the first failed request shows its message through
     * showError.
     */
    private var first = true

    override fun setAdapter(adapter: TrainingListAdapter) {
        this.adapter = adapter
    }

    /**
     * Creates a default adapter only when setAdapter has not supplied one, so later calls return
     * the same instance.
     */
    override fun getAdapter(): TrainingListAdapter {
        if(adapter==null){
            adapter = TrainingListAdapter()
        }
        return adapter!!
    }

    override fun shutdown() {
        cancelCurrent()
    }

    override fun registController(refreshController: RefreshController) {
        this.refreshController = refreshController

        // Only pull events lead to refresh(); any event with isPull false is ignored here.
        refreshController.setRefreshEvent { isPull ->
            if (isPull) {
                refresh()
            }
        }
    }

    fun refresh(){
        // A missing bundle or key gives type 0 and id 0; type 0 selects error-question chapters,
        // any other value selects collection chapters.
        val type = bundle()?.getInt("type",0) ?: 0
        val id=bundle()?.getLong("data")?:0L
        val question = bundle()?.getString("dataInfo")
        // When JSON is passed in, the list is built locally and no request is sent.
        if(!question.isNullOrEmpty()){
            Debuger.print("=======$question===============")

            val typeToken = object : TypeToken<ChapterNewResp>(){}.type
            val readValue: ChapterNewResp? = Gson().fromJson(question,typeToken)
            var chapterList = ArrayList<Chapter>()
            if(type == 0){
                chapterList = readValue?.errorQuestionChapter as ArrayList<Chapter>
                getAdapter()?.setNewData(chapterList)
            }else{
                chapterList = readValue?.collectionQuestionChapter as ArrayList<Chapter>
                getAdapter()?.setNewData(chapterList)
            }
            // Sums questionCount over the shown chapters; for example, chapters with 3 and 5
            // questions report 8.
            var count = 0
            for (item in chapterList){
                count+=item.questionCount
            }
            mView?.getTimuCount(count)

        }else{
            mView?.showLoading()

            val disposable = object : ObserverImp<ChapterNewResp>(){
                override fun unShowingError() {
                    refreshController?.finishRefresh(false)
                    // When the adapter already holds items, only the loading view is dismissed and
                    // the old list stays visible; otherwise the error view is shown.
                    if ((getAdapter()?.realItemCount() ?: 0) > 0) {
                        mView?.disMissLoading()
                    } else {
                        mView?.showError("请求错误")
                        mView?.complete()
                    }
                }

                override fun onErr(errCode: Int, errMsg: String) {
                    refreshController?.finishRefresh(false)
                    if (first) {
                        mView?.showError(errMsg)
                        first = false
                    }

                }

                override fun doNext(model: ChapterNewResp) {
                    mView?.disMissLoading()
                    // In the callback, pull true replaces the adapter data and false appends it;
                    // the count covers only this batch and stays 0 when datas is empty or null.
                    refreshController?.finishRefresh(true, model.collectionQuestionChapter)
                    { pull, datas ->
                        val isB = isNotEmptys(datas)
                        var count = 0
                        if (isB && datas != null) {
                            for (item in datas) {
                                count += item.questionCount
                            }
                        }
                        if (pull) {
                            getAdapter()?.setNewData(datas)

                        } else {
                            getAdapter()?.addData(datas)
                        }
                        mView?.getTimuCount(count)

                    }
                }

            }
            // a failure while building the request only yields no observable
            val service = try {
                HttpManager.getProjectWorkHttpService()?.questionChapterDetailInfo(
                    makeCustomerIdMap("type" to if(type==0) 2L else 1L,"courseId" to id,controller = refreshController)
                )
            } catch (e: Exception) {
                Debuger.print(e.toString())
                null
            }
            try {
                // When the login has expired and the observer handles API errors, the request is
                // skipped and the observer receives an ExitException.
                if(DisposalApp.app?.isLoginLose() == true && disposable.shouldApiHandler){
                    disposable.onError(ExitException())
                }else{
                    // A null service makes the whole chain null, so the elvis branch reports a
                    // failure; otherwise the subscription is passed to addSubscribe.
                    service?.compose(ScheduleObserverTransformer.getInstance())?.run {
                        subscribe({ disposable.onNext(it) },
                            { disposable.onError(it) })
                    }?.run {
                        addSubscribe(this)
                    }?: disposable.onError(NullPointerException("请求失败,请检查参数是否正确"))
                }
            } catch (e: Exception) {
                disposable.onError(NullPointerException("请求失败,请检查参数是否正确"))
                e.printStackTrace()
            }
        }
    }

    /**
     * Does nothing until registController has stored a controller.
     */
    override fun loadData() {
        refreshController?.forceRefresh()
    }

    /**
     * 获取收藏的题目的信息
     */
    fun loadCollectInfo() {

    }
}
