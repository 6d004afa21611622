/*
 * Binds each saved question set to a row of item_my_collect_question. A random subject cover is
 * loaded with Glide, and the name, school name and number of saved questions are shown. Covers are
 * not tied to the record, so a rebound row may show a different picture.
 */
package cn.dranerex.school.adapter

import android.widget.ImageView
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.QuestionCollection
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.galvebex.baselibrary.adapter.BaseViewHolder

class MyCollectQuestionAdapter :
    BaseAdapter<QuestionCollection>(R.layout.item_my_collect_question) {
    /**
     * Twelve cover drawables. The 0..11 range in convert depends on this array having at least
     * twelve entries.
     */
    private val imgs = arrayOf(
        R.mipmap.pic_kemu_yangshi13,
        R.mipmap.pic_kemu_yangshi2,
        R.mipmap.pic_kemu_yangshi3,
        R.mipmap.pic_kemu_yangshi4,
        R.mipmap.pic_kemu_yangshi5,
        R.mipmap.pic_kemu_yangshi6,
        R.mipmap.pic_kemu_yangshi7,
        R.mipmap.pic_kemu_yangshi8,
        R.mipmap.pic_kemu_yangshi9,
        R.mipmap.pic_kemu_yangshi10,
        R.mipmap.pic_kemu_yangshi11,
        R.mipmap.pic_kemu_yangshi12
    )

    override fun convert(helper: BaseViewHolder, item: QuestionCollection) {
        // The index is random on each bind rather than derived from the item or position, so
        // covers are not stable across scrolling.
        var i = (0..11).random()
        Glide.with(mContext!!)
            .load(imgs[i])
            .apply(
                RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
            )
            .into(helper.getView<ImageView>(R.id.iv_cover))
        helper.setText(R.id.title, item.name)
        helper.setText(R.id.tv_course_name, item.name)
        helper.setText(R.id.tv_institution, "院校名称: ${item.unvsName}")
        helper.setText(R.id.tv_collect_count, "收藏题目: ${item.collectionCount}题")
    }
}
