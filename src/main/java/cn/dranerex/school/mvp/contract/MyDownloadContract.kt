/*
 * Declares an empty view and presenter pair for downloads that add nothing to the base contracts.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract

/**
 * Des : 我的下载
 **/
interface MyDownloadContract {
    interface View:BaseContract.BaseView{

    }

    interface Presenter:BaseContract.BasePresenter<View>{
    }
}
