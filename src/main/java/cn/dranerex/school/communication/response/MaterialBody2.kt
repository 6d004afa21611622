package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo
import cn.dranerex.school.base.http.downloadfile.DownState
import com.google.gson.annotations.Expose

/**
 * 下载课件列表
 * */
data class MaterialBody2(

        val isCourseVideo: String,

        val resourceId: String,

        val playBackStatus: String,

        val  playBackVideoId: String,

        val resourceName: String,

        var courseId: Long,

        val  resourceUrl: String,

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

) : ListBaseInfo<MaterialBody2>()
