/*
 * Loads the course material list for one product and shows it in a LearnMaterialAdapter, which is
 * created on demand unless one was set. loadResource builds the query from makeCustomerIdMap plus
 * the productId and runs it through ScheduleObserverTransformer. Results and failures go into an
 * ObserverImp: doNext dismisses loading and replaces the adapter data, and onErr shows the error
 * message.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.adapter.LearnMaterialAdapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.MajorMaterialResp
import cn.dranerex.school.mvp.contract.LearnMaterialContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger

import io.reactivex.disposables.Disposable

class LearnMaterialPresenter
    : RxPresenter<LearnMaterialContract.View>(),LearnMaterialContract.Presenter{

    private var adapter: LearnMaterialAdapter? = null
    override fun setAdapter(adapter: LearnMaterialAdapter) {
        this.adapter = adapter
    }

    // Returns the set adapter, or creates one and keeps it so later calls share the same instance.
    override fun getAdapter(): LearnMaterialAdapter =adapter?:LearnMaterialAdapter().also { adapter = it }

    override fun loadResource(productId: Int) {
        //请求接口获取课程数据
        val imp = object : ObserverImp<MajorMaterialResp>() {
            /**
             * 错误异常
             */
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }

            override fun doNext(model : MajorMaterialResp) {
                mView?.disMissLoading()
                // setNewData replaces every row with courseDataList rather than appending.
                getAdapter().setNewData(model.courseDataList)
            }

        }
        //加载网络请求
        val observable = try {
            HttpManager.projectWorkHttpService?.queryDataByProduct(
                    makeCustomerIdMap(Pair("productId",productId)))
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
                    // Handed to addSubscribe from the RxPresenter base, which keeps it for this
                    // presenter.
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            imp.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }
}
