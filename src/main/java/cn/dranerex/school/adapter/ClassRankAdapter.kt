/*
 * Binds share-ranking rows with a rank badge or number, course name, share-type tag, forward and
 * view counts, a name and the creation date. Rank comes from the row's adapter position, so the
 * list order is the ranking.
 */
package cn.dranerex.school.adapter

import android.annotation.SuppressLint

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.ClassRankInfoResp
import cn.dranerex.school.widget.GlideUtil

import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.utils.TimeUtils

import java.text.SimpleDateFormat

/**
 * @function 学习分享排行
 */
class ClassRankAdapter : BaseAdapter<ClassRankInfoResp>(R.layout.item_class_rank) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: ClassRankInfoResp?) {
        // The top three positions show a medal picture and hide the number text, and every later
        // row shows the number instead.
        if (helper.adapterPosition == 0) {
            helper.setVisible(R.id.iv_rank_img, true)
            helper.setVisible(R.id.tv_rank, false)
            GlideUtil.intoView(helper.getView(R.id.iv_rank_img), R.mipmap.class_rank_icon_1)
        } else if (helper.adapterPosition == 1) {
            helper.setVisible(R.id.iv_rank_img, true)
            helper.setVisible(R.id.tv_rank, false)
            GlideUtil.intoView(helper.getView(R.id.iv_rank_img), R.mipmap.class_rank_icon_2)
        } else if (helper.adapterPosition == 2) {
            helper.setVisible(R.id.iv_rank_img, true)
            helper.setVisible(R.id.tv_rank, false)
            GlideUtil.intoView(helper.getView(R.id.iv_rank_img), R.mipmap.class_rank_icon_3)
        } else {
            helper.setVisible(R.id.iv_rank_img, false)
            helper.setVisible(R.id.tv_rank, true)
        }
        // Rank is position plus one, padded to two digits: position 4 shows "05" and position 9
        // shows "10".
        if (helper.adapterPosition + 1 < 10) {
            helper.setText(R.id.tv_rank, "0${helper.adapterPosition + 1}")
        } else {
            helper.setText(R.id.tv_rank, "${helper.adapterPosition + 1}")
        }

        helper.setText(R.id.tv_class_name, item?.courseName ?: "")
        // Share types "2" and "3" get their own tags, and any other value, null included, falls
        // back to the course tag.
        if (item?.shareType == "2") {
            helper.setText(R.id.tv_tag, "资讯分享")
        }else if (item?.shareType == "3") {
            helper.setText(R.id.tv_tag, "自考奖学金")
        } else {
            helper.setText(R.id.tv_tag, "星原课程")
        }
        helper.setText(R.id.tv_share_count, "${item?.forwardCount}")
        helper.setText(R.id.tv_see_count, "${item?.viewCount}")
        helper.setText(R.id.tv_class_teacher, "${item?.relaName}")
        // createTime is epoch milliseconds printed as yyyy-MM-dd. A null item or time throws here,
        // and nothing catches it.
        helper.setText(R.id.tv_birthday_time, "${TimeUtils.millis2String(item?.createTime!!, SimpleDateFormat("yyyy-MM-dd"))}")
        helper.addOnClickListener(R.id.tv_look)
        helper.addOnClickListener(R.id.iv_share)
    }
}
