/*
 * Wraps a CourseProgres so that a multi-item adapter can show it.
 */
package cn.dranerex.school.communication.response

import com.galvebex.baselibrary.adapter.entity.MultiItemEntity

data class SecondTypeBean(val courseProgres: CourseProgres) : MultiItemEntity {
    /**
     * Returns the constant 1, the same value that SecondTypeBean2 returns.
     */
    override fun itemType(): Int {
        return 1
    }
}
