/*
 * Fills one ranking row. Ranks 1 to 3 show a medal image instead of the number, and rows alternate
 * in background. The help button icon follows isHelp. The avatar is either headImg with a grey
 * border, or a default picked from imgs that stays the same for a given nickname and sex. Two
 * texts show helpCount, and a strip image is chosen from helpCount and the row position.
 */
package cn.dranerex.school.adapter

import android.graphics.Color
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.HelpRankInfoListResp
import cn.dranerex.school.utils.GlideCircleBorderTransform
import cn.dranerex.school.widget.GlideUtil

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.views.restoreFirstBackground

class HelpRankInfoAdapter : BaseAdapter<HelpRankInfoListResp>(R.layout.item_help_rank) {
    override fun convert(helper: BaseViewHolder, item: HelpRankInfoListResp) {
        // Each branch sets the gone state of both tv_rank_count and iv_rank_count. Ranks 1 to 3
        // use the opposite pair of flags from other ranks, so a recycled row never keeps the
        // previous row's choice.
        if (item.rankNo==1){
            helper.setGone(R.id.tv_rank_count, false)
            helper.setGone(R.id.iv_rank_count, true)
            GlideUtil.intoView(helper.getView<ImageView>(R.id.iv_rank_count),R.mipmap.icon_jinpai)
        }else if(item.rankNo==2){
            helper.setGone(R.id.tv_rank_count, false)
            helper.setGone(R.id.iv_rank_count, true)
            GlideUtil.intoView(helper.getView<ImageView>(R.id.iv_rank_count),R.mipmap.icon_yinpai)
        }else if(item.rankNo==3){
            helper.setGone(R.id.tv_rank_count, false)
            helper.setGone(R.id.iv_rank_count, true)
            GlideUtil.intoView(helper.getView<ImageView>(R.id.iv_rank_count),R.mipmap.icon_tongpai)
        }else{
            helper.setGone(R.id.tv_rank_count, true)
            helper.setGone(R.id.iv_rank_count, false)
            helper.setText(R.id.tv_rank_count, "${item.rankNo}")
        }
        // Counting rows from 1, every second row (adapter positions 1, 3, 5…) gets a white
        // background. Other rows get back the background they were inflated with.
        val ctlItem = helper.getView<ConstraintLayout>(R.id.ctl_item)
        ctlItem?.restoreFirstBackground()
        if ((helper.adapterPosition + 1) % 2 == 0) {
            ctlItem?.setBackgroundResource(R.drawable.shape_ffffff)
        }
        if (item.isHelp == "0"){ // 0，未助力，1，已助力
            GlideUtil.intoView(helper.getView<ImageView>(R.id.iv_help_now), R.mipmap.icon_weizuli)
        } else {
            GlideUtil.intoView(helper.getView<ImageView>(R.id.iv_help_now), R.mipmap.icon_zuli)
        }
        if (!item.headImg.isNullOrEmpty()){
            // A non-empty headImg is loaded with a 5f grey border. Default avatars use a white
            // border instead.
            GlideUtil.intoBorderCircleView(mContext!!,
                    helper.getView<ImageView>(R.id.iv_person_img)!!,
                    item.headImg,
                    5f,
                    Color.parseColor("#dfdfdf"))
        }else{
            // The default avatar is picked from the user's nickname, so the same user keeps
            // the same picture when the row is rebound.
            if (item.sex == "1") {
                //男头像
                //生成2，3随机数
                val random: Int
                // Only range.first is used. Adding a hash modulo 2 gives index 2 or 3 into imgs.
                val range = 2..3
                // Masking with Int.MAX_VALUE clears the sign bit, so the modulo is never negative.
                // A hash of -7 becomes 2147483641, which is odd, so the index is 2 + 1 = 3.
                random = range.first + (item.nikeName.hashCode() and Int.MAX_VALUE) % 2
                Glide.with(mContext!!)
                        .load(imgs[random])
                        .apply(RequestOptions.bitmapTransform(GlideCircleBorderTransform(5f, Color.parseColor("#ffffff"))))
                        .into(helper.getView<ImageView>(R.id.iv_person_img)!!)
            } else {
                //女头象
                val random: Int
                // The same scheme with first = 0 gives index 0 or 1, the first two entries of
                // imgs.
                val range = 0..1
                random = range.first + (item.nikeName.hashCode() and Int.MAX_VALUE) % 2
                Glide.with(mContext!!)
                        .load(imgs[random])
                        .apply(RequestOptions.bitmapTransform(GlideCircleBorderTransform(5f, Color.parseColor("#ffffff"))))
                        .into(helper.getView<ImageView>(R.id.iv_person_img)!!)
            }
        }

        helper.setText(R.id.tv_name, item.nikeName)
        // helpCount appears twice: inside a sentence in one view and as a bare number in another.
        helper.setText(R.id.tv_help_person_count, "共${item.helpCount}人次助力")
        helper.setText(R.id.tv_help_count, "${item.helpCount}")
        // Taps on the help icon reach the adapter's child-click listener, with the row position.
        helper.addOnClickListener(R.id.iv_help_now)

        // For counts 1 to 4, the image name uses the count plus a variant from 1 to 5 that cycles
        // with position. Position 4 gives 5 % 5 = 0, which becomes 5, and position 5 gives 1.
        if (item.helpCount == 1){//一次助力
            var num = (helper.adapterPosition + 1) % 5
            if (num == 0) {
                num = 5
            }
            GlideUtil.intoView(helper.getView<ImageView>(R.id.iv_head_img_list), "https://static.school-app.example/app3.6/icon_touxiang_1_${num}.png")
        }else if (item.helpCount == 2){
            var num = (helper.adapterPosition + 1) % 5
            if (num == 0) {
                num = 5
            }
            GlideUtil.intoView(helper.getView<ImageView>(R.id.iv_head_img_list), "https://static.school-app.example/app3.6/icon_touxiang_2_${num}.png")
        }else if (item.helpCount == 3){
            var num = (helper.adapterPosition + 1) % 5
            if (num == 0) {
                num = 5
            }
            GlideUtil.intoView(helper.getView<ImageView>(R.id.iv_head_img_list), "https://static.school-app.example/app3.6/icon_touxiang_3_${num}.png")
        }else if (item.helpCount == 4){
            var num = (helper.adapterPosition + 1) % 5
            if (num == 0) {
                num = 5
            }
            GlideUtil.intoView(helper.getView<ImageView>(R.id.iv_head_img_list), "https://static.school-app.example/app3.6/icon_touxiang_4_${num}.png")
        }else{
            // Every other count, including 0 and anything above 4, uses a single set of 36 images
            // cycling with position. Position 35 gives 36 % 36 = 0, which becomes 36.
            var num = (helper.adapterPosition + 1) % 36
            if (num == 0) {
                num = 36
            }
            GlideUtil.intoView(helper.getView<ImageView>(R.id.iv_head_img_list), "https://static.school-app.example/app3.6/icon_touxiang${num}.png")
        }
    }
    /**
     * Indexes 0 and 1 are used when sex is not "1", and indexes 2 and 3 when sex is "1".
     */
    private val imgs = arrayOf(
            R.mipmap.img_touxiang1,
            R.mipmap.img_touxiang2,
            R.mipmap.img_touxiang3,
            R.mipmap.img_touxiang4
    )
}
