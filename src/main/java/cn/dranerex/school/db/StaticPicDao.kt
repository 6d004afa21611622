/*
 * Room access to static_pic, with one row per courseId because that is the primary key. selectPic
 * returns null when the course has no row.
 */
package cn.dranerex.school.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import cn.dranerex.school.db.model.StaticPicsModel

@Dao
interface StaticPicDao{
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(pic:StaticPicsModel)

    @Update
    fun updatePic(pic:StaticPicsModel)

    @Query("delete from static_pic")
    fun cleanPic()

    @Query("select * from static_pic where course_id=:id")
    fun selectPic(id:String):StaticPicsModel?
}
