/*
 * A student course presenter that adds no behaviour of its own.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.mvp.contract.StudentCourseContract

class StudentCoursePresenter : RxPresenter<StudentCourseContract.View>(), StudentCourseContract.Presenter
