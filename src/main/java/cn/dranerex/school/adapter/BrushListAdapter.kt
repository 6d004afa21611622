package cn.dranerex.school.adapter

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.CCQuestionChapterInfo
import com.galvebex.baselibrary.adapter.BaseViewHolder

/**
 * The chapter list of BrushPresenter: a group title row (id 0: 公共科目, 专业科目) before the
 * chapters of each group, and per chapter its name and how many of its questions are done.
 */
class BrushListAdapter : BaseAdapter<CCQuestionChapterInfo>(R.layout.item_brush_list) {

    override fun convert(helper: BaseViewHolder, item: CCQuestionChapterInfo) {
        val isGroup = item.id == 0
        helper.setGone(R.id.group_title, isGroup)
        helper.setGone(R.id.name, !isGroup)
        helper.setGone(R.id.count, !isGroup)
        if (isGroup) {
            helper.setText(R.id.group_title, item.name)
        } else {
            helper.setText(R.id.name, item.name)
            helper.setText(R.id.count, "${item.questionNumber}/${item.questionTotal}")
        }
    }
}
