/*
 * Shows a goods list for one type in the layout's RecyclerView, with loading and refresh handled
 * by GoodsPresenter. configView must run first, because it takes the presenter's adapter, wires
 * item taps and the empty view, and registers the optional refresh layout and the TypeListener
 * with the presenter. initData and setData then ask the presenter to load a type. A tap opens
 * either a notice dialog or GoodsDetailActivity.
 */
package cn.dranerex.school.mvp.controller.fragment

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.EventbusBean.ShoppingRefreshBean
import cn.dranerex.school.R
import cn.dranerex.school.adapter.GoodsAdapter
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.context.BaseFragment
import cn.dranerex.school.communication.response.GoodsInfoResp
import cn.dranerex.school.mvp.contract.GoodsContract
import cn.dranerex.school.mvp.contract.TypeListener
import cn.dranerex.school.mvp.controller.activity.GoodsDetailActivity
import cn.dranerex.school.mvp.controller.dialog.CustomDialog
import cn.dranerex.school.mvp.presenter.GoodsPresenter
import com.galvebex.baselibrary.adapter.BaseQuickAdapter
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.isDoubleClick
import com.galvebex.baselibrary.views.refresh.SmartStateRefreshLayout
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.internals.AnkoInternals

class GoodsFragment(
    var type: Int = 0
    , val smartRefreshLayout: SmartStateRefreshLayout?
    , val tyepListener: TypeListener
) : BaseFragment<GoodsContract.View, GoodsContract.Presenter>(), GoodsContract.View {

    /**
     * The adapter returned by the presenter's getAdapter; it is the only adapter attached to the
     * RecyclerView.
     */
    var goodsAdapter: GoodsAdapter? = null
    /**
     * The second adapter from the presenter is kept in this field only and is not bound to any
     * view here.
     */
    var goodsAdapter2: GoodsAdapter? = null


    override fun initPresenter(): GoodsPresenter = GoodsPresenter()

    override fun configView() {
        goodsAdapter = mPresenter?.getAdapter()
        goodsAdapter2 = mPresenter?.getAdapter2()
        find<RecyclerView>(R.id.recycler_view)?.run {
            // The !! makes configView throw if the presenter is missing or returns a null adapter.
            this@GoodsFragment.goodsAdapter!!.setOnItemChildClickListener(object :
                BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    var posi = position
                    // Adapter positions count header rows, so one is subtracted when any header
                    // exists: with a header, tapping position 3 reads item 2. Only one row is
                    // removed, however many headers there are.
                    if (adapter.headerLayoutCount > 0) {
                        posi = position - 1
                    }
                    // Taps that come in quick succession are dropped before any dialog or screen
                    // opens.
                    if (isDoubleClick()!!) {
                        return
                    }
                    Debuger.print("setItemClick" + posi + "  posi:" + position)
                    when (view.id) {
                        else -> {
                            val data: GoodsInfoResp? =
                                adapter.getItem(posi) as? GoodsInfoResp
                            // An item with sales status "1" shows only the dialog. A null item
                            // fails this test and falls through to navigation.
                            if (data?.salesStatus == "1") {
                                CustomDialog.Builder(activity!!)
                                    .setContentView(R.layout.dialog_goods_tint)
                                    .setCancelable(true)
                                    .show()

                                return;
                            }
                            // Extras for GoodsDetailActivity under the keys salesId and salesType;
                            // both are null if the item lookup failed.
                            val params = arrayOf<Pair<String, Any?>>(
                                "salesId" to data?.salesId,
                                "salesType" to data?.salesType
                            )
                            Debuger.print(
                                "跳转页面：" + GoodsDetailActivity::class.simpleName
                                        + ",参数:" + mapOf(*params).toString()
                            )
                            val context: Context? = this@GoodsFragment.activity
                            // Navigation is skipped while the fragment is detached, since there is
                            // then no Context to build the Intent.
                            if (context != null) {
                                RxActivityResult.on(this@GoodsFragment)
                                    .startIntent(
                                        AnkoInternals.createIntent(
                                            context,
                                            GoodsDetailActivity::class.java,
                                            params
                                        )
                                    )
                                    .subscribe(Consumer {
                                        val data = it.data()
                                        val resultCode = it.resultCode()
                                        val targetUI = it.targetUI()
                                    })
                            }
                        }
                    }
                }
            })
            // The placeholder is inflated with the RecyclerView itself as its parent, and the
            // adapter shows it while it holds no items.
            this@GoodsFragment.goodsAdapter?.setEmptyView(
                R.layout.placeholder_empty_state,
                find<ViewGroup>(R
                    .id.recycler_view)
            )

            adapter = this@GoodsFragment.goodsAdapter
        }

        // Load-more is switched on only when a refresh layout was passed in; otherwise
        // RefreshController receives null.
        smartRefreshLayout?.run {
            setEnableLoadMore(true)
            this
        }
        mPresenter?.registerRefresh(RefreshController(smartRefreshLayout), tyepListener)
    }

    override fun initData() {
        mPresenter?.getGoodsList(type)
    }

    /**
     * The given type goes to the presenter without being stored in type, so a later initData still
     * uses the constructor value.
     */
    fun setData(type: Int) {
        mPresenter?.getGoodsList(type)
    }

    /**
     * Does not reload here; it posts ShoppingRefreshBean(true) so that an EventBus subscriber does
     * the refresh.
     */
    override fun refresh() {
        Debuger.print("=======SSSSSSSSSSS===============")
        EventBus.getDefault().post(ShoppingRefreshBean(true))
    }

    override fun getLayoutId(): Int = R.layout.fragment_goods

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {

        const val GOODS_INFO = "goods_info"
        const val JD_SHOPPING_MALL = 5
        const val OWN_SHOPPING_MALL = 1
    }

}
