/*
 * Models a paged question-detail response read by Gson, with rows taken from the JSON "data" key
 * and total from "recordsTotal". Each DetailRow holds one question with its option Answers, the
 * user's answer and the right answer, and its var fields can be edited after parsing. Both nested
 * types support shallow clone, and Answer has factories that build options locally without server
 * fields.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseBody
import cn.dranerex.school.base.entity.BaseInfo
import com.google.gson.annotations.SerializedName

data class QuestionDetailResp(
    @SerializedName("data")
    val rows: List<DetailRow>,
    @SerializedName("recordsTotal")
    val total : Int
) : BaseInfo<QuestionDetailResp>(){
    /**
     * Returns true for every instance, overriding the BaseInfo default for this response type.
     */
    override fun shouldIgnoreStateCheck(): Boolean = true

    data class DetailRow(
        @SerializedName("id")
        val id: Long,
        @SerializedName("questionName")
        var questionName: String,
        @SerializedName("questionBankId")
        val questionBankId: Long,
        @SerializedName("courseId")
        val courseId: Long,
        @SerializedName("chapterId")
        val chapterId: Long,
        @SerializedName("sectionId")
        val sectionId: Long?,
        @SerializedName("loreId")
        val loreId: Long?,
        @SerializedName("type")
        val type: String,
        @SerializedName("isCorrect")
        val isCorrect: Int,
        @SerializedName("questionDifficulty")
        val questionDifficulty: Int,
        @SerializedName("testType")
        val testType: Int,
        @SerializedName("status")
        val status: Int,
        @SerializedName("remark")
        val remark: String,
        @SerializedName("isMark")
        var isMark: Int?,
        @SerializedName("isError")
        val isError: Int?,
        @SerializedName("qanswer")
        val qanswer: String = "-1",
        @SerializedName("answers")
        var answers: MutableList<Answer>,
        @SerializedName("myAnswer")
        val myAnswer: Answer?,
        @SerializedName("rightAnswer")
        val rightAnswer: String,
        @SerializedName("wrongQuestion")
        var wrongQuestion: Boolean = false,
        @SerializedName("score")
        val score:Int?) : BaseBody(),Cloneable {
        /**
         * Object.clone makes a shallow copy, so the clone shares the same answers list and Answer
         * objects; editing that list in place affects both, but assigning a new list to the var
         * does not.
         */
        @Throws(CloneNotSupportedException::class)
        override fun clone(): Any {
            return super.clone()
        }
    }

    data class Answer(
        @SerializedName("id")
        val id: Long,
        @SerializedName("itemCode")
        val itemCode: String,
        @SerializedName("content")
        val content: String,
        @SerializedName("isCorrect")
        val isCorrect: Int,
        @SerializedName("seq")
        val seq: Int,
        @SerializedName("questionsId")
        val questionsId: Int,
        @SerializedName("createTime")
        val createTime: Long?,
        @SerializedName("status")
        val status: Int?,
        @SerializedName("updateTime")
        val updateTime: Long?)
        :
        BaseBody(),
        Cloneable {

        /**
         * Override narrows the return type so callers get an Answer without a cast; the copy is
         * still shallow.
         */
        override fun clone(): Answer {
            return super.clone() as Answer
        }


        companion object {
            /**
             * Builds an answer locally: id and seq both equal index, itemCode is empty,
             * questionsId is 0, and times and status are null. For example, simpleAnswer("B", 2,
             * 1) gives id 2, seq 2 and isCorrect 1, with itemMutableType set to 3.
             */
            fun simpleAnswer(content: String, index: Int, isCorrect: Int): Answer = Answer(
                index.toLong(),
                "",
                content,
                isCorrect,
                index,
                0,
                null,
                null,
                null
            ).apply {
                itemMutableType = 3
            }

            /**
             * Same as the three-argument form, but isCorrect is always 0 and itemMutableType
             * becomes 5, so answers from the two factories differ in that field.
             */
            fun simpleAnswer(content: String, index: Int): Answer = Answer(
                index.toLong(),
                "",
                content,
                0,
                index,
                0,
                null,
                null,
                null
            ).apply {
                itemMutableType = 5
            }
        }
    }

}
