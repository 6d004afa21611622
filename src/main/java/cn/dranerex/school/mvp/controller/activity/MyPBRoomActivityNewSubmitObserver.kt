/*
 * Handles the submission result: on success it shows a short confirmation toast, closes the
 * evaluation dialog and then finishes the activity.
 */
package cn.dranerex.school.mvp.controller.activity

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.communication.response.IntBodyInfoResp
import cn.dranerex.school.mvp.controller.dialog.CustomDialog

import com.galvebex.baselibrary.utils.ToastUtils

/**
 *  提交评价回调
 */

class MyPBRoomActivityNewSubmitObserver(private val contentView: CustomDialog.Builder, private val activity: MyPBRoomActivityNew)
    : ObserverImp<IntBodyInfoResp>() {
    override fun doNext(model1: IntBodyInfoResp) {
        ToastUtils.showShort("提交成功")
        contentView.dissmiss()

        activity.finish()
    }

    /**
     * After an error the dialog stays open and the activity keeps running.
     */
    override fun onErr(errCode: Int, errMsg: String) {

    }

}
