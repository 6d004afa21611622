/*
 * Shows the exchange records for one sale ID and lets the user start an exchange through the
 * hosting goods detail screen. configView creates and attaches the adapter, initData asks the
 * presenter for the list by saleId, and getExchangeListFinish puts the response body into that
 * same adapter.
 */
package cn.dranerex.school.mvp.controller.fragment

import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.adapter.ExchangeRecordAdapter
import cn.dranerex.school.base.context.BaseFragment
import cn.dranerex.school.communication.response.ExchangeRecordResp
import cn.dranerex.school.mvp.contract.ExchangeRecordContract
import cn.dranerex.school.mvp.controller.activity.GoodsDetailActivity
import cn.dranerex.school.mvp.presenter.ExchangeRecordPresenter

class ExchangeRecordFragment(saleId: String) : BaseFragment<ExchangeRecordContract.View, ExchangeRecordContract.Presenter>(), ExchangeRecordContract.View {

    /**
     * Passed to the presenter in initData, so it must hold the intended ID before data loading
     * starts.
     */
    var saleId: String = saleId

    private var exchangeRecordAdapter: ExchangeRecordAdapter? = null

    override fun initPresenter(): ExchangeRecordContract.Presenter? {
        return ExchangeRecordPresenter()
    }

    override fun configView() {
        exchangeRecordAdapter = ExchangeRecordAdapter()

        // The button below casts the host to GoodsDetailActivity, so this fragment must sit inside
        // that activity, or the click throws ClassCastException.
        requireView().findViewById<RecyclerView>(R.id.rv_show)?.adapter = exchangeRecordAdapter

        // 立即兑换
        requireView().findViewById<TextView>(R.id.tv_exchange_now).setOnClickListener {
            (activity as GoodsDetailActivity).exchangeNow()
        }

        requireView().findViewById<RecyclerView>(R.id.rv_show)?.isNestedScrollingEnabled = false

        // When the adapter holds no items, it shows placeholder_empty_text inside frame_layout
        // instead of rows.
        exchangeRecordAdapter?.setEmptyView(R.layout.placeholder_empty_text, find(R.id.frame_layout) as ViewGroup)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_exchange_record
    }

    override fun initData() {
        mPresenter?.getExchangeList(saleId)
    }

    /**
     * Depends on the adapter created in configView; if the adapter is still null, the ?. call
     * drops the result.
     */
    override fun getExchangeListFinish(model: ExchangeRecordResp?) {
        exchangeRecordAdapter?.setNewData(model?.body)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
