/*
 * Binds the hot course view contract to RxPresenter without adding any behaviour of its own.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.mvp.contract.HotCourseContract

class HotCoursePresenter : RxPresenter<HotCourseContract.View>(), HotCourseContract.Presenter{}
