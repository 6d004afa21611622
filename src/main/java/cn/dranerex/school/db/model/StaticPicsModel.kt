/*
 * Room entity that maps a courseId primary key to a resource name, plus a Boolean stored in the
 * local column.
 */
package cn.dranerex.school.db.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import cn.dranerex.school.base.entity.BaseBody

@Entity(tableName = "static_pic")
data class StaticPicsModel(
    @PrimaryKey
    @ColumnInfo(name = "course_id")val courseId:String,
    @ColumnInfo(name = "local")val isLocal:Boolean,
    @ColumnInfo(name = "resource_name")val resourceName:String):BaseBody()
