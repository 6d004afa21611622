/*
 * Binds each icon item by showing its text and loading its icon through GlideUtil with icon_kebiao
 * as the placeholder; rows whose ImageView is missing skip the image load.
 */
package cn.dranerex.school.adapter

import android.widget.ImageView
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.entity.SimpleIconItem
import cn.dranerex.school.widget.GlideUtil
import com.galvebex.baselibrary.adapter.BaseViewHolder

class SimpleIconAdapter : BaseAdapter<SimpleIconItem>(R.layout.item_simple_icon) {
    override fun convert(helper: BaseViewHolder, item: SimpleIconItem) {
        helper.setText(R.id.s_text, item.text.toString())
        helper.getView<ImageView>(R.id.s_icon)?.let {
            GlideUtil.intoView(it, item.icon, placeholder = R.mipmap.icon_kebiao)
        }
    }
}
