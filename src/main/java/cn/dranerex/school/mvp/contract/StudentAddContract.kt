/*
 * Declares the student search View and Presenter pair. The Presenter holds an optional adapter and
 * registers refresh handling, and each type-filtered list request reports back through
 * getDataFinish.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.adapter.StudentAddAdapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.communication.response.StudentSearchResp

interface StudentAddContract {
interface View : BaseContract.BaseView {
    fun getDataFinish(model: StudentSearchResp)
}

interface Presenter : BaseContract.BasePresenter<View> {
    var adapter: StudentAddAdapter?
    fun registerRefresh(refreshController: RefreshController)
    fun getStudentList(type: String)

}
}
