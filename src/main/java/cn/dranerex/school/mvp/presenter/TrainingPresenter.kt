/*
 * Drives a question-practice screen by loading pages of questions into a TrainingRootAdapter. It
 * tracks the selected page, a per-second elapsed counter and each question's favourite flag, and
 * builds an AnswerSubmitReq2 from the adapter's recorded selections. Launch parameters are read
 * from bundle() on every call. The RefreshController supplies paging and calls back into
 * loadTrainingData, and all requests go through applyApi. mSelectedPosition, currentPeriod and
 * disposableTimer are shared across methods: each fresh load restarts the timer that feeds
 * currentPeriod, which submitTrainingReq turns into times and a duration before
 * submitTrainingResult sends the request.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.adapter.TrainingRootAdapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.entity.BaseInfo
import cn.dranerex.school.base.ext.makeCustomerFrom0IdMap
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.request.AnswerSubmitReq2
import cn.dranerex.school.communication.request.BdsLearnSubmitQuestionAnswer
import cn.dranerex.school.communication.response.AnswerInfo
import cn.dranerex.school.communication.response.IntBodyInfoResp
import cn.dranerex.school.communication.response.Question
import cn.dranerex.school.communication.response.QuestionDetailResp2
import cn.dranerex.school.communication.response.StringInfoResp
import cn.dranerex.school.mvp.contract.TrainingContract
import cn.dranerex.school.scheduler.DisposalApp
import cn.dranerex.school.utils.SafeLocalData
import com.google.gson.Gson
import com.galvebex.baselibrary.utils.Debuger
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.threeten.bp.format.DateTimeFormatter

class TrainingPresenter :RxPresenter<TrainingContract.View>(), TrainingContract.Presenter{
    /**
     * Held here and created lazily by getRootAdapter, so callers should go through that getter
     * rather than this field.
     */
    private var rootAdapter: TrainingRootAdapter? = null
    /**
     * Set by registController; while null, loads behave as preloads (no loading indicator) and
     * page size falls back to 0.
     */
    var refreshController: RefreshController?=null

    override fun selectPage(position: Int) {
        // Re-selecting the current page, or selecting while nothing is loaded, leaves the header
        // untouched.
        if (mSelectedPosition == position) return
        if ((getRootAdapter()?.realItemCount() ?: 0) == 0) return
        mSelectedPosition = position
        val item = getRootAdapter()?.getItem(mSelectedPosition)
        mView?.refreshCollectState(item?.collection==1)
        // Type codes 1 to 8 map to labels; a missing or non-numeric code falls to the unknown-type
        // label.
        mView?.refreshDescType(when(item?.type?.toIntOrNull()){
            1-> "单选"
            2-> "多选"
            3-> "判断题"
            4-> "填空题"
            5-> "问答题"
            6-> "论述题"
            7-> "案例分析"
            8-> "名词解释"
            else-> "未知题型"
        }.toString())
    }

    override fun loadTrainingData() {
        // Without a "type" extra there is nothing to query, so the method returns before any view
        // or network change.
        val type = bundle()?.getInt("type", -1)?:-1
        val questionType=bundle()?.getInt("questionType", -1)?:-1
        if (type==-1) return
        val courseId = bundle()?.getString("courseId")
        val chapterId = bundle()?.getString("chapterId")
        val sectionId = bundle()?.getString("sectionId")
        // A refresh driven by the controller's preload skips the blocking loading indicator.
        val isPreload = refreshController?.isPreload ?: true
        if (!isPreload) mView?.showLoading()
        mView?.refreshTimer("00:00")
        val limit = bundle()?.getBoolean("limit", false) ?: false
        val observer = object : ObserverImp<QuestionDetailResp2>() {
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
                refreshController?.finishRefresh(false)
            }

            override fun doNext(model: QuestionDetailResp2) {
                Debuger.print("刷题接口返回结果",Gson().toJson(model))
                mView?.disMissLoading()
                val temp=ArrayList<Question>()
                // The callback's flag tells a fresh first page (replace data, reset selection and
                // timer) from a load-more page (append only).
                refreshController?.finishRefresh(true, model.questionList) { reFresh, recordList ->
                    if (reFresh) {
                        // Selection returns to the first question because the previous list has
                        // just been replaced.
                        mSelectedPosition=0
                        getRootAdapter()?.setNewData(recordList)
                        val data = getRootAdapter()?.getItem(mSelectedPosition)
                        val collect = data?.let {
                            it.collection == 1
                        } ?: false
                        var realType=data?.type?.toIntOrNull()
                        var typeName=when(realType){
                            1-> "单选题"
                            2-> "多选题"
                            3-> "判断题"
                            4-> "填空题"
                            5-> "问答题"
                            6-> "论述题"
                            7-> "案例分析"
                            8-> "名词解释"
                            else-> "未知题型"
                        }
                        mView?.refreshCollectState(collect)
                        mView?.refreshDescType(typeName.toString())
                        //计时
                        disposableTimer?.dispose()
                        disposableTimer=null
                        // interval emits 0, 1, 2… one second apart, so currentPeriod lags the real
                        // elapsed seconds by one.
                        disposableTimer = Observable.interval(1, TimeUnit.SECONDS).subscribe {
                            val last=it
                            // Each tick is pushed onto the UI thread before the shared counter and
                            // the view are updated.
                            doAsync {
                                uiThread {
                                    currentPeriod=last
                                    // Example: last = 3725 gives 1 h, 2 min, 5 s and prints
                                    // "01:02:05"; last = 65 gives "01:05" because the hour part is
                                    // dropped when it is zero.
                                    val theHour = (last / 3600)
                                    val theMinute =( last % 3600) / 60
                                    val theSecond = (last % 3600) % 60
                                    val time =
                                            if (theHour<=0) String.format("%02d:%02d", theMinute, theSecond)
                                            else String.format("%02d:%02d:%02d", theHour, theMinute, theSecond)
                                    mView?.refreshTimer(time)
                                }
                            }
                        }
                    } else {
                        getRootAdapter()?.addData(recordList)
                    }
                    val realSize = recordList?.size ?: 0
                    mView?.refreshLocation(realSize, 1)
                    //load more
                    val preLoadNumBefore=(refreshController?.pageSize ?: 0)
                    // A page shorter than the requested size means the server has no more, so
                    // load-more is closed for good.
                    if (realSize < preLoadNumBefore){
                        getRootAdapter()?.loadMoreEnd(true)
                    } else getRootAdapter()?.loadMoreComplete()
                    var lastQuestionIndex=0
                    if (!(model.lastQuestionId.isNullOrEmpty())){
                        model.questionList?.indices!!.forEach {
                            if (model.questionList!![it].questionId==model.lastQuestionId.toLong())
                                lastQuestionIndex=it
                        }
                        Debuger.print("=====\$${model.lastQuestionId}=========$lastQuestionIndex=====${model.questionList}===")
                    }

                }

            }
        }
        val apiMethod = {
            val service = HttpManager.projectWorkHttpService
            Debuger.print("$courseId==========aa${type}=======")
            // A limited set asks for its own page; otherwise the controller's page (counted from 0
            // here), so that each load-more asks for the next one.
            val pageNum = if (limit) bundle()?.getInt("limitPage", 0) ?: 0 else (refreshController?.pageNum ?: 1) - 1
            val pageSize = if (limit) bundle()?.getInt("limitSize", 0) ?: 0 else refreshController?.pageSize ?: 0
            service?.run {
                // Type 1 queries by chapter; every other type queries the whole course filtered by
                // questionType.
                if (type==1) {
                    val map = arrayOf<Pair<String, Any>>(
                            "courseId" to (courseId?.toIntOrNull() ?: 0),
                            "chapterId" to (chapterId?.toIntOrNull() ?: 0),
                            "pageNum" to pageNum,
                            "pageSize" to pageSize
                    )
                    questionDetail(makeCustomerFrom0IdMap(map))
                }else{
                    val map = arrayOf<Pair<String, Any>>(
                            "courseId" to (courseId?.toIntOrNull() ?: 0),
                            "questionType" to questionType,
                            "pageNum" to pageNum,
                            "pageSize" to pageSize
                    )
                    questionDetail(makeCustomerFrom0IdMap(map))
                }
            }
        }
        applyApi(apiMethod, observer)
    }

    /**
     * Asks the server for a question id tied to the current launch parameters and, if one is
     * returned, opens a dialog at that question's position.
     */
    override fun loadQuesetionDataRate() {
        val type = bundle()?.getInt("type", -1)?:-1
        if (type==-1) return
            val courseId =bundle()?.getString("courseId")
            val myCourseId =bundle()?.getString("myCourseId")
            val chapterId =bundle()?.getString("chapterId")
            val sectionId =bundle()?.getString("sectionId")
            val _courseId=if (courseId.isNullOrEmpty()) "0" else courseId
            val _chapterId=if (chapterId.isNullOrEmpty()) "0" else chapterId
            val _sectionId=if (sectionId.isNullOrEmpty()) "0" else sectionId
            // Builds the question sign as type-course-chapter-section-0-limitSize, with blank ids
            // replaced by "0". Example: type 1, course "12", no chapter or section and limitSize
            // 20 give "1-12-0-0-0-20".
            val o=type.toString()+"-"+_courseId+"-"+_chapterId+"-"+_sectionId+"-"+"0"+"-"+(bundle()?.getInt("limitSize", 0) ?: 0)
            val observer = object : ObserverImp<IntBodyInfoResp>(){
                override fun onErr(errCode: Int, errMsg: String) {
                    mView?.showError(errMsg)
                }

                override fun doNext(model: IntBodyInfoResp) {
                    Debuger.print("==========${model.data}============")
                     // A returned value of 0 means there is no question to point to, so no dialog
                     // is shown.
                     when(model.data){
                         0-> Unit
                        else -> {
                             // 查找返回的题目id所在位置
                             val reocrd=getRootAdapter()?.data
                             var index=0
                             // If the id is not among the loaded questions the index stays 0; if
                             // it appears twice, the last match wins.
                             reocrd?.indices!!.forEach { _i->
                                 if (reocrd[_i].questionId==model.data?.toLong()){
                                     index=_i
                             } }

                            mView?.showDialog1(index)
                         }
                     }
                }
        }
        val apiMethod = {
            HttpManager.projectWorkHttpService?.getQuestionRate(makeCustomerIdMap(arrayOf("questionSign" to o)))
        }
        applyApi(apiMethod, observer)

    }

    /**
     * Returns a new list holding the adapter's items, so callers can change the list without
     * changing the adapter's.
     */
    override fun fullData(): ArrayList<Question> {
        val temp=ArrayList<Question>()
        getRootAdapter()?.data?.let {
            temp.addAll(it)
        }
        return temp
    }

    /**
     * The view is told both the new and the previous position before the field is updated, so it
     * can redraw both.
     */
    override fun compareSelector(index: Int) {
        if (index == mSelectedPosition) return
        mView?.selectPosition(index, mSelectedPosition, false)
        mSelectedPosition=index
    }

    override fun previewChapter() {
        // Only positions with at least one selection are passed on, each with its own copy of the
        // selection set.
        val needData = HashMap<Int, ArrayList<Int>>()
        getRootAdapter()?.selectedStateList?.forEach { (key, value) ->
            if (!value.isEmpty()){
                val temp=ArrayList<Int>()
                temp.addAll(value)
                needData[key]=temp
            }
        }
        mView?.jumpToAnswerSelector(needData, getRootAdapter()?.realItemCount()?:0)
    }

    /**
     * Toggles the favourite flag of the question at mSelectedPosition.
     */
    override fun collectTraining() {
        val data = getRootAdapter()?.getItem(mSelectedPosition)
        val isCollect = data?.let {
            it.collection == 1
        } ?: false
        val statusId = data?.questionId ?: 0L
        // isMark is 1 to add a favourite and 0 to remove it, the opposite of the current state.
        val o = if (!isCollect) 1L else 0L
        bundle()?.getString("majorId")
        val courseId = bundle()?.getString("courseId")
        val pfsnId = DisposalApp.app?.learnInfo?.pfsnId
        val learnId = DisposalApp.app?.learnInfo?.learnId
        Debuger.print("====aa=====${courseId}====${pfsnId}=========")
        mView?.showLoading()
        val observer = object : ObserverImp<BaseInfo.BaseInfoImpl>() {
            override fun onErr(errCode: Int, errMsg: String) {
                // On failure the view is put back to the state from before the tap.
                mView?.refreshCollectState(isCollect)
                mView?.showError(errMsg)
            }

            override fun doNext(model: BaseInfo.BaseInfoImpl) {

                // The local flag changes only after the server accepts, so later page switches
                // show the confirmed state.
                data?.collection=if (!isCollect) 1 else 0
                mView?.showError( if (!isCollect) "收藏成功" else "取消收藏")
            }
        }
        val apiMethod =
                { HttpManager.projectWorkHttpService?.collectTraining(
                        makeCustomerIdMap(arrayOf("collectId" to statusId,
                                "type" to "1",
                                "isMark" to o,
                                "learnId" to (learnId?:""),
                                "courseId" to (courseId?:0L),
                                "pfsnId" to (pfsnId?:0L)
                        ))
                ) }
        applyApi(apiMethod, observer)
    }

    /**
     * Returns (number of answered questions that were kept, total loaded, request or null). The
     * request is null when nothing was answered or no "type" extra exists.
     */
    override fun submitTrainingReq(): Triple<Int, Int, AnswerSubmitReq2?> {
        val temp = ArrayList<Question>()
        val itemObj=getRootAdapter()?.getItem(mSelectedPosition)
        val itemPacket=getRootAdapter()?.data
        getRootAdapter()?.selectedStateList?.forEach { (key, value) ->
            if (getRootAdapter() ==null) return@forEach
            Debuger.print( "=========$key=============")
            // Skips empty selections and positions beyond the loaded items.
            if (!value.isEmpty()&&getRootAdapter()?.realItemCount()?:0>key){
                // A clone is edited for the request so that its answer list can be cut down
                // without touching the displayed question.
                var newItemMateral=getRootAdapter()?.getItem(key)?.clone()?:return@forEach
                val realSelector = StringBuilder()
                // Selections are sorted and shifted to 1-based, so {2, 0} becomes the answer code
                // "1,3".
                value.sorted().forEach {
                    realSelector.append((it+1).toString()).append(",")
                }
                // The adapter's own item also gets the answer code; the correctness check further
                // down reads it.
                itemPacket?.get(key)?.answerCode= realSelector.substring(0,realSelector.length-1)
                newItemMateral.answerCode=realSelector.substring(0,realSelector.length-1)

                val questionType = newItemMateral.type?.toIntOrNull()
                //1：单选 2：多选 3：判断 4：填空 5：问答 6：论述 7 案例分析 8名词解释
                when (questionType) {
                    1 -> {
                        val result = HashMap<Int, AnswerInfo>()
                        val randomAnswerList = newItemMateral.answerInfoList.asIterable()
                        // Only options whose 1-based position is in the selection set are kept in
                        // the submitted answer list.
                        randomAnswerList.forEachIndexed { index, answerInfo ->
                            // 1-> 0  2->1
                            if (value.contains(index +1)) result[index] = answerInfo
                        }
                        val newAnswerList = ArrayList<AnswerInfo>()
                        result.forEach { (_, u) ->
                            newAnswerList.add(u)
                        }
                        newItemMateral.answerInfoList = newAnswerList
                    }
                    2 -> {
                        val result = HashMap<Int, AnswerInfo>()
                        val randomAnswerList = newItemMateral.answerInfoList.asIterable()
                        randomAnswerList.forEachIndexed { index, answerInfo ->
                            if (value.contains(index +1)) result[index] = answerInfo
                        }

                        val newAnswerList = ArrayList<AnswerInfo>()
                        result.forEach { (_, u) ->
                            newAnswerList.add(u)
                        }
                        newItemMateral.answerInfoList = newAnswerList

                    }
                    3 -> {
                        val result = ArrayList<AnswerInfo>()
                        // For true/false questions, a first selection of 1 is sent as select 0
                        // with marker "0", and any other value as 1 with "1".
                        var rightSelectType=if (value.first()==1) "0" else "1"
                        var select=if (value.first()==1) 0 else 1
                        result.add(AnswerInfo(0,"",select,false,rightSelectType,"0"))

                        newItemMateral.answerInfoList = result
                    }
                    in 4..8->{
                    }
                    else -> return@forEach
                }

                temp.add(newItemMateral)}
        }

        if (temp.size==0){
            return Triple(0,getRootAdapter()?.realItemCount()?:0,null)
        }
        val type = bundle()?.getInt("type", -1)?:-1
        val questionType=bundle()?.getInt("questionType", -1)?:-1
        if (type==-1){
            return Triple(temp.size,getRootAdapter()?.realItemCount()?:0,null)
        }
        val courseId = bundle()?.getString("courseId")
        val pfsnId = bundle()?.getString("pfsnId")
        val courseSchedule = bundle()?.getString("learnId")
        val chapterId = bundle()?.getString("chapterId")
        val sectionId = bundle()?.getString("sectionId")
        val _courseId=if (courseId.isNullOrEmpty()) "0" else courseId
        val _chapterId=if (chapterId.isNullOrEmpty()) "0" else chapterId
        val _sectionId=if (sectionId.isNullOrEmpty()) "0" else sectionId
        // Whole minutes spent, with a floor of 1 below: 150 s gives 2, and 45 s gives 0, which is
        // sent as 1.
        val duration = (currentPeriod / 60.0).toInt()
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        val time =SafeLocalData.nowTime()
        val realformatterEndTime=formatter.format(time)
        // The start time is the current time minus the elapsed seconds. Both times are formatted
        // and parsed again with SimpleDateFormat to get epoch milliseconds.
        val realformatterStartTime=formatter.format(time.minusSeconds(currentPeriod))
        val simpleDateFormat =  SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val startTime = simpleDateFormat.parse(realformatterStartTime)
        val startTimemillisecond = startTime.time
        val endTime = simpleDateFormat.parse(realformatterEndTime)
        val endTimemillisecond = endTime.time
        val realDuration=when(duration){
            0-> 1
            else-> duration
        }
        val o=type.toString()+"-"+_courseId+"-"+_chapterId+"-"+_sectionId+"-"+"0"+"-"+(bundle()?.getInt("limitSize", 0) ?: 0)
        Debuger.print("=========$o==========${itemObj?.questionId}===")

        val answerDetailsList = ArrayList<BdsLearnSubmitQuestionAnswer>()

        // Every loaded question is reported, not only the answered ones. It counts as correct only
        // when its answer code is non-empty and equals rightAnswer, and isCorrect is updated on
        // the item as well.
        itemPacket?.forEach {
            if (!(it.answerCode.isNullOrEmpty())&&it.answerCode==it.rightAnswer){ it.isCorrect=1
                answerDetailsList.add(BdsLearnSubmitQuestionAnswer(
                        it.questionId.toString(),
                        it.answerCode,
                        it.rightAnswer,
                        true,
                        ""))
            }else{it.isCorrect=0
                answerDetailsList.add(
                        BdsLearnSubmitQuestionAnswer(
                                it.questionId.toString(),
                                it.answerCode,
                                it.rightAnswer,
                                false,
                                "")
                )
            }


        }
        Debuger.print("========$temp==============")
        // Type 1 requests carry the chapter id and question type 0; others carry the launch
        // questionType and an empty chapter.
        var req =if (type==1) AnswerSubmitReq2(System.currentTimeMillis().toString(),_courseId,pfsnId,getRootAdapter()?.itemCount!!,0,_chapterId,courseSchedule,"",startTimemillisecond.toString(),endTimemillisecond.toString(),"${itemObj?.questionId}",realDuration.toString(),answerDetailsList)
        else AnswerSubmitReq2(System.currentTimeMillis().toString(),_courseId,pfsnId,getRootAdapter()?.itemCount!!,questionType,"",courseSchedule,"",startTimemillisecond.toString(),endTimemillisecond.toString(),"${itemObj?.questionId}",realDuration.toString(),answerDetailsList)

        // The raw second count travels with the request alongside the rounded minute duration.
        req.originDuration=currentPeriod
        return Triple(temp.size,getRootAdapter()?.realItemCount()?:0,req)
    }

    override fun onViewFinished() {
        // The timer is stopped before the base class finishes the view so no tick reaches a
        // finished view.
        disposableTimer?.dispose()
        disposableTimer=null
        super.onViewFinished()
    }

    /**
     * 提交答题结果
     */
    override fun submitTrainingResult(third: AnswerSubmitReq2) {
        mView?.showLoading()
        // The whole request is sent as one JSON string field.
        val map = mapOf<String,Any>(
                "answerString" to third.toJson()
        )
        val observer = object : ObserverImp<StringInfoResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }

            override fun doNext(model: StringInfoResp) {
                Debuger.print("=====SS===$third==============")
                mView?.disMissLoading()
                // After a successful submit the elapsed counter stops, since the session is over.
                disposableTimer?.dispose()
                disposableTimer=null
                val recordList: MutableList<Question>? = null
                val temp=ArrayList<Question>()
                // The submitted code is copied into myAnswer on each item before the list is
                // handed to the result screen.
                getRootAdapter()?.data?.forEach {
                    it.myAnswer=it.answerCode
                }

                    mView?.jumpToResultController(getRootAdapter()?.data)


            }
        }
        val apiMethod = {
            HttpManager.projectWorkHttpService?.run{
                submitAnswer(map)}
            }

        applyApi(apiMethod, observer)
    }

    override fun setRootAdapter(rootAdapter: TrainingRootAdapter?) {
        this.rootAdapter = rootAdapter
    }
    /**
     * Elapsed-timer tick count in seconds, read by submitTrainingReq.
     */
    var currentPeriod=0L
    /**
     * Index of the question currently on screen; it starts at 0 and is reset to 0 on each fresh
     * load.
     */
    var mSelectedPosition = 0
    override fun getRootAdapter(): TrainingRootAdapter? {
        if (rootAdapter==null){
            // The adapter's callback passes position i, and the view receives i + 1 as the new
            // position and i as the old one.
            rootAdapter= TrainingRootAdapter{i-> this@TrainingPresenter.mView?.selectPosition(i+1,i)}
        }
        return rootAdapter

    }
    var disposableTimer:Disposable?=null
    override fun registController(refreshController: RefreshController) {
        this.refreshController=refreshController
        // Refresh and load-more both re-run loadTrainingData, which reads the controller's current
        // pageNum.
        refreshController.refreshEvent = {
            loadTrainingData()
        }
    }

    // 执行请求并把订阅交给当前 presenter 管理
    private fun <T> applyApi(apiMethod: () -> Observable<T>?, observer: ObserverImp<T>) {
        // An exception while building the call is logged and treated as having no request.
        val observable = try {
            apiMethod()
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // When the login has been lost, observers that opt in get an ExitException and no
            // request is made.
            if (DisposalApp.app?.isLoginLose == true && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                val disposable = observable
                        ?.compose(ScheduleObserverTransformer.instance as ObservableTransformer<T, T>)
                        ?.subscribe({ observer.onNext(it) }, { observer.onError(it) })
                // A null disposable means there was no observable, which is reported as a request
                // failure.
                if (disposable == null) {
                    observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    // The subscription is handed to the presenter through addSubscribe.
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            // Any exception while composing or subscribing reaches the observer as the same
            // request-failed error.
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }
}
