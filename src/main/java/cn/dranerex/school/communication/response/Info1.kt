/*
 * Holds one course result row as strings, as a ListBaseInfo of itself.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

data class Info1(val courseName: String,
            val isPass: String,
            val score: String,
            val semester: String,
            val courseId: String): ListBaseInfo<Info1>()
