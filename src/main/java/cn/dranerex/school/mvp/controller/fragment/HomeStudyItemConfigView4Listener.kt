/*
 * Decides what a tap on a live course item does by comparing the current time with the course's
 * start and end times, either opening the player through LiveVideoManager with the host's activity
 * or showing a toast.
 */
package cn.dranerex.school.mvp.controller.fragment

import cn.dranerex.school.adapter.StudyTaskDialog2Adapter
import cn.dranerex.school.communication.response.CourseLive
import cn.dranerex.school.manager.LiveVideoManager

import com.galvebex.baselibrary.utils.ToastUtils

class HomeStudyItemConfigView4Listener(val homeStudyItem: HomeStudyItem) :
    StudyTaskDialog2Adapter.OnItemClickListener {
    override fun onItemClick(position: Int, data: CourseLive) {

        // Before the start, the player may still open early; 1000*60*60 ms is one hour, so a start
        // 30 minutes away gives 1,800,000 < 3,600,000 and opens.
        if (System.currentTimeMillis() < data.startTime) {
            if (data.startTime - System.currentTimeMillis() < 1000 * 60 * 60) {  //1小时之内 内
                LiveVideoManager.setupBJYPlayer(
                    data.cpId.toString(),
                    data.learnId,
                    homeStudyItem.activity!!
                )
                return
            } else {
                // The toast says class time has not arrived yet.
                ToastUtils.showShort("未到上课时间")
            }
            return
        }
        if (System.currentTimeMillis() > data.endTime) {
            // The toast says the course has ended; any time from start to end inclusive opens the
            // player.
            ToastUtils.showShort("课程已结束")
        } else {
            LiveVideoManager.setupBJYPlayer(
                data.cpId.toString(),
                data.learnId,
                homeStudyItem.activity!!
            )
        }
    }

    override fun onRefresh(bean: CourseLive) {

    }

}
