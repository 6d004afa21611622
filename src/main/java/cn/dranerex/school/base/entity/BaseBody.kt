package cn.dranerex.school.base.entity

import com.galvebex.baselibrary.adapter.entity.MultiItemEntity
import java.io.Serializable

/**
 * Base of the items inside replies (list rows, nested records). The row layout of a multi-type
 * list comes from [itemMutableType], which the code sets (0 unless set).
 */
open class BaseBody : Serializable, MultiItemEntity {
    var itemMutableType: Int = 0

    override fun itemType(): Int = itemMutableType
}
