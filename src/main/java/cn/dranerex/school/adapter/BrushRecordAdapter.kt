/*
 * Renders practice-record rows with a rotating subject picture, chapter and school-major titles,
 * total and answered question counts, and a correct-answer percentage. Any exception while binding
 * a row is caught and printed, which leaves the rest of that row as it was.
 */
package cn.dranerex.school.adapter

import android.widget.ImageView

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.BrushRecordResp

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.galvebex.baselibrary.adapter.BaseViewHolder

/**
 * 刷题记录
 */
class BrushRecordAdapter : BaseAdapter<BrushRecordResp>(R.layout.item_brush_record) {

    /**
     * There are twelve background pictures, but convert reaches only the first ten through its
     * modulo.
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


    override fun convert(helper: BaseViewHolder, item: BrushRecordResp?) {
        try {
            //加1后和10求余防止集合越界
            val imgIndex = (helper.adapterPosition + 1) % 10
            // Position 0 picks index 1 (pic_kemu_yangshi2), and position 9 wraps to index 0
            // (pic_kemu_yangshi13).
            Glide.with(mContext!!)
                    .load(imgs[imgIndex])
                    .apply(
                            RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                    )
                    .into(helper.getView<ImageView>(R.id.iv_img)!!)

            helper.setText(R.id.tv_name, item?.chapterName)
            helper.setText(R.id.title, "${item?.unvsName}-${item?.pfsnName}")
            helper.setText(R.id.tv_class_name, "总题数：${item?.questionCount}")
            helper.setText(R.id.tv_brush_num, "答题数：${item?.answerCount}")
            // The correct rate is rightCount over answerCount times 100, truncated: 7 of 9 gives
            // 77.7, shown as "77". A null count throws here and is caught.
            helper.setText(R.id.tv_brush_right, (item?.rightCount!! / item?.answerCount!!.toFloat() * 100).toInt().toString())
            // Only the last row hides its bottom divider.
            if (helper.adapterPosition == itemCount - 1) {
                helper.setGone(R.id.view_bottom, false)
            } else {
                helper.setGone(R.id.view_bottom, true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
