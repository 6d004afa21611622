/*
 * Wraps a string-keyed map of schedule entries, one SyllabusInfo per key, and passes that same map
 * type to BaseInfo as its type argument.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo
import java.util.HashMap

data class SyllabusModel(val hashMap: HashMap<String,SyllabusInfo>):BaseInfo<HashMap<String,SyllabusModel.SyllabusInfo>>(){
    /**
     * All sixteen fields are non-null Strings, times and day included, so any parsing into dates
     * or numbers falls to callers.
     */
    data class SyllabusInfo(
        val courseType:String,
        val acc_type:String,
        val assistantCode:String,
        val cpId:String,
        val userName:String,
        val attendFlag:String,
        val roomId:String,
        val customerScheduleId:String,
        val courseName:String,
        val empName:String,
        val accessCode:String,
        val startTime:String,
        val endTime:String,
        val day:String,
        val courseId:String,
        val userNumber:String)
}
