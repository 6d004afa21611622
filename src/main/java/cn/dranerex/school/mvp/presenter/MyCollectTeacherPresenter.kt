package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.mvp.contract.MyCollectTeacherContract

/**
 * 文件描述: 我的-- 收藏--老师收藏
 */
class MyCollectTeacherPresenter : RxPresenter<MyCollectTeacherContract.View>(),MyCollectTeacherContract.Presenter{

}
