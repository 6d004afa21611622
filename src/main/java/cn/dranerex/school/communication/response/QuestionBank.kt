package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseBody

/** A question bank the user can practise: its id and the major it belongs to. */
data class QuestionBank(val questionBankId: Long, val majorsName: String?) : BaseBody()
