package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseBody

/** An entry of the old home's recent-study list; no caller reads its content. */
class RecentStudy : BaseBody()
