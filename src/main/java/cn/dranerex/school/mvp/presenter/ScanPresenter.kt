/*
 * Empty presenter that ties the scan contract to RxPresenter.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.mvp.contract.ScanContract

class ScanPresenter : RxPresenter<ScanContract.View>(), ScanContract.Presenter {
}
