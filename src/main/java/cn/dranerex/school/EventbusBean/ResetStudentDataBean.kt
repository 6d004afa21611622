package cn.dranerex.school.EventbusBean

/**
 * @function 通知个人资料刷新
 */
class ResetStudentDataBean {
}
