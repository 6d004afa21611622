/*
 * Groups grade strings, school entries and test types into one response that extends BaseInfo
 * typed with itself.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

data class SchoolInfoResp(
        val grade: List<String>,
        val schoolInfo: List<SchoolInfo>,
        val testTypeInfo: List<TestTypeInfo>
) : BaseInfo<SchoolInfoResp>()
