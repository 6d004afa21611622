/*
 * Lists plain strings without showing their text; the only per-row work is revealing ll_order_tint
 * on the last row and hiding it on every other row.
 */
package cn.dranerex.school.adapter

import android.view.View
import android.widget.LinearLayout
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import com.galvebex.baselibrary.adapter.BaseViewHolder

class OtherOrderListAdapter :
    BaseAdapter<String>(R.layout.other_order_item) {

    override fun convert(helper: BaseViewHolder, item: String) {
        // With 4 items, only position 3 matches itemCount - 1.
        if (helper.adapterPosition == itemCount - 1) {
            helper.getView<LinearLayout>(R.id.ll_order_tint)?.visibility =
                View.VISIBLE
        } else {
            helper.getView<LinearLayout>(R.id.ll_order_tint)?.visibility =
                View.GONE
        }
    }

}
