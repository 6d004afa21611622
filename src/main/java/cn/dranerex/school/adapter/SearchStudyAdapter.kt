/*
 * Binds one course search hit into a row: a cover picked at random from five bundled images and
 * loaded with Glide, plus the course name, teacher and duration text.
 */
package cn.dranerex.school.adapter

import android.widget.ImageView
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.ScheduleSearch
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.galvebex.baselibrary.adapter.BaseViewHolder

class SearchStudyAdapter : BaseAdapter<ScheduleSearch>(R.layout.item_search_study_item) {
    /**
     * The random index in convert must stay within the bounds of this five-entry array.
     */
    private val imgs = arrayOf(R.mipmap.img_kechengfengmian1, R.mipmap.img_kechengfenmian2
            , R.mipmap.img_kechengfenmian3, R.mipmap.img_kechengfenmian4, R.mipmap.img_kechengfenmian5)

    override fun convert(helper: BaseViewHolder, item: ScheduleSearch) {
        //生成[0,4]随机数
        val random = (0..4).random()
        // mContext and the image view are forced non-null with !!, so binding without a context
        // throws.
        Glide.with(mContext!!).load(imgs[random]).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()).into(helper.getView<ImageView>(R.id.iv_img)!!)
        helper.setText(R.id.tv_course_name2, item.name)
        helper.setText(R.id.tv_course_name3, item.name)
        helper.setText(R.id.tv_t_name, "讲师: " + item.teachName)
        helper.setText(R.id.tv_play_time, "视频时长: " + item.classTime)
    }
}
