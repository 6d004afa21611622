/*
 * Presenter that sends a user's error report about one question and shows the result. reporting
 * takes the question id from the bundle and derives the error type from the adapter's selected
 * section. It sends these with the detail text through the HTTP service. A lost login is turned
 * into an ExitException, and a missing request is turned into a failure. The adapter is created
 * lazily with a fixed list of four category labels.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.adapter.FeedBackAdapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.entity.BaseInfo
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.mvp.contract.TrainingFeedbackContract
import cn.dranerex.school.scheduler.DisposalApp
import com.galvebex.baselibrary.utils.Debuger
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class TrainingFeedbackPresenter : RxPresenter<TrainingFeedbackContract.View>(),TrainingFeedbackContract.Presenter {
    override fun reporting(detail:String) {
        // When there is no bundle or no "id" key, the id is -1 and is still sent.
        val questionId = bundle()?.getLong("id", -1L) ?: -1L

        Debuger.print("questionId=====${questionId}")
        // Adds 1 to the first key of sectionMap, so key 0 gives 1 and key 2 gives 3. An empty map
        // or a null adapter gives 0 + 1 = 1.
        val errorType = (getAdapter()?.sectionMap?.keys?.firstOrNull()?:0)+1
        mView?.showLoading()
        val imp = object : ObserverImp<BaseInfo.BaseInfoImpl>() {
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }

            // The thank-you text is shown through showError, and then the view is completed.
            override fun doNext(model: BaseInfo.BaseInfoImpl) {
                mView?.showError("感谢您的反馈~ 我们会更加严谨！")
                mView?.complete()
            }
        }

        // If building the call throws, the error is logged and the observable becomes null. This
        // later falls into the null-disposable failure branch.
        val observable: Observable<BaseInfo.BaseInfoImpl>? = try {
            HttpManager.getProjectWorkHttpService()?.errorReporting(
                    mapOf("errorDetail" to detail,
                            "errorType" to errorType,
                            "questionId" to questionId)
            )
        }catch (e:Exception){
            Debuger.print(e.toString())
            null
            }
        try {
            // A lost login is reported as ExitException instead of sending the request
            if (DisposalApp.app?.isLoginLose == true && imp.shouldApiHandler) {
                imp.onError(ExitException())
            } else {
                val disposable: Disposable? = observable?.compose(ScheduleObserverTransformer.instance)
                        ?.subscribe({ imp.onNext(it) }, { imp.onError(it) })
                // The disposable is null when the service or the observable was missing.
                if (disposable == null) {
                    imp.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            // Any exception while subscribing is reported as a NullPointerException, and its stack
            // trace is printed.
            imp.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    private var adapter: FeedBackAdapter? = null
    override fun setAdapter(adapter: FeedBackAdapter) {
        this.adapter = adapter
    }

    /**
     * The four default labels are set only when no adapter was supplied through setAdapter.
     */
    override fun getAdapter(): FeedBackAdapter? {
        if (adapter == null)adapter =  FeedBackAdapter().apply {
            setNewData(arrayListOf("题干有误","答案错误","解析错误","选项错误"))
        }
        return adapter
    }
}
