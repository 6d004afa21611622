/*
 * Room access to login_model, used as a single current user: selectLoginUser reads only the first
 * row, and cleanUser empties the whole table.
 */
package cn.dranerex.school.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import cn.dranerex.school.communication.response.LoginModel

@Dao
interface LoginDao{
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(user:LoginModel)

    @Query("delete from login_model")
    fun cleanUser()

    @Update
    fun updateLoginUser(loginUser:LoginModel)

    @Query("select * from login_model limit 1")
    fun selectLoginUser():LoginModel?
}
