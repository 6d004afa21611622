package cn.dranerex.school.base.entity

import com.galvebex.baselibrary.adapter.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The server's reply envelope: `{"code": "0", "message": "...", "body": T}`. A reply class declares
 * itself as `XResp(...) : BaseInfo<XResp>()`, so it is both the envelope and the payload type. A
 * non-zero code never gets here: the converter turns it into an ApiException first.
 */
open class BaseInfo<T> : Serializable, MultiItemEntity {
    @SerializedName("code")
    var code: String? = null

    @SerializedName("message")
    var message: String? = null

    @SerializedName("body")
    var body: T? = null

    /** A reply whose payload nobody reads. */
    open class BaseInfoImpl : BaseInfo<Any>()
}
