/*
 * Binds a school name and its selection state to each row, and marks the row's content area as a
 * child-click target.
 */
package cn.dranerex.school.adapter

import android.widget.ImageView

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.SchoolInfo

import com.galvebex.baselibrary.adapter.BaseViewHolder

class SchoolInfoAdapter : BaseAdapter<SchoolInfo>(R.layout.item_school_enter) {

    override fun convert(helper: BaseViewHolder, item: SchoolInfo) {
        // The selection flag comes straight from the item, so a rebind reflects any change to
        // isSelect.
        helper.getView<ImageView?>(R.id.iv_select)?.isSelected = item.isSelect
        helper.setText(2131299369, item.school_name)
        // Registers cly_content so taps on it reach the adapter's child-click handling.
        helper.addOnClickListener(R.id.cly_content)
    }
}
