/*
 * Room queries over course_study_record, whose primary key is learn_id, mostly filtered by one
 * user's id.
 */
package cn.dranerex.school.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import cn.dranerex.school.db.model.CourseStudyRecordModel

@Dao
interface CourseStudyRecordDao{
    /**
     * REPLACE makes a record with an existing learnId overwrite the stored row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(courseStudyRecord:CourseStudyRecordModel)

    @Update
    fun updateCourseStudyRecord(courseStudyRecord: CourseStudyRecordModel)

    @Query("delete from course_study_record where user_id=:userId")
    fun cleanCourseStudyRecord(userId:String)

    /**
     * Returns null when nothing matches. If several sessions share userId and cpId, only one row
     * comes back.
     */
    @Query("select * from course_study_record where user_id=:userId and cp_id=:cpId")
    fun selectCourseStudyRecord(userId:String,cpId:String):CourseStudyRecordModel?

    @Query("select * from course_study_record where user_id=:userId and upload_status = 0")//0表示未上传成功，1表示成功上传
    fun selectUserCourseStudyRecord(userId: String):MutableList<CourseStudyRecordModel>

    /**
     * Returns rows for every user and every upload status.
     */
    @Query("select * from course_study_record")
    fun selectAllCourseStudyRecord():MutableList<CourseStudyRecordModel>
}
