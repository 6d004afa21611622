/*
 * Runs a question-training screen: it sends answer submissions through the project-work HTTP
 * service's submitAnswer, and it builds the selector list from bundle arguments. Both submit
 * methods follow one sequence. They show loading, then build an ObserverImp whose onErr shows the
 * error message and whose doNext dismisses loading. They build the observable inside a try, so a
 * failure becomes null. They stop with an ExitException when the app reports a lost login.
 * Otherwise they subscribe through the scheduler transformer and pass the disposable to
 * addSubscribe. loadList makes one TrainingSelectorInfo per index, each pre-filled from the
 * bundle's "selector" map.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.adapter.TrainingSelectorAdapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.request.AnswerSubmitReq
import cn.dranerex.school.communication.request.AnswerSubmitReq2
import cn.dranerex.school.communication.response.Question
import cn.dranerex.school.communication.response.QuestionDetailResp
import cn.dranerex.school.communication.response.StringInfoResp
import cn.dranerex.school.communication.response.TrainingSelectorInfo
import cn.dranerex.school.mvp.contract.TrainingSelectorContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger

import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.HashMap

import kotlin.Pair

class TrainingSelectorPresenter : RxPresenter<TrainingSelectorContract.View>(),TrainingSelectorContract.Presenter {

    // Created lazily when no adapter has been set
    override var adapter: TrainingSelectorAdapter? = null
        get() {
            // The getter writes the backing field, so assigning null only causes the next read to
            // build a fresh adapter.
            if (field == null) {
                field = TrainingSelectorAdapter()
            }
            return field
        }

    override fun submitAnswer(
        third: AnswerSubmitReq,
        list: List<QuestionDetailResp.DetailRow>
    ) {
        mView?.showLoading()
        // A missing bundle or key falls back to an empty string when the request map is built
        // below.
        val orderNum = bundle()?.getString("orderNum")
        val observerImp = object :ObserverImp<StringInfoResp>(){
            override fun onErr(errCode: Int,errMsg: String) {
                mView?.showError(errMsg)
            }

            override fun doNext(model: StringInfoResp) {
                mView?.disMissLoading()
            }
        }
        // Any exception while building the request yields null, and so does a null service through
        // the safe call; both are reported at the null-disposable check.
        val finalObservable = try {
            // The request map holds two entries: "ErpAnswerVO" with the answer serialized to JSON,
            // and "orderNum".
            HttpManager.projectWorkHttpService?.submitAnswer(hashMapOf(Pair("ErpAnswerVO", third.toJson()),
                Pair("orderNum", orderNum?:"")))
        }catch (e:Exception){
            Debuger.print(e.toString())
            null
        }
        try {
            // When login is lost and the observer opts into API handling, the ExitException is
            // reported and the method returns without sending anything.
            if (DisposalApp.app?.isLoginLose == true && observerImp.shouldApiHandler) {
                observerImp.onError(ExitException())
                return
            }
            var d: Disposable? = null
            d = finalObservable?.compose(ScheduleObserverTransformer.getInstance<StringInfoResp>())
                ?.subscribe(
                    { observerImp.onNext(it) },
                    { observerImp.onError(it) }
                )
            // A null disposable means no observable was built, and this is reported with the same
            // fixed message as the catch below.
            if (d == null) {
                observerImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
            } else {
                // The disposable is handed to RxPresenter through addSubscribe instead of being
                // dropped.
                addSubscribe(d);
            }
        }catch (e:Exception){
            observerImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    /**
     * Unlike submitAnswer, the map carries only "answerString" and no orderNum. On success it also
     * rewrites the questions and navigates to the result screen.
     */
    override fun submitTrainingResult(third: AnswerSubmitReq2, model2: List<Question>?) {
        mView?.showLoading()
        val map = HashMap<String,Any>()
        map["answerString"] = third.toJson()
        var observerImp =  object : ObserverImp<StringInfoResp>(){
            override fun onErr(errCode: Int,errMsg: String) {
                mView?.showError(errMsg)
            }

            override fun doNext(model: StringInfoResp) {
                Debuger.print("=====SS===${third.toString()}==============")
                mView?.disMissLoading()
                model2?.forEach {
                    // Each question's answerCode is copied into myAnswer, so the result screen
                    // receives the same list objects with myAnswer now equal to answerCode; a null
                    // model2 is passed through as null.
                    it.myAnswer = it.answerCode
                }
                mView?.jumpToResultController(model2)
            }
        }
        val finalObservable = try {
            HttpManager.projectWorkHttpService?.submitAnswer(map)
        }catch (e:Exception){
            Debuger.print(e.toString())
            null
        }
        try {
            if (DisposalApp.app?.isLoginLose == true && observerImp.shouldApiHandler) {
                observerImp.onError(ExitException())
                return
            }
            var d: Disposable? = null
            d = finalObservable?.compose(ScheduleObserverTransformer.getInstance<StringInfoResp>())
                ?.subscribe(
                    { observerImp.onNext(it) },
                    { observerImp.onError(it) }
                )
            if (d == null) {
                observerImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
            } else {
                addSubscribe(d);
            }
        }catch (e:Exception){
            observerImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    /**
     * Example: with size = 3 and selector {1: [0, 2]}, three infos are built, each carrying
     * currentLocation. The one at index 1 holds [0, 2], and the other two are empty.
     */
    override fun loadList(currentLocation:Int){
        val datas = arrayListOf<Any>()
        val listInfo = arrayListOf<TrainingSelectorInfo>()
        var selectMap:HashMap<Int,ArrayList<Int>>? =null
        val size = bundle()?.getInt("size")?:0
        val selector = bundle()?.getSerializable("selector")
        // Only a HashMap is used as the selector. Any other value leaves selectMap null, and every
        // entry then starts empty.
        if (selector is HashMap<*, *>){
            selectMap = selector as HashMap<Int,ArrayList<Int>>
        }
        for (i in 0 until size){
            val info = TrainingSelectorInfo(arrayListOf(),currentLocation)
            if (selectMap!=null && selectMap.containsKey(i)){
                selectMap[i]?.let{info.int.addAll(it)}
            }
            listInfo.add(info)
        }
        // The adapter's contents are replaced wholesale, and earlier selections are kept only if
        // they came back through the bundle.
        adapter?.setNewData(listInfo)
    }

}
