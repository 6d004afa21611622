/*
 * Opens screens from a Context: startH5Teacher starts PBRoomTeacherActivity with the teacher ID
 * under the "teachId" extra, and startH5course passes the course ID to MyPBRoomUI.enterPBRoom with
 * fixed literal arguments; neither uses its name argument.
 */
package cn.dranerex.school.utils

import android.content.Context
import android.content.Intent
import cn.dranerex.school.mvp.controller.activity.PBRoomTeacherActivity
import cn.dranerex.school.mvp.controller.activity.live.MyPBRoomUI

object StartActivityUtils {
    //跳校区详情老师页面
    fun startH5Teacher(mContent: Context, teacherID: String, teacherName:String) {
        mContent.startActivity(Intent(mContent, PBRoomTeacherActivity::class.java).apply { putExtra("teachId",teacherID)})
    }

    //跳课程详情页面
    fun startH5course(mContent: Context, courseID: String, courseName:String) {
        MyPBRoomUI.enterPBRoom(mContent,"0","","-1",courseID,"0",null,null,null,null)
    }
}
