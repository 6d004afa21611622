/*
 * Account record that passes its own type to BaseInfo; bindStudent and relation are Ints, the rest
 * Strings.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

data class TeachInfo(
    val bindStudent: Int,
    val eMobile:String,
    val empName:String,
    val idCard:String,
    val regDate:String,
    val relation: Int):BaseInfo<TeachInfo>()
