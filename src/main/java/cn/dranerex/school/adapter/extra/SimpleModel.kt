package cn.dranerex.school.adapter.extra

/**
 * One tile of StudyRecordAdapter: index picks the tile (0 坚持学习, 1 出勤天数, 2 本周学习) and count is its
 * number of days.
 */
data class SimpleModel(val count: Int, val index: Int)
