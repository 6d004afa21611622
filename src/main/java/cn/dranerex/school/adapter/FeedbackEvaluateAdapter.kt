/*
 * Binds one rating row per evaluation item with its name, an evaluation label and a star count
 * taken from dictValue, and forwards star changes with the row position to a listener.
 */
package cn.dranerex.school.adapter

import android.widget.TextView

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.FeedbackEvaluateResp

import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.views.RatingBarView

class FeedbackEvaluateAdapter : BaseAdapter<FeedbackEvaluateResp>(R.layout.item_feedback_evaluate) {

    /**
     * Must be set through setClickRatListener before any rating change fires.
     */
    private lateinit var clickListener: ClickRatListener
    override fun convert(helper: BaseViewHolder, item: FeedbackEvaluateResp) {
        // An exception anywhere here, such as from converting dictValue, leaves the row's
        // remaining views unbound.
        try {
            helper.getView<TextView>(R.id.tv_item_name)?.text = item.dictName
            // A null or empty evaluate falls back to a fixed label.
            if (item.evaluate.isNullOrEmpty()) {
                helper.getView<TextView>(R.id.tv_star_result)?.text = "超棒"
            } else {
                helper.getView<TextView>(R.id.tv_star_result)?.text = item.evaluate
            }
            helper.getView<RatingBarView>(R.id.rb_count)?.setStar(item.dictValue.toInt(),false)
            // The position is read when the rating changes, not at bind time, so it still matches
            // the row after recycling.
            helper.getView<RatingBarView>(R.id.rb_count)?.setOnRatingListener { mRating, nCurrentScore ->
                clickListener.clickRatStar(nCurrentScore,helper.adapterPosition)
            }
        } catch (e: Exception) {
        }
    }

    fun setClickRatListener(clickListener: ClickRatListener) {
        this.clickListener = clickListener
    }

    interface ClickRatListener {
        fun clickRatStar(rat: Int, pos: Int);
    }

}
