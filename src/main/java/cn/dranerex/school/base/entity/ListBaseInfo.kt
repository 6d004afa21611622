package cn.dranerex.school.base.entity

import com.galvebex.baselibrary.adapter.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The reply envelope of a list: like [BaseInfo], with a list of T as the body. */
open class ListBaseInfo<T> : Serializable, MultiItemEntity {
    @SerializedName("code")
    var code: String? = null

    @SerializedName("message")
    var message: String? = null

    @SerializedName("body")
    var body: List<T>? = null

    open class ListBaseInfoImpl<T> : ListBaseInfo<T>()
}
