/*
 * Shows picked photos with delete badges plus one add tile marked by the sentinel string
 * "takephoto"; taps on the image or the badge go to the child-click listener.
 */
package cn.dranerex.school.adapter

import android.view.View
import android.widget.ImageView
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.widget.GlideUtil
import com.galvebex.baselibrary.adapter.BaseViewHolder

class SelectWithDeletePicAdapter : BaseAdapter<String>(R.layout.select_pic_item3) {
    override fun convert(helper: BaseViewHolder, picUrl: String) {
        // Views are only ever set to GONE here and never made visible again, so a reused holder
        // could carry a hidden view into another row.
        helper.setIsRecyclable(false)
        if (picUrl == "takephoto") {
            GlideUtil.intoView(helper.getView(R.id.iv_pic_show), R.mipmap.icon_add_pic2)
            helper.getView<ImageView>(R.id.iv_pic_delete)?.visibility = View.GONE
            // For example, three photos plus the sentinel make four items, so the add tile's image
            // is hidden.
            if (itemCount >= 4) {
                helper.getView<ImageView>(R.id.iv_pic_show)?.visibility = View.GONE
            }
        } else {
            GlideUtil.intoView(helper.getView(R.id.iv_pic_show), picUrl)
        }
        helper.addOnClickListener(R.id.iv_pic_show)
        helper.addOnClickListener(R.id.iv_pic_delete)
    }
}
