/*
 * Carries a record's text fields plus one Int type code; none are nullable.
 */
package cn.dranerex.school.communication.response

data class Info3(val appType: String,
            val createTime: String,
            val date: String,
            val pfsnName: String,
            val studyNumber: String,
            val type: Int,
            val unvsName: String)
