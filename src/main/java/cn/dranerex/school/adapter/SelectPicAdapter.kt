/*
 * Shows picture tiles from URL strings, where an empty string stands for the add-picture tile, and
 * reports image taps as child clicks.
 */
package cn.dranerex.school.adapter

import android.view.View
import android.widget.ImageView
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.widget.GlideUtil
import com.galvebex.baselibrary.adapter.BaseViewHolder

class SelectPicAdapter : BaseAdapter<String>(R.layout.select_pic_item) {
    override fun convert(helper: BaseViewHolder, picUrl: String) {
        helper.getView<ImageView>(R.id.iv_pic_delete)?.visibility = View.GONE
        // An empty string selects the bundled add icon instead of a remote load; the delete badge
        // is hidden in both cases.
        if (picUrl.isEmpty()) {
            GlideUtil.intoView(helper.getView(R.id.iv_pic_show), R.mipmap.icon_add_pic)
        } else {
            GlideUtil.intoView(helper.getView(R.id.iv_pic_show), picUrl)
        }
        helper.addOnClickListener(R.id.iv_pic_show)
    }
}
