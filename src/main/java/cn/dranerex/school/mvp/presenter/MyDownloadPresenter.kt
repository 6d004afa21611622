package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.mvp.contract.MyDownloadContract

/**
 * 文件描述: 我的 -- 下载页面
 */
class MyDownloadPresenter : RxPresenter<MyDownloadContract.View>(),MyDownloadContract.Presenter{

}
