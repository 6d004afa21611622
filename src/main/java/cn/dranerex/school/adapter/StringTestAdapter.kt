/*
 * Inflates item_text_string for each string, but convert binds nothing, so every row shows the
 * layout unchanged.
 */
package cn.dranerex.school.adapter

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import com.galvebex.baselibrary.adapter.BaseViewHolder

class StringTestAdapter : BaseAdapter<String>(R.layout.item_text_string) {
    override fun convert(helper: BaseViewHolder, item: String?) {

    }


}
