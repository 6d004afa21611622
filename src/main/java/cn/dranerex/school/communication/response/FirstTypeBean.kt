/*
 * Wraps a RecruitTypeInfo1 as an expandable list item whose children are SecondTypeBean entries.
 */
package cn.dranerex.school.communication.response

import com.galvebex.baselibrary.adapter.entity.AbstractExpandableItem
import com.galvebex.baselibrary.adapter.entity.MultiItemEntity

data  class FirstTypeBean(val recruitTypeInfo1: RecruitTypeInfo1) : AbstractExpandableItem<SecondTypeBean>(), MultiItemEntity {
    /**
     * Fixed at level 0, whatever the wrapped info holds.
     */
    override fun getLevel(): Int {
        return 0
    }

    override fun itemType(): Int {
        return 0
    }
}
