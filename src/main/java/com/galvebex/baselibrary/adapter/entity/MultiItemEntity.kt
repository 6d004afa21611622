package com.galvebex.baselibrary.adapter.entity

/**
 * An item of a multi-type list. [itemType] picks the row layout (see BaseMultiItemQuickAdapter);
 * the two hooks serve the response parser: [fieldExclusion] leaves a field out of (de)serialisation,
 * [shouldIgnoreStateCheck] accepts a response whatever its state code says.
 */
interface MultiItemEntity {
    fun itemType(): Int = 0

    fun fieldExclusion(fieldName: String?): Boolean = false

    fun shouldIgnoreStateCheck(): Boolean = false
}
