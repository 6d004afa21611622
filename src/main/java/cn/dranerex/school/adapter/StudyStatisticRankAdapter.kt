/*
 * Binds a ranked list of learners, where each row's rank comes from its adapter position rather
 * than from the item. Positions 0 to 2 show medal images instead of the rank number. Every row
 * also shows the name, integral points and study minutes, with a circular bordered head image
 * loaded through GlideUtil.
 */
package cn.dranerex.school.adapter

import android.graphics.Color
import android.widget.ImageView

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.Rank
import cn.dranerex.school.widget.GlideUtil

import com.galvebex.baselibrary.adapter.BaseViewHolder

class StudyStatisticRankAdapter :BaseAdapter<Rank>(R.layout.item_study_rank){
    override fun convert(helper: BaseViewHolder, item: Rank) {
        if (helper.adapterPosition==0){
            helper.setVisible(R.id.iv_rank,true)
            helper.setVisible(R.id.tv_rank,false)
           GlideUtil.intoView(helper.getView<ImageView>(R.id.iv_rank),R.mipmap.class_rank_icon_1)
        }else if (helper.adapterPosition==1){
            helper.setVisible(R.id.iv_rank,true)
            helper.setVisible(R.id.tv_rank,false)
            GlideUtil.intoView(helper.getView<ImageView>(R.id.iv_rank),R.mipmap.class_rank_icon_2)
        }else if (helper.adapterPosition==2){
            helper.setVisible(R.id.iv_rank,true)
            helper.setVisible(R.id.tv_rank,false)
            GlideUtil.intoView(helper.getView<ImageView>(R.id.iv_rank),R.mipmap.class_rank_icon_3)
        }else {
            // From the fourth row on, the medal is hidden and the text rank set below is shown.
            helper.setVisible(R.id.iv_rank,false)
            helper.setVisible(R.id.tv_rank,true)
        }

        // Rank text is zero-padded to two digits: position 4 gives "05" and position 9 gives "10".
        if (helper.adapterPosition+1<10){
            helper.setText(R.id.tv_rank,"0"+(helper.adapterPosition+1))
        }else{
            helper.setText(R.id.tv_rank,(helper.adapterPosition+1).toString())
        }
        helper.setText(R.id.tv_name,item.realName)
        // A null or empty integral shows a bare "0"; otherwise it gets a plus sign, e.g. "+12".
        if (item.integral.isNullOrEmpty()){
            helper.setText(R.id.tv_honor,"0")
        }else{
            helper.setText(R.id.tv_honor,"+"+item.integral)
        }

        // Minutes are duration divided by 60 and truncated, so 125 shows as 2分钟.
        helper.setText(R.id.tv_time,"学习时长："+(item.duration/60).toInt()+"分钟")
        GlideUtil.intoBorderCircleView(mContext!!,helper.getView<ImageView>(R.id.iv_head)!!,item.headImg,5.0f, Color.parseColor("#dfdfdf"))

    }
}
