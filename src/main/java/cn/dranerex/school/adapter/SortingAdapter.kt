/*
 * Binds leaderboard rows. Each row's rank comes from its adapter position. The top three ranks get
 * medal drawables and every later rank shows its number as text. The score column shows accuracy,
 * exercise count or total duration, chosen by mType, which the owner sets before the rows are
 * bound.
 */
package cn.dranerex.school.adapter

import android.widget.TextView
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.QuestionStatistical
import cn.dranerex.school.widget.GlideUtil
import cn.dranerex.school.widget.ImagePathCutter
import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.views.drawableRes

class SortingAdapter : BaseAdapter<QuestionStatistical>(R.layout.item_leader_board_layout) {

    ///排名榜类型，1正确率，2练习次数，其他学习时长
    var mType = 0

    override fun convert(helper: BaseViewHolder, item: QuestionStatistical) {
        // Rank is 1-based, so adapter position 0 is rank 1.
        val position = helper.adapterPosition + 1
        val tvCup = helper.getView<TextView>(R.id.cup)
        tvCup?.let {
            // The text is cleared first so that a reused view which last showed a number doesn't
            // keep it next to a medal; position 5 shows "5".
            it.text = ""
            when (position) {
                1 -> it.drawableRes(R.mipmap.medal1)
                2 -> it.drawableRes(R.mipmap.medal2)
                3 -> it.drawableRes(R.mipmap.medal3)
                else -> {
                    it.drawableRes(0)
                    it.text = position.toString()
                }
            }
        }
        // Elvis binds tighter than !=, so with 10 rows the divider is hidden only on rank 10; a
        // null list compares against 0, so every row shows it.
        helper.setVisible(R.id.bottom, position != mData?.size ?: 0)
        GlideUtil.intoCircleView(
            helper.getView(R.id.head),
            ImagePathCutter.getFullPath(item.headImg),
            false,
            R.mipmap.pic_morentouxiang,
            false,
            true
        )
        helper.setText(R.id.name, "${item.customerName}")

        val s = when (mType) {
            // Accuracy is a fraction: 0.8765 is shown as "87.65%".
            1 -> "%.2f".format(item.accuracy * 100) + "%"
            2 -> "${item.exerciseCount}"
            else -> "${item.durationTotal}"
        }
        helper.setText(R.id.scope, s)
    }


}
