/*
 * Keeps a live room activity in step with screen sharing: the presenter's PPT-to-video swap is
 * requested on START and undone on STOP or ERROR. On STOP or ERROR it also posts to router view
 * model events. A second callback asks the user to confirm before capture is stopped.
 */
package com.baijiayun.liveuibase.base

import com.baijiayun.livecore.context.LPConstants
import com.baijiayun.livecore.utils.CommonUtils
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.toolbox.screenshare.ScreenShareHelper
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.dialog.ThemeMaterialDialogBuilder

class ScreenShareStateListener(private val model: RouterViewModel, private val activity:LiveRoomActivity) : ScreenShareHelper.ScreenShareListener {
    override fun onScreenShareState(state: LPConstants.LPScreenShareState) {
        if (state == LPConstants.LPScreenShareState.START) {
            if (model.liveRoom.speakQueueVM.isPresenterUser(model.liveRoom.currentUser)) {
                model.liveRoom.requestPPTVideoSwitch(true)//当前为发起屏幕共享的老师时，才做ppt视频替换
            }
        } else if (state == LPConstants.LPScreenShareState.STOP || state == LPConstants.LPScreenShareState.ERROR) {
            if (model.liveRoom.speakQueueVM.isPresenterUser(model.liveRoom.currentUser)){
                model.liveRoom.requestPPTVideoSwitch(false)//当前为发起屏幕共享的老师时，才做ppt视频替换
            }
            // The Unit event is posted only when the app is in the background.
            if (!CommonUtils.isAppForeground(activity)) {
                activity.routerViewModel.screenShareEndBackstage.value = Unit
            }
            // Local video is turned off again only if it was off before sharing began.
            if (!activity.isVideoOnBeforeScreenShare) {
                activity.routerViewModel.actionAttachLocalVideo.value = false
            }
        }
    }

    override fun onScreenShareStop() {
        val dialog = ThemeMaterialDialogBuilder(activity)
                .title(R.string.bjy_base_screen_share_stop_title)
                .positiveText(R.string.base_confirm)
                .negativeText(R.string.base_cancel)
                .onPositive { materialDialog, _ ->
                    activity.screenShareHelper?.stopScreenCapture()
                    materialDialog.dismiss()
                }
                .onNegative { materialDialog, _ ->
                    materialDialog.dismiss()
                }
                .build()
        // A dim amount of 1.0 fully darkens what lies behind the dialog.
        dialog.window?.run {
            setDimAmount(1.0f)
        }
        dialog.show()
    }
}
