/*
 * Carries help, study and ranking counts; studyCount defaults to 0 when the constructor omits it.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

data class LoadProductStudySquareRankingResp(
    val helpCount: Int,
    val studyCount: Int = 0,
    val rankingIndex: Int
) :BaseInfo<LoadProductStudySquareRankingResp>(){

}
