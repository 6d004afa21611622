/*
 * Binds a chapter's sections as numbered rows, each with its question count.
 */
package cn.dranerex.school.adapter

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.mvp.presenter.ChapterNewPresenter
import cn.dranerex.school.utils.NumToChineseUtils

import com.galvebex.baselibrary.adapter.BaseViewHolder

class ChapterNewAdapter :
    BaseAdapter<ChapterNewPresenter.FakeBranch>(R.layout.item_chapter_branch_layout) {

    override fun convert(helper: BaseViewHolder, item: ChapterNewPresenter.FakeBranch) {
        try {
            // The title must parse as an integer, so "3" shows "03" and "12" shows "12". A null or
            // non-numeric title throws and is caught, leaving the row's views unchanged.
            if (item.title!!.toInt() < 10) {
                helper.setText(R.id.tv_num_id, "0" + item.title)
            } else {
                helper.setText(R.id.tv_num_id, item.title.toString())
            }

            helper.setText(R.id.title,"第"+ NumToChineseUtils.formatInteger(item.title!!.toInt() )+"节")
            // The count comes from the section's extra data.
            helper.setText(R.id.progress,item.extra.questionTotal.toString()+"道题")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
