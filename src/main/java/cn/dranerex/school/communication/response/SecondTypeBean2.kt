/*
 * Wraps an Info for a multi-item adapter and always reports item type 1.
 */
package cn.dranerex.school.communication.response

import com.galvebex.baselibrary.adapter.entity.MultiItemEntity

data class SecondTypeBean2(val info: Info) : MultiItemEntity {
    override fun itemType(): Int {
        return 1
    }
}
