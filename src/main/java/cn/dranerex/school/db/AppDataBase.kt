/*
 * Declares the Room database that holds the login, course study record and static picture tables
 * at schema version 2, with one DAO accessor for each table.
 */
package cn.dranerex.school.db

import androidx.room.Database
import androidx.room.RoomDatabase
import cn.dranerex.school.communication.response.LoginModel
import cn.dranerex.school.db.model.CourseStudyRecordModel
import cn.dranerex.school.db.model.StaticPicsModel

@Database(
    version = 2,
    entities = [LoginModel::class,CourseStudyRecordModel::class,StaticPicsModel::class],
    exportSchema = false)
abstract class AppDataBase:RoomDatabase(){
    abstract fun loginDao():LoginDao

    abstract fun courseStudyDao():CourseStudyRecordDao

    abstract fun picDao():StaticPicDao

}
