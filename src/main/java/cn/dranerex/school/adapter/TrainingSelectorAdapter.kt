/*
 * Draws the question-number grid of a training session. Each cell shows its one-based position and
 * is checked when the item's int list is non-empty. The cell at selectPostion is restyled as the
 * one being worked on, and taps on a number are passed to the item child click listener.
 */
package cn.dranerex.school.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.TrainingSelectorInfo
import com.galvebex.baselibrary.adapter.BaseViewHolder

class TrainingSelectorAdapter : BaseAdapter<TrainingSelectorInfo>(R.layout.item_selector_layout) {

    override fun convert(helper: BaseViewHolder, item: TrainingSelectorInfo) {
        // Holders are not recycled because the current-cell styling below is never undone on
        // rebind and would otherwise carry over to other positions.
        helper.setIsRecyclable(false)
        helper.setText(R.id.text, "${helper.adapterPosition + 1}")
        helper.setChecked(R.id.text, item.int.size > 0)
        // forward clicks on the number to the item child click listener
        val adapter = this
        val listener = adapter.onItemChildClickListener
        var view: View? = null
        try {
            view = helper.getView<View>(R.id.text)
        } catch (e: Exception) {
        }
        view?.setOnClickListener {
            listener?.onItemChildClick(adapter, it, helper.adapterPosition)
        }

        if (helper.adapterPosition == item.selectPostion) {
            helper.getView<TextView>(R.id.text)?.background =
                mContext?.resources?.getDrawable(R.drawable.shape_f3f4f6_corner)
            helper.setText(R.id.text, "正在做")
            helper.getView<TextView>(R.id.text)?.setTextColor(Color.parseColor("#9FA4A8"))
            helper.getView<TextView>(R.id.text)?.textSize = 10F
        }
    }
}
