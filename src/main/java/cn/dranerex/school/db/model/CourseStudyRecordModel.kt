/*
 * Room entity for one study session. learnId is the primary key and the start time is fixed at
 * creation. End time, point and upload status are mutable and nullable, so a row can exist before
 * they are known.
 */
package cn.dranerex.school.db.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import cn.dranerex.school.base.entity.BaseBody

@Entity(tableName = "course_study_record")
data class CourseStudyRecordModel(
    @ColumnInfo(name = "user_id")val userId:String,
    @ColumnInfo(name = "cp_id")val cpId:String,
    @ColumnInfo(name = "course_id")val courseId:String,
    @PrimaryKey
    @ColumnInfo(name = "learn_id")val learnId: String,
    //判断是否是同一次学习的标记，还可以用于本地生成上传的用户学习唯一表示
    @ColumnInfo(name = "start_time")val startTimeVal:Long,
    @ColumnInfo(name = "end_time")var endTimeVal:Long?,
    @ColumnInfo(name = "point")var point:Long?,
    @ColumnInfo(name = "upload_status",defaultValue = "0")var uploadStatus:Int?):BaseBody()
