/*
 * The View declares no callbacks, so the uploaded file path comes back only through the lambda
 * given to uploadImage.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract

interface SignBoardContract {

    interface View : BaseContract.BaseView {

    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun uploadImage(imgPath: String, response: (filePath:String) -> Unit)
    }

}
