package cn.dranerex.school.communication.response

/**
 *
 * 测试类型
 */

data class TestTypeInfo(
    val testTypeId: Int,
    val testTypeName: String
)
