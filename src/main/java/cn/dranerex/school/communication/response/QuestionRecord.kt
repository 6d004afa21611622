package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseBody

/** The record the server keeps of a submitted exercise; no caller reads its content. */
class QuestionRecord : BaseBody()
