/*
 * Describes one attribute by description, name, sequence, value and reference handler and type,
 * typed as a ListBaseInfo of itself.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

/**
 * Only selectValue is var, so it alone can change after construction, and changing it also changes
 * equals and hashCode.
 */
data class EvaluateQuestionResp(val attrDesc: String,
                                val attrName: String,
                                val attrSeq: Int,
                                val attrValue: String,
                                val refHandler: String,
                                val refType: String,
                                var selectValue: String) : ListBaseInfo<EvaluateQuestionResp>()
