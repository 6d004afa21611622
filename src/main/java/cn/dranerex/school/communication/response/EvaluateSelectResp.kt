package cn.dranerex.school.communication.response

//方案四向的  老师写的评价
data class EvaluateSelectResp(
        val A: String,
        val B: String,
        val C: String,
        val D: String
)
