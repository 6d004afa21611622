/*
 * Binds the new learning-statistics view contract to the Rx presenter base, adding no members.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.mvp.contract.LearningStatisNewContract

class LearningStatisticNewPresenter: RxPresenter<LearningStatisNewContract.View>(),
        LearningStatisNewContract.Presenter
