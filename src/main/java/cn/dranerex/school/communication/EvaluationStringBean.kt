package cn.dranerex.school.communication

/** A choice of an evaluation question and whether it is picked. */
data class EvaluationStringBean(val string: String, var isSelected: Boolean)
