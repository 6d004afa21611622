/*
 * Renders exam results as report cards: each Info1 row gets a cover image picked by its list
 * position, the course name in two views, the score as a large number with a smaller "分" suffix,
 * the semester as the exam time, and a pass or fail badge with a matching score color. Scores of
 * 60 or more count as passing. When the list is empty, emptyConvert fills the empty view with an
 * icon and a "no scores yet" message.
 */
package cn.dranerex.school.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.Info1
import cn.dranerex.school.widget.GlideUtil

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.utils.SpannableStringUtils

class MyScoreAdapter () : BaseAdapter<Info1>(R.layout.item_report_card) {
    private val imgs by lazy {
        arrayOf(R.mipmap.pic_kemu_yangshi13,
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
            R.mipmap.pic_kemu_yangshi12)
    }
    override fun convert(helper: BaseViewHolder, item: Info1) {
        try {
            // Position 0 gives index 1, position 9 gives index 0 and position 10 gives index 1
            // again, so covers repeat every ten rows.
            val i: Int = (helper?.getAdapterPosition()!! + 1) % 10

            Glide.with(mContext!!).load(imgs[i]).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()).into(helper.getView(R.id.iv_item_listview2) as ImageView)
            helper.setText(R.id.title, item.courseName)
            helper.setText(R.id.tv_name, item.courseName)
            helper.setText(R.id.tv_test_fen, SpannableStringUtils.Builder().append(item.score).setFontSize(20, true).append("分").setFontSize(12, true).create())
            helper.setText(R.id.tv_test_time, "考试时间: ${item.semester}")
            // A score that doesn't parse as a float throws here; the catch below logs it and
            // leaves the badge and the color unset.
            if (item.score.toFloat() >= 60) {
                GlideUtil.intoView(helper.getView(R.id.iv_test_status), R.mipmap.img_report_pass)
                helper.setTextColor(R.id.tv_test_fen, Color.parseColor("#FE594F"))
            } else {
                GlideUtil.intoView(helper.getView(R.id.iv_test_status), R.mipmap.img_report_nopass)
                helper.setTextColor(R.id.tv_test_fen, Color.parseColor("#9FA4A8"))
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun emptyConvert(helper: BaseViewHolder, emptyView: View) {
        helper.setImageResource(R.id.iv_no_data, R.mipmap.img_dingdan)
        helper.setText(R.id.tv_no_data, "暂无成绩~")
    }
}
