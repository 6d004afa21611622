/*
 * Shows ll_order_tint only under the last row; the string items themselves are never bound to any
 * view.
 */
package cn.dranerex.school.adapter

import android.view.View
import android.widget.LinearLayout
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import com.galvebex.baselibrary.adapter.BaseViewHolder

class SpecialOrderListAdapter : BaseAdapter<String>(R.layout.special_order_item) {

    override fun convert(helper: BaseViewHolder, item: String) {
        // Both branches set visibility because rows are reused, so a row that was once last must
        // be hidden again.
        if (helper.adapterPosition == itemCount - 1) {
            helper.getView<LinearLayout>(R.id.ll_order_tint)?.visibility =
                View.VISIBLE
        } else {
            helper.getView<LinearLayout>(R.id.ll_order_tint)?.visibility =
                View.GONE
        }
    }
}
