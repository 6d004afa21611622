/*
 * Answer option record that extends BaseBody, with companion factories that fill fixed placeholder
 * values and a public clone for copying.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseBody

data class AnswerInfo (
    val id: Long,
    var content: String?,
    var isCorrect: Int,
    var isSelect: Boolean,
    val itemCode: String,
    val questionId: String
) : BaseBody(), Cloneable {

    companion object {
        /**
         * Uses index as id, marks the answer selected, leaves itemCode blank, sets questionId to
         * "0" and itemMutableType to 3; for example, index 2 gives id 2L.
         */
        fun simpleAnswer(content: String,index: Int,isCorrect: Int): AnswerInfo {
            val answerInfo = AnswerInfo(
                id = index.toLong(),
                content = content,
                isCorrect = isCorrect,
                isSelect = true,
                itemCode = "",
                questionId = "0"
            )
            answerInfo.itemMutableType = 3
            return answerInfo
        }

        /**
         * Like the three-argument form, but isCorrect is 0 and itemMutableType is 5, so answers
         * from the two factories differ by type.
         */
        fun simpleAnswer(content: String,index: Int): AnswerInfo {
            val answerInfo = AnswerInfo(
                id = index.toLong(),
                content = content,
                isCorrect = 0,
                isSelect = true,
                itemCode = "",
                questionId = "0"
            )
            answerInfo.itemMutableType = 5
            return answerInfo
        }
    }

    /**
     * Public so callers can copy an answer; it delegates to the inherited clone and may throw
     * CloneNotSupportedException.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }
}
