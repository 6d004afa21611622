package cn.dranerex.school.communication.response

import java.io.Serializable

/**
 *
 * 导师
 */

data class TeacherInfo(
    val annexUrl: String,
    val empId: String,
    val empName: String,
    val teach: String,
    val teacherSynopsis: String
) : Serializable
