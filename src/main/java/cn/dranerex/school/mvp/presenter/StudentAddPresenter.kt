/*
 * Loads the list of students that can be added and fills a lazily built adapter through a
 * pull-to-refresh controller. registerRefresh stores the controller and makes each refresh event
 * reload with type "3", whatever type the first call used. The request builds its parameters with
 * the controller, checks for a lost login, then subscribes through the scheduling transformer and
 * registers the disposable. The gpList of each response goes through finishRefresh, and its
 * callback either replaces or extends the adapter's data.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.R
import cn.dranerex.school.adapter.StudentAddAdapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.StudentSearchResp
import cn.dranerex.school.mvp.contract.StudentAddContract
import cn.dranerex.school.scheduler.DisposalApp
import com.galvebex.baselibrary.utils.Debuger
import io.reactivex.Observable

class StudentAddPresenter : RxPresenter<StudentAddContract.View>(), StudentAddContract.Presenter {

    override var adapter: StudentAddAdapter? = null
        get() {
            if (field == null) {
                field = StudentAddAdapter()
            }
            return field
        }
    //下拉刷新
    private var refreshController: RefreshController? = null

    override fun getStudentList(type: String) {
        mView?.showLoading()
        var sub = object : ObserverImp<StudentSearchResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                // On error the refresh is closed as failed and the message is shown. The loading
                // indicator is not dismissed here.
                refreshController?.finishRefresh(false)
                mView?.showError(errMsg)
            }

            override fun doNext(model: StudentSearchResp) {
                mView?.disMissLoading()
                // Without a registered controller this safe call skips the callback, so the
                // adapter stays unchanged.
                refreshController?.finishRefresh(true, model.gpList) { issucc, result ->
                    if (issucc) {
                        if (null != result) {
                            if (0 == result.size) {
                                // An empty list shows the placeholder layout, and the empty list
                                // is still set as the new data below.
                                adapter?.setEmptyView(R.layout.placeholder_empty_state)
                            }
                        }
                        adapter?.setNewData(result)
                    } else {
                        adapter?.addData(result)
                    }
                }
            }
        }
        var observable: Observable<StudentSearchResp>? = null
        try {
            observable = HttpManager.projectWorkHttpService?.getAddStudentList(makeCustomerIdMap(Pair("type", type), customer = refreshController))
        } catch (e: Exception) {
            Debuger.print(e.toString())
        }
        try {
            /*判断Token过期  */
            if (null != DisposalApp.app && DisposalApp.app!!.isLoginLose && sub.shouldApiHandler) {
                sub.onError(ExitException())
                return
            }

            var some = observable?.compose(ScheduleObserverTransformer.instance)?.subscribe({ sub.onNext(it) }, { sub.onError(it) })
            if (some == null) {
                sub.onError(NullPointerException("请求失败,请检查参数是否正确"))
            } else {
                addSubscribe(some)
            }
        } catch (e: Exception) {
            sub.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    override fun registerRefresh(refreshController: RefreshController) {
        this.refreshController = refreshController
        this.refreshController?.refreshEvent = { _ ->
            getStudentList("3")
        }
    }


}
