/*
 * Wraps the JSON rows array as a list of Row under BaseInfo.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo
import com.google.gson.annotations.SerializedName

data class ChapterResp(
    @SerializedName("rows")
    val rows: List<Row>
):BaseInfo<ChapterResp>(){
    /**
     * Overridden to return true unconditionally for every ChapterResp.
     */
    override fun shouldIgnoreStateCheck(): Boolean = true
}
