/*
 * Lists question chapters with a cover picture, name and question count, and shows an empty state
 * that depends on type. The cover is remembered in the local database under TrainingCollect plus
 * the chapter id. A stored local entry is reused; otherwise a picture is drawn at random, saved
 * and shown, so a chapter keeps the same cover across binds. Any failure in the picture step is
 * swallowed.
 */
package cn.dranerex.school.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.CCQuestionChapterInfo
import cn.dranerex.school.db.model.StaticPicsModel
import cn.dranerex.school.scheduler.DisposalApp
import cn.dranerex.school.widget.GlideUtil
import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.utils.ResourceIdUtil

class TrainingCollectAdapter(private val context: Activity?, private val type: Int) :
    BaseAdapter<CCQuestionChapterInfo>(R.layout.item_collection_layout) {
    override fun convert(helper: BaseViewHolder, item: CCQuestionChapterInfo) {
        try {
            val model = DisposalApp.dbDelegate?.queryStaticPic("TrainingCollect${item.id}")
            if (model != null && model.isLocal) {
                val resId = ResourceIdUtil.getMipmap(context!!, model.resourceName)
                GlideUtil.intoView(helper.getView<ImageView>(R.id.pic), resId, radius = 10F)
            } else {
                // Shuffling 1..12 and taking the last element picks one number uniformly; for
                // example, 7 gives pic_kemu7.
                val resourceName = "pic_kemu${(1..12).shuffled().last()}"
                DisposalApp.dbDelegate?.updatePic(
                    StaticPicsModel(
                        "TrainingCollect${item.id}",
                        true,
                        resourceName
                    )
                )
                val resId = ResourceIdUtil.getMipmap(context!!, resourceName)
                GlideUtil.intoView(helper.getView<ImageView>(R.id.pic), resId, radius = 10F)
            }
        } catch (e: Exception) {
        }
        // These are set outside the try, so the text still appears when the picture step fails.
        helper.setText(R.id.name, "${item.name}")
        helper.setText(R.id.count, "${item.questionTotal}题")
    }

    /**
     * Type 0 shows the no-mistakes picture and text; any other value shows the no-collection ones.
     */
    override fun emptyConvert(helper: BaseViewHolder, emptyView: View) {
        helper.setImageResource(
            R.id.ivEmpty,
            if (type == 0) R.mipmap.image_no_mistake else R.mipmap.image_no_collection
        )
            .setText(
                R.id.tvEmpty,
                if (type == 0) "太优秀了还没有错题~" else "还没有收藏过题目呦~"
            )
    }
}
