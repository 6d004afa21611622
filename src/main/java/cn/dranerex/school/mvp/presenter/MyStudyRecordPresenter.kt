/*
 * Presenter for the study record screen; it adds nothing to RxPresenter and its contract
 * interface.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.mvp.contract.MyStudyRecordContract

class MyStudyRecordPresenter : RxPresenter<MyStudyRecordContract.View>(), MyStudyRecordContract.Presenter {
}
