/*
 * Loads a paged list of mall goods of a chosen type and feeds it into two list adapters, with
 * pull-to-refresh wired through a RefreshController. registerRefresh has to run before results can
 * reach the adapters, because doNext delivers each page, and dismisses loading, only through the
 * controller's finishRefresh callback. goodsType is remembered, so later refresh events re-request
 * the same type.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.adapter.GoodsAdapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.GoodsInfoResp
import cn.dranerex.school.mvp.contract.GoodsContract
import cn.dranerex.school.mvp.contract.TypeListener
import cn.dranerex.school.scheduler.DisposalApp
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils

class GoodsPresenter : RxPresenter<GoodsContract.View>(), GoodsContract.Presenter {
    private var adapter: GoodsAdapter? = null
    private var adapter2: GoodsAdapter? = null
    override fun setAdapter(adapter: GoodsAdapter?) {
        this.adapter = adapter
    }

    /**
     * Creates a GoodsAdapter on first use when none was set and keeps it, so later calls return
     * the same instance; getAdapter2 does the same for adapter2.
     */
    override fun getAdapter(): GoodsAdapter {
        return adapter ?: GoodsAdapter().also { adapter = it }
    }

    override fun setAdapter2(adapter2: GoodsAdapter?) {
        this.adapter2 = adapter2
    }

    override fun getAdapter2(): GoodsAdapter {
        return adapter2 ?: GoodsAdapter().also { adapter2 = it }
    }

    internal var refreshController: RefreshController? = null
    /**
     * Stays 1 until getGoodsList stores a type; refresh events reuse the last stored value.
     */
    private var goodsType = 1

    override fun getGoodsList(goodsType: Int) {
        this.goodsType = goodsType
        mView?.showLoading()

        val observer = object:ObserverImp<GoodsInfoResp>(){
            override fun onErr(errCode: Int, errMsg: String) {
                refreshController?.finishRefresh(false)
                ToastUtils.showShort(errMsg)
                mView?.disMissLoading()
            }

            override fun doNext(model: GoodsInfoResp) {
                // When b is true, both adapters are replaced with t. Otherwise t is appended to
                // the first adapter only.
                refreshController?.finishRefresh(true,model.body) { b, t ->
                    mView?.disMissLoading()
                    if (b) {
                        Debuger.print("=======ccc1=====${t?.size}==========")
                        getAdapter().setNewData(t)
                        getAdapter2().setNewData(t)
                    } else {
                        getAdapter().addData(t)
                        //返回的条数小于每页条数，说明没有更多数据
                        if ((t?.size ?: 0) < (refreshController?.pageSize ?: 0)) {
                            // With pageSize 10 and 4 items returned, 4 < 10, so every item in both
                            // adapters gets mode 1. A null page counts as 0 items, and a null
                            // controller gives a limit of 0, so in that case the check never
                            // passes.
                            getAdapter().data?.forEach { it.mode = 1 }
                            getAdapter().notifyDataSetChanged()
                            getAdapter2().data?.forEach { it.mode = 1 }
                            getAdapter2().notifyDataSetChanged()
                        }
                    }
                }
            }
        }

        // goodsType is sent as a string, and the refresh controller is passed along to
        // makeCustomerIdMap.
        val call = try {
            HttpManager.projectWorkHttpService?.getMallGoodList(
                makeCustomerIdMap("goodsType" to goodsType.toString(), refreshController = refreshController)
            )
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }

        try {

            if (DisposalApp.app?.isLoginLose == true && observer.shouldApiHandler) observer.onError(ExitException())
            else call?.compose(ScheduleObserverTransformer.getInstance())
                ?.subscribe({ observer.onNext(it) }, { observer.onError(it) })?.run { addSubscribe(this) }
                ?: observer.onError(NullPointerException("请求失败,请检查参数是否正确"))

        } catch (e: Exception) {
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    override fun registerRefresh(refreshController: RefreshController, type: TypeListener) {
        this.refreshController = refreshController
        // Each refresh event re-runs getGoodsList with the stored goodsType, then calls the view's
        // refresh as soon as the request has been issued.
        refreshController.setRefreshEvent {
            getGoodsList(goodsType)
            mView?.refresh()
        }
    }
}
