/*
 * Holds one teacher entry; all five fields, id and gender included, are Strings.
 */
package cn.dranerex.school.communication.response

data class Teach(val content:String,
                 val icoUrl:String,
                 val id:String,
                 val gender:String,
                 val name:String)
