/*
 * Binds a QR code view to RxPresenter with no methods of its own.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.mvp.contract.QrCodeContract

class QrCodePresenter : RxPresenter<QrCodeContract.View>(), QrCodeContract.Presenter {

}
