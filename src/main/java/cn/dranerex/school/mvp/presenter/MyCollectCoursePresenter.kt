package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.mvp.contract.MyCollectCourseContract

/**
 * 文件描述:  我的-- 收藏--课程收藏
 */
class MyCollectCoursePresenter : RxPresenter<MyCollectCourseContract.View>(),MyCollectCourseContract.Presenter{

}
