/*
 * Binds the study report detail view to RxPresenter, adding no methods of its own.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.mvp.contract.ReportStudyDetailContract

class ReportStudyDetailPresenter : RxPresenter<ReportStudyDetailContract.View>(), ReportStudyDetailContract.Presenter {

}
