package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

/**
 * 热门课程
 * @param description 简介
 * @param dictName 名字
 * @param doingNum 在读人数
 * @param firstPhoto 首页图片
 * @param goldTeacher 是否是名师热推
 * @param orderNum 排序编号
 * @param teacherInfo 老师信息
 * @param videoUrl 视频路径
 */
data class HotCourseInfo(val description: String,
                         val dictId: String,
                         val dictName: String,
                         val doingNum: String,
                         val firstPhoto: String,
                         val goldTeacher: String,
                         val orderNum: String,
                         val pId: String,
                         val teacherInfo: TeacherInfo,
                         val videoUrl: String) : ListBaseInfo<HotCourseInfo>()
