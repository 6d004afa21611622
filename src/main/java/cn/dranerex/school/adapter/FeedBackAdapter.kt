/*
 * Shows feedback options as a single-choice list in which sectionMap holds the checked adapter
 * position, starting with row 0, and both full and partial binds read it.
 */
package cn.dranerex.school.adapter

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter

import com.galvebex.baselibrary.adapter.BaseViewHolder

class FeedBackAdapter : BaseAdapter<String>(R.layout.item_feedback) {

val sectionMap: HashMap<Int, Boolean>

    init {
        sectionMap = HashMap<Int,Boolean>()
        sectionMap[0] = true
    }

    override fun onPartialUpdate(helper: BaseViewHolder, item: String?, ids: List<Int>) {
        super.onPartialUpdate(helper, item, ids)
        helper.setChecked(R.id.text, sectionMap[helper.adapterPosition] == true)
    }

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.text, item)
        helper.setChecked(R.id.text, sectionMap[helper.adapterPosition] == true)
        helper.itemView.setOnClickListener {

            // Clearing the map before marking this row keeps one position true, then every row is
            // redrawn; clicking the checked row does nothing.
            if (sectionMap[helper.adapterPosition] != true) {
                sectionMap.clear()
                sectionMap[helper.adapterPosition] = true
                notifyDataSetChanged()
            }
        }
    }
}
