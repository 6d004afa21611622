/*
 * Describes a major's data packages and training level; isChecked is its only mutable field and
 * the only one annotated with Gson's Expose.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseBody

import com.google.gson.annotations.Expose

data class MajorMaterialBody(val majorName:String,val majorId:Long,val majorsCode:String,val majorsType:String,
val trainingLv:Int,val dataPackage:List<DataPackage>, /** 选中标记 */@Expose var isChecked:Boolean):BaseBody()
