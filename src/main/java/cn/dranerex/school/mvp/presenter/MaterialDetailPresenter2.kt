/*
 * Loads the material list for the courseId and learnId taken from the bundle and merges the stored
 * download records into each item. It counts finished downloads, reports finished and total to the
 * view, and hands the list to the adapter. dataList keeps the same item objects the adapter shows,
 * so refreshView can later update their progress by resource name. Until a load succeeds, dataList
 * is null and refreshView changes nothing.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.adapter.MaterialListAdapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.base.http.downloadfile.DbDownUtil
import cn.dranerex.school.base.http.downloadfile.DownInfo
import cn.dranerex.school.base.http.downloadfile.DownState
import cn.dranerex.school.communication.response.MaterialBody2
import cn.dranerex.school.mvp.contract.MaterialDetailContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger

import io.reactivex.disposables.Disposable

class MaterialDetailPresenter2 : RxPresenter<MaterialDetailContract.View>(), MaterialDetailContract.Presenter {
    private var adapter: MaterialListAdapter? = null
    private var filter = 0
    private var filter2 = 0
    private var dataList: List<MaterialBody2>? = null

    override fun setAdapter(adapter: MaterialListAdapter?) {
        this.adapter = adapter
    }

    /**
     * The adapter is created lazily on first use when none was set.
     */
    override fun getAdapter(): MaterialListAdapter? {
        if (this.adapter == null) {
            adapter = MaterialListAdapter()
        }
        return adapter
    }

    override fun loadMaterail() {
        // Missing ids stay null here and become the text "null" when toString() is called on them
        // in the request map.
        val courseId = bundle()?.getString("courseId")
        val learnId = bundle()?.getString("learnId")
        mView?.showLoading()
        val imp = object : ObserverImp<MaterialBody2>() {
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }

            override fun doNext(model: MaterialBody2) {
                // The count is reset on each load so it does not add up across reloads.
                filter = 0
                dataList = model.body
                dataList?.forEach {
                    // A stored record is found only if it was saved under this full URL: a fixed
                    // host followed by the item's resourceUrl.
                    val downInfo = DbDownUtil.getInstance().queryDownByUrl("https://static.school-resources.example/${it.resourceUrl}")
                    if (downInfo != null) {
                        it.downState = downInfo.stateInte//表示当前的下载状态
                        it.readLength = downInfo.readLength//当前下载的进度
                        it.countLength = downInfo.countLength//总进度
                        it.savePath = downInfo.savePath//当前保存路径
                    }
                    // For example, with three items of which two are FINISH, the view receives
                    // getDataFinish(2, 3).
                    if (it.downState == DownState.FINISH.state) {
                        ++filter
                    }
                }
                mView?.getDataFinish(filter, model.body?.size!!)
                mView?.disMissLoading()
                getAdapter()?.setNewData(model.body!!)
            }
        }
        val observable = try {
            HttpManager.projectWorkHttpService
                    ?.loadMaterialDetail(makeCustomerIdMap("courseId" to courseId.toString(), "learnId" to learnId.toString()))
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }

        try {
            // If the app reports a lost login and the observer opts into API handling, it fails
            // with ExitException and no request is sent.
            if (DisposalApp.app != null && DisposalApp.app!!.isLoginLose() && imp.shouldApiHandler) {
                imp.onError(ExitException());
            } else {
                val dispo: Disposable? = observable?.compose(ScheduleObserverTransformer.getInstance())?.subscribe({ imp.onNext(it) }, { imp.onError(it) })
                // A null observable, from a missing service or a failed build, gives a null
                // disposable, which is reported as an error.
                if (dispo == null) {
                    imp.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(dispo);
                }
            }
        } catch (e: Exception) {
            imp.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    /**
     * Rows are matched by resourceName. index is the position in dataList, which is the same list
     * given to the adapter, so notifyItemChanged targets the row shown on screen.
     */
    @Synchronized
    fun refreshView(downInfo: DownInfo) {
        var index = 0
        dataList?.forEach {

            if (it.resourceName == downInfo.name) {
                it.downState = downInfo.stateInte//表示当前的下载状态
                it.readLength = downInfo.readLength//当前下载的进度
                it.countLength = downInfo.countLength//总进度
                it.savePath = downInfo.savePath//当前保存路径
                getAdapter().let { it?.notifyItemChanged(index) }
            }

            index++
        }
    }
}
