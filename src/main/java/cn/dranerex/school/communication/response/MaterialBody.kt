/*
 * Holds one course material entry: its fixed course and file identifiers, plus mutable download
 * state, save path and byte counts.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseBody
import cn.dranerex.school.base.http.downloadfile.DownState
import com.google.gson.annotations.Expose

/**
 * downState starts as DownState.NEW.state; readLength over countLength gives progress, so 512 of
 * 2048 bytes is a quarter.
 */
data class MaterialBody(
        val courseName: String,

        val courseId: Long,

        val id: Long,

        val name: String,

        val url: String,

        @Expose
        var downState: Int = DownState.NEW.state,

        /**
         * 存放路径
         */
        var savePath: String,

        /**
         * 总的大小
         */
        var countLength: Long,

        /**
         * 已下载
         */
        var readLength: Long

) : BaseBody()
