package com.galvebex.baselibrary.adapter.entity

import java.io.Serializable

/**
 * Each constructor fills exactly one side: header rows keep the header and a null t, item rows
 * keep t and a null header.
 */
abstract class SectionMultiEntity<T> : Serializable, MultiItemEntity {

    /**
     * Start Section.
     */
    var isHeader = false

    var header: String? = null

    var t: T? = null

    /**
     * Instantiates a new Section entity.
     */
    constructor(isHeader: Boolean, header: String) {
        // A header row never carries data, so t stays null.
        this.isHeader = isHeader
        this.header = header
        t = null
    }

    /**
     * Instantiates a new Section entity.
     */
    constructor(t: T) {
        // An item row is never a header and has no header text.
        isHeader = false
        header = null
        this.t = t
    }
}
