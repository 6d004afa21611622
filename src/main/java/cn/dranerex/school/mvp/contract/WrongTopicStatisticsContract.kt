/*
 * Declares the contract for wrong-answer statistics. The presenter makes two fetches: one with no
 * arguments and one keyed by report month and course id. The view has one setter per response
 * type, DoExerciseReportResp or ReportDetailResp, so each fetch can fill its own part of the
 * screen.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.WrongTopicStatisticsAdapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.response.DoExerciseReportResp
import cn.dranerex.school.communication.response.ReportDetailResp

/**
 * 错题统计页面结构类
 */
interface WrongTopicStatisticsContract {
    interface View : BaseContract.BaseView {
        /**
         * 上月模拟练习统计数据
         * */
        fun setDoExerciseReportData(model: DoExerciseReportResp)

        /**
         * 本月模拟练习统计数据
         * */
        fun setReportDetailData(model: ReportDetailResp)
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        /**
         * 根据用户Id获取上个月课程的模拟练习统计数据
         * */
        fun getDoExerciseReport()

        /**
         * 根据用户Id获取当前月和课程的模拟练习统计数据
         * */
        fun getReportDetail(reportMonth: String, courseId: String)

        /**
         * Nullable var, so callers must check for null until the adapter has been set.
         */
        var wrongTopicStatisticsAdapter: WrongTopicStatisticsAdapter?
    }
}
