/*
 * Binds course rows for a subject list: a random background picture, the course name, start date,
 * lessons attended out of total chapters, a two-decimal percentage, a progress bar and an
 * encouragement line chosen by percentage band. The constructor's type only selects the
 * empty-state message. setActivity must be called before rows bind, because the image load uses
 * that activity. All row binding sits in one try block, so a failure at any step leaves that row's
 * later fields unset and only prints the stack trace.
 */
package cn.dranerex.school.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.CourseListResp
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.galvebex.baselibrary.adapter.BaseViewHolder
import java.text.DecimalFormat

class SubjectsNewAdapter(val type: Int) : BaseAdapter<CourseListResp>(R.layout.item_subjects_new_layout) {
    override fun convert(helper: BaseViewHolder, item: CourseListResp) {
        try {
            // The range 0..11 covers every index of imgs, and a new pick is made on each bind, so
            // a row can show a different picture after it scrolls back into view.
            val random = (0..11).random()
            Glide.with(mActivity!!)
                .load(imgs[random])
                .apply(
                    RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                )
                .into(helper.getView<ImageView>(R.id.iv_bg)!!)
            helper.setText(R.id.name, "${item.courseName}")
            helper.setText(R.id.title, "${item.courseName}")
            helper.setText(R.id.tv_start_time, "开课日期：${item.startDate}")

            //进度
            helper.setText(
                R.id.tv_study_jingdu_total,
                "学习进度: ${item.haveClassCount}节/共${item.courseChapterCount}节"
            )

            // Stays 0 when the course has no chapters, which shows 0.00% and clears the level
            // text; for example, 3 of 8 lessons gives 37.5.
            var jingdu = 0f
            if (item.courseChapterCount != 0) {
                var de = item.haveClassCount.toFloat() / item.courseChapterCount.toFloat() * 100
                jingdu = de

            }

            helper!!.setText(R.id.tv_jingdu, (DecimalFormat("#0.00").format(jingdu) + "%"))

            // The value is truncated to an integer, so 3 of 8 fills the bar to 37 while the label
            // reads 37.50%.
            helper.getView<ProgressBar>(R.id.pb_study_level)?.progress =
                (item.haveClassCount.toFloat() / item.courseChapterCount * 100).toInt()
            // jingdu is a percentage (0..100)
            if (jingdu > 0) {
                // The bands are below 25, 25 to 50, 50 to 75, and 75 or more, each lower bound
                // inclusive. At 0% this block is skipped and tv_study_level is cleared.
                if (jingdu < 25f) {
                    helper.setText(R.id.tv_study_level, "多抽空来学习吧")
                } else if (jingdu < 50f) {
                    helper.setText(R.id.tv_study_level, "很好，你已经有了个完美的开始")
                } else if (jingdu < 75f) {
                    helper.setText(R.id.tv_study_level, "胜利的曙光就在眼前！")
                } else {
                    helper.setText(R.id.tv_study_level, "恭喜你，学习小达人！")
                }
            } else {
                helper.setText(R.id.tv_study_level, "")
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPartialUpdate(helper: BaseViewHolder, item: CourseListResp?, ids: MutableList<Int>) {
        super.onPartialUpdate(helper, item, ids);
    }

    override fun emptyConvert(helper: BaseViewHolder, emptyView: View) {
        helper.setImageResource(R.id.ivEmpty, R.mipmap.pic_wukecheng)
        // Any type other than 0, 1 or 2 leaves tvEmpty with whatever text the layout already
        // holds.
        when (type) {
            0 -> helper.setText(R.id.tvEmpty, "亲爱的同学，\n本专业的科目都已经上完了，好好复习吧~")
            1 -> helper.setText(R.id.tvEmpty, "亲爱的同学，\n当前没有正在上课的科目哦~")
            2 -> helper.setText(R.id.tvEmpty, "亲爱的同学，\n当前没有已结课的科目哦~")

        }
        // The empty view is fixed at 390 dip tall whatever its content.
        helper.itemView.layoutParams.height = dip(390).toInt()
    }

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

    private var mActivity: Activity? = null
    fun setActivity(requireActivity: Activity) {
        mActivity = requireActivity
    }
}
