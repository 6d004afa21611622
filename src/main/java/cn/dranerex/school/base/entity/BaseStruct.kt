/*
 * Wraps a server response that Gson deserializes, holding a code, a message and a typed body, with
 * ok as the success flag that state() reports. The body is read through data. setData writes it
 * only until the body has once been read as non-null.
 */
package cn.dranerex.school.base.entity

import com.google.gson.annotations.SerializedName
import com.galvebex.baselibrary.adapter.entity.MultiItemEntity
import java.io.Serializable

/**
 * 服务器返回的 Base 类型
 */
abstract class BaseStruct<T> : Serializable, MultiItemEntity {
    /**
     * 服务器响应状态码
     */
    @SerializedName(value = "code")
    open var code: String? = null
    /**
     * 响应信息，为空时返回默认文本
     */
    @SerializedName(value = "message")
    open var msg: String? = null
        get() = if (field == null) "未知异常" else field

    /**
     * 响应数据
     */
    @SerializedName(value = "body")
    protected var dataInternal: T? = null
        get() {
            // A null read leaves assigned false, so setData can still fill an empty body.
            if (field != null && !assigned)
                assigned = true
            return field
        }
        set(v) {
            field = v
        }

    /**
     * Two setData calls with no non-null read between them both take effect.
     */
    fun setData(data: T?) {
        //如果dataInternal被赋值了，当前的setData方法没有作用
        if (assigned) {
            return
        }

        dataInternal = data
    }

    //是否强制被赋值
    private var assigned = false
    /**
     * 网络数据响应成功且得到正确解释为true，失败为false
     */
    open var ok = true

    class BaseStructImpl : BaseStruct<BaseStructImpl>()

    open val data: T?
        get() = dataInternal

    open var date: Long? = null
    open var status: String? = null

    fun state(): Boolean {
        return ok
    }

    /**
     * Marked final, so subclasses keep the MultiItemEntity default item type.
     */
    final override fun itemType(): Int {
        return super.itemType()
    }

    override fun fieldExclusion(fieldName: String?): Boolean {
        return super.fieldExclusion(fieldName)
    }

    override fun shouldIgnoreStateCheck(): Boolean {
        return super.shouldIgnoreStateCheck()
    }

}
