/*
 * A major with its course list; the checked flag is mutable and starts false.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseBody

data class Major(val courseList: List<Course1>, val majorId: Int, val majorName: String,var checked:Boolean = false) : BaseBody()
