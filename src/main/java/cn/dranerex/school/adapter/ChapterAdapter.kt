/*
 * Expandable chapter adapter that maps each depth of the tree to its own row model.
 */
package cn.dranerex.school.adapter

import cn.dranerex.school.adapter.extra.models.BranchModel
import cn.dranerex.school.adapter.extra.models.FakeBranchModel
import cn.dranerex.school.adapter.extra.models.GroupModel
import cn.dranerex.school.adapter.extra.models.QuesModel
import cn.dranerex.school.base.expandable.BaseExpandableAdapter
import cn.dranerex.school.base.expandable.adapter.ExpandableAdapterModel

class ChapterAdapter(poolCleanBlock:() -> Unit) : BaseExpandableAdapter<ExpandableAdapterModel<*>>(poolCleanBlock) {
    /**
     * Depth 0 is a group, 1 a branch, 2 a fake branch, and any deeper level a question. Each model
     * receives the listener lis, and index is not used.
     */
    override fun wrapModel(
            level: Int,
            index: Int,
            lis: (ExpandableAdapterModel<*>) -> Unit
    ): ExpandableAdapterModel<*> {
        return when (level) {
            0 -> GroupModel(lis)
            1 -> BranchModel(lis)
            2 -> FakeBranchModel(lis)
            else -> QuesModel(lis)
        }
    }
}
