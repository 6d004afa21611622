/*
 * Holds a school's id and name, with a mutable isSelect flag that defaults to false.
 */
package cn.dranerex.school.communication.response

data class SchoolInfo(
        val school_id: String,
        val school_name: String,
        var isSelect : Boolean = false
)
