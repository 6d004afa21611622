/*
 * Presenter for the evaluation screen, adding nothing to `RxPresenter` itself.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.mvp.contract.EvaluationContract

class EvaluationPresenter : RxPresenter<EvaluationContract.View>(), EvaluationContract.Presenter
