/*
 * Declares the order creation contract: the Presenter holds a CreatOrderListAdapter, binds a
 * RefreshController to a RecyclerView and runs the school list, order school list and product
 * search requests, while the View has three Finish callbacks for their nullable responses.
 */
package cn.dranerex.school.mvp.contract

import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.adapter.CreatOrderListAdapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.communication.response.OrderSchoolListResp
import cn.dranerex.school.communication.response.ProductInfoVoResp
import cn.dranerex.school.communication.response.SchoolDataListResp

/**
 * 分店报名的contract
 */
interface CreatOrderContract {
    interface View : BaseContract.BaseView {
        fun getSchoolInfoListFinish(model: SchoolDataListResp?)
        fun getOrderSchoolListFinish(model: OrderSchoolListResp?)
        fun getSearchSchoolInfoListFinish(model: ProductInfoVoResp?)

    }

    interface Presenter : BaseContract.BasePresenter<View> {
        /**
         * Accepts null here, even though getAdapter is declared to return a non-null adapter.
         */
        fun setAdapter(adapter: CreatOrderListAdapter?)
        fun getAdapter(): CreatOrderListAdapter
        fun registerRefresh(refreshController: RefreshController, recyclerView: RecyclerView)
        fun getSchoolInfoList()
        fun getOrderList(type: String , model: String)
        fun getSchoolList(id: String)
        /**
         * All six filters are nullable Strings, so a caller may pass null for any of them, and the
         * View callback for this search takes a ProductInfoVoResp.
         */
        fun getSearchSchoolInfoList(selectSchoolIds: String?, selectMarjorsId: String?, isSupportLoan: String?, productTypeId: String?, productName: String?, productNum: String?)

    }
}
