/*
 * Wraps a RecruitTypeInfo2 as an expandable list item with SecondTypeBean2 children, reporting
 * level 0.
 */
package cn.dranerex.school.communication.response

import com.galvebex.baselibrary.adapter.entity.AbstractExpandableItem
import com.galvebex.baselibrary.adapter.entity.MultiItemEntity

data  class FirstTypeBean2(val recruitTypeInfo2: RecruitTypeInfo2) : AbstractExpandableItem<SecondTypeBean2>(), MultiItemEntity {
    override fun getLevel(): Int {
        return 0
    }

    /**
     * Returns type 0, the same value FirstTypeBean returns.
     */
    override fun itemType(): Int {
        return 0
    }
}
