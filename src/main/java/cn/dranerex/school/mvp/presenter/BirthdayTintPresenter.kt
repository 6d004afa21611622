package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.mvp.contract.BirthdayTintContract

/**
 * 生日提醒
 */
class BirthdayTintPresenter : RxPresenter<BirthdayTintContract.View>(), BirthdayTintContract.Presenter {


}
