package cn.dranerex.school.base.entity

import com.galvebex.baselibrary.adapter.entity.MultiItemEntity
import java.io.Serializable

/** Base of the items inside replies (list rows, nested records); [itemType] picks a row layout. */
open class BaseBody : Serializable, MultiItemEntity
