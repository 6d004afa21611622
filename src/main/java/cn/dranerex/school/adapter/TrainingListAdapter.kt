/*
 * Lists chapters by name with their question count, and fills the empty view with a no-data
 * message and the generic empty picture.
 */
package cn.dranerex.school.adapter

import android.view.View
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.Chapter
import com.galvebex.baselibrary.adapter.BaseViewHolder

class TrainingListAdapter : BaseAdapter<Chapter>(R.layout.item_simple_text_box2) {
    override fun convert(helper: BaseViewHolder, item: Chapter) {
        helper.setText(R.id.tv_chapter, "${item.chapterName}")
        helper.setText(R.id.tv_timu_count, "${item.questionCount}")
    }

    override fun emptyConvert(helper: BaseViewHolder, emptyView: View) {
        helper.setText(R.id.tvEmpty, "暂无数据").setImageResource(R.id.ivEmpty, R.mipmap.pic_empty)
    }
}
