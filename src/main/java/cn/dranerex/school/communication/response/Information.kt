/*
 * Holds a named information item whose date is a Long, unlike the others.
 */
package cn.dranerex.school.communication.response

data class Information (val date: Long,
                   val id: String,
                   val infoForm: String,
                   val name: String)
