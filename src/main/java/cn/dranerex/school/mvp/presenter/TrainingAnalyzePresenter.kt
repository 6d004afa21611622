/*
 * Loads the questions for a training analysis screen, turns them into AnalyzeModel rows and shows
 * them in a TrainingAnalyzeAdapter. It also tracks which page is selected and whether that
 * question is collected. loadTrainingAnalyze first tries a JSON question list from the bundle's
 * "data" entry and falls back to loadTrainingData, which requests question details and branches on
 * the bundle's "type". collectTraining toggles the collection flag of the question at
 * mSelectedPosition. These methods share the lazily built rootAdapter, mSelectedPosition and the
 * refreshController set through registController.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.adapter.TrainingAnalyzeAdapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.entity.BaseInfo
import cn.dranerex.school.base.ext.makeCustomerFrom0IdMap
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.Question
import cn.dranerex.school.communication.response.QuestionDetailResp2
import cn.dranerex.school.communication.response.SubmitResp
import cn.dranerex.school.mvp.contract.TrainingAnalyzeContract
import cn.dranerex.school.scheduler.DisposalApp
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvebex.baselibrary.utils.Debuger
import io.reactivex.disposables.Disposable
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class TrainingAnalyzePresenter : RxPresenter<TrainingAnalyzeContract.View>(), TrainingAnalyzeContract.Presenter {

    /**
     * Set by registController; while it is null, the finish-refresh and paging steps are skipped
     * through safe calls.
     */
    var refreshController: RefreshController? = null

    /**
     * Each refresh event from the controller reruns loadTrainingData, so pull-to-refresh and
     * paging go through the same request path.
     */
    override fun registController(refreshController: RefreshController) {
        this.refreshController = refreshController
        refreshController.setRefreshEvent {
            loadTrainingData()
        }
    }

    fun loadTrainingData() {
        val type: Int = bundle()?.getInt("type", -1)?: -1
        val fromType: Int = bundle()?.getInt("fromType", -1)?: -1
        // Without a "type" entry nothing is requested, and the loading indicator is never shown.
        if (type == -1) {
            return
        }
        val courseId: String? = bundle()?.getString("courseId")
        val fromCollect: Boolean = bundle()?.getBoolean("fromCollect")
                ?: false

        val chapterId: String? = bundle()?.getString("chapterId")
        val sectionId: String? = bundle()?.getString("sectionId")

        // Loading is shown only when isPreload returns false; a null controller gives null here,
        // so no indicator appears.
        if(refreshController?.isPreload() == false){
            mView?.showLoading()
        }
        Debuger.print("===ccc====" +type+ "===============")

        val imp = object : ObserverImp<QuestionDetailResp2>() {
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
                refreshController?.finishRefresh(false)
            }
            override fun doNext(model: QuestionDetailResp2) {
                mView?.disMissLoading()
                // The Serializable from the bundle is compared with boxed Ints, so types 1 and 2
                // replace the list at once, and any other value (or no value) goes through the
                // paging branch.
                when (bundle()?.getSerializable("type")){
                    2, 1 ->{
                        val list = model.questionList
                        Debuger.print("我的收藏进来")
                        val data = mutableListOf<AnalyzeModel>()
                        model.questionList?.forEach { question ->
                            val tr = AnalyzeModel(question)
                            // rightAnswer is a comma list of 1-based option numbers: "1,3" marks
                            // answerInfoList[0] and answerInfoList[2] as correct. This is only
                            // done when the question has more than one option.
                            question.rightAnswer.split(",").forEach {
                                if(question.answerInfoList.size>1){
                                    question.answerInfoList[it.toInt()-1].isCorrect = 1
                                }
                            }
                            data.add(tr)
                        }
                        Debuger.print("==CCC=====" +data+ "===============")
                        // The whole list is replaced, but mSelectedPosition is not reset here, so
                        // the collect state comes from the item at the old index.
                        getRootAdapter()?.setNewData(data)
                        val isCollect = getRootAdapter()?.getItem(mSelectedPosition)?.row?.collection == 1
                        mView?.refreshCollectState(isCollect)
                        refreshController?.finishRefresh(true)
                    }
                    else -> {
                        Debuger.print("othre........")
                        // finishRefresh hands back the refresh flag and the page's list: on a
                        // refresh the data is replaced and selection goes back to 0, otherwise the
                        // rows are appended.
                        refreshController?.finishRefresh(true, model.questionList) { refresh, list ->
                            val newData = mutableListOf<AnalyzeModel>()
                            list?.forEach {
                                // Questions opened from the collection list are forced to show as
                                // collected.
                                if (fromCollect) {
                                    it.collection = 1
                                }
                                // selection maps 0-based option indexes to true for chosen answers
                                // found in rightAnswer: with answerCode "2,3" and rightAnswer "2",
                                // it becomes {1: true}.
                                val selection = HashMap<Int, Boolean>()
                                if (!it.answerCode.isNullOrEmpty()) {
                                    it.answerCode.split(",").forEach { answer ->
                                        if (it.rightAnswer.contains(answer) == true) {
                                            selection[answer.toInt() - 1] = true
                                        }
                                    }
                                }
                                newData.add(AnalyzeModel(it, selection))
                            }
                            if (refresh) {
                                mSelectedPosition = 0
                                getRootAdapter()?.setNewData(newData)
                                val isCollect = getRootAdapter()?.getItem(mSelectedPosition)?.row?.collection == 1
                                mView?.refreshCollectState(isCollect)
                            } else {
                                getRootAdapter()?.addData(newData)
                            }
                            // A short page ends load-more: 7 rows with pageSize 10 calls
                            // loadMoreEnd. With no controller, pageSize counts as 0, so
                            // loadMoreComplete is called.
                            if ((list?.size ?: 0) < (refreshController?.pageSize ?: 0)) {
                                getRootAdapter()?.loadMoreEnd(true)
                            } else {
                                getRootAdapter()?.loadMoreComplete()
                            }
                        }
                    }
                }
            }
        }

        // Any exception while building the request gives a null service, which is reported below
        // as a failed request.
        val service = try {
            // A missing or non-numeric courseId or chapterId is sent as 0; pageNum and pageSize
            // are always sent as 0.
            HttpManager.projectWorkHttpService?.questionDetail(
                    makeCustomerFrom0IdMap(
                            Pair("courseId",courseId?.toIntOrNull()?:0),
                            Pair("chapterId",chapterId?.toIntOrNull()?:0),
                            Pair("pageNum",0),
                            Pair("pageSize",0)
                    ).also {

                        // The "type" key is added only for fromType 3 or 4.
                        if (fromType == 3 || fromType == 4) {
                            it.put("type", fromType)
                        }

                    }
            )
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }

        try {
            val app = DisposalApp.app
            // If the app reports a lost login and this observer handles API errors, no request is
            // made and ExitException is delivered instead.
            if (app != null && app.isLoginLose && imp.shouldApiHandler) {
                imp.onError(ExitException())
            } else {
                val call: Disposable? = service?.compose(ScheduleObserverTransformer.getInstance())?.subscribe({ imp.onNext(it) }, { imp.onError(it) })

                // A null Disposable means the service was null, so it is reported through onError
                // like a request failure.
                if (call == null) {
                    imp.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(call)
                }
            }
        } catch (e: Exception) {
            imp.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    /**
     * Collects or uncollects the question on the current page; the direction is fixed from the
     * row's state before the request.
     */
    override fun collectTraining() {
        val courseId: String? = bundle()?.getString("courseId")
        val pfsnId = bundle()?.getString("pfsnId")
        val learnId: String? = (DisposalApp.app?.learnInfo)?.learnId
        val item = getRootAdapter()?.getItem(mSelectedPosition)
        // A collected row sends isMark "0" to remove it, otherwise "1" to add it.
        val isCancel: Boolean = item?.row?.collection == 1
        val isMark =if( isCancel) "0" else "1"

        mView?.showLoading()

        val imp = object : ObserverImp<BaseInfo.BaseInfoImpl>() {
            override fun onErr(errCode: Int, errMsg: String) {
                // On failure the view is given back the state from before the request, so the icon
                // matches the unchanged row.
                mView?.refreshCollectState(isCancel)
                mView?.showError(errMsg)
            }

            override fun doNext(model: BaseInfo.BaseInfoImpl) {
                // On success only the local row is flipped; nothing is reloaded.
                item?.row.run {
                    this?.collection = if (isCancel) 0 else 1
                }
                mView?.showError(if (isCancel) "取消收藏" else "收藏成功")
            }
        }

        val service = try {
            // A missing questionId is sent as 0L, and learnId comes from the app's learnInfo, or
            // "" if there is none.
            HttpManager.projectWorkHttpService?.collectTraining(
                    makeCustomerIdMap(
                            Pair("collectId",item?.row?.questionId?:0L),
                            Pair("type","1"),
                            Pair("isMark",isMark),
                            Pair("courseId",courseId?:0L),
                            Pair("learnId", learnId?:""),
                            Pair("pfsnId",pfsnId?:0L)
                    )
            )
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }

        try {
            val app = DisposalApp.app
            if (app != null && app.isLoginLose && imp.shouldApiHandler) {
                imp.onError(ExitException())
            } else {
                val call: Disposable? = service?.compose(ScheduleObserverTransformer.getInstance())?.subscribe({ imp.onNext(it) }, { imp.onError(it) })

                if (call == null) {
                    imp.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(call)
                }
            }
        } catch (e: Exception) {
            imp.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    /**
     * row is the shown Question; selection is filled only by the paging branch of loadTrainingData
     * and stays null elsewhere.
     */
    data class AnalyzeModel(val row: Question, var selection: HashMap<Int, Boolean>? = null)

    /**
     * Holds the questions parsed from the bundle's JSON; once set, later loadTrainingAnalyze calls
     * reuse it even without "data".
     */
    private var mData: MutableList<Question>? = null

    /**
     * Index of the page on screen; collectTraining and every collect-state refresh read the item
     * at this index.
     */
    var mSelectedPosition: Int = 0

    override fun setRootAdapter(rootAdapter: TrainingAnalyzeAdapter?) {
        this.rootAdapter = rootAdapter
    }

    private var rootAdapter: TrainingAnalyzeAdapter? = null
    /**
     * The adapter is built on first use from the bundle: isSubmit is true for type 0, 1 or 2, or
     * when "data" is a SubmitResp. Passing null to setRootAdapter makes the next call build it
     * again.
     */
    override fun getRootAdapter(): TrainingAnalyzeAdapter? {
        if (rootAdapter == null) {
            Debuger.print("==AAA====" +bundle()?.getSerializable("type")+ "================")
            val isSubmit = bundle()?.getSerializable("type") == 2
                    || bundle()?.getSerializable("type") == 0
                    || bundle()?.getSerializable("type") == 1
                    || bundle()?.getSerializable("data") is SubmitResp
            val fromType =bundle()?.getSerializable("fromType") as Int
            rootAdapter = TrainingAnalyzeAdapter(isSubmit,fromType)
        }
        return rootAdapter
    }

    override fun selectPage(position: Int) {
        // Ignores a repeat of the current position and an empty adapter; otherwise it updates the
        // index and pushes that row's collect state.
        if (mSelectedPosition != position && (getRootAdapter()?.realItemCount() ?: 0) != 0) {
            mSelectedPosition = position
            mView?.refreshCollectState(getRootAdapter()?.getItem(mSelectedPosition)?.row?.collection == 1)
        }
    }

    override fun loadTrainingAnalyze() {
        val dataStr: String? = bundle()?.getString("data")

        if (!dataStr.isNullOrEmpty()) {
            val type = object : TypeToken<MutableList<Question>>() {}.type
            // Gson with a TypeToken keeps the generic list type, so the elements come back as
            // Question.
            mData = Gson().fromJson<MutableList<Question>>(dataStr, type)
        }
        if (mData == null) {
            loadTrainingData()
            return
        }

        // Conversion runs in the background and changes the Question objects in place (isCorrect,
        // isSelect) before they are shown.
        doAsync {
            val analyzeData = mutableListOf<AnalyzeModel>()
            mData?.forEach {

                Debuger.print("sss 1- questionName - "+it.questionName)

                it.rightAnswer.split(",").forEach { answer ->
                    if(it.answerInfoList.size>1){
                        it.answerInfoList[answer.toInt() - 1].isCorrect  = 1
                    }
                }
                val data = AnalyzeModel(it)

                Debuger.print("sss 2-0- questionName - "+data.row.questionName)

                if (!it.answerCode.isNullOrEmpty()) {
                    // Chosen options are marked selected: answerCode "2" sets
                    // answerInfoList[1].isSelect.
                    it.answerCode.split(",").forEach { answer ->
                        it.answerInfoList[answer.toInt() - 1].isSelect  = true
                    }
                }

                Debuger.print("======================")
                analyzeData.add(data)
            }

            // The page to jump to after loading; it is -1 when the bundle has no "indexPath".
            var indexPath: Int = bundle()?.getInt("indexPath", -1)?: -1

            uiThread {
                analyzeData.forEachIndexed { index, analyzeModel ->
                    Debuger.print("sss 3-"+index+" - questionName - "+analyzeModel.row.questionName)

                }
                getRootAdapter()?.setNewData(analyzeData)
                val isCollect = getRootAdapter()?.getItem(mSelectedPosition)?.row?.collection == 1
                mView?.refreshCollectState(isCollect)
                // Only a positive index jumps, so 0 keeps the first page. Too large an index is
                // clamped: 5 items with indexPath 8 gives 4.
                if (indexPath > 0) {
                    // The cover hides the jump. It is removed 200 ms after selectPosition, by
                    // sleeping on a background thread and then returning to the UI thread.
                    mView?.fullScreenCover(true)
                    if (analyzeData.size <= indexPath) {
                        indexPath = analyzeData.size - 1
                    }
                    // The extra doAsync/uiThread pair posts the selection to a later UI turn,
                    // after setNewData has been applied.
                    doAsync {
                        uiThread {
                            mView?.selectPosition(indexPath, mSelectedPosition, false)
                            doAsync {
                                Thread.sleep(200)
                                uiThread {
                                    mView?.fullScreenCover(false)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
