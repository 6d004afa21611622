/*
 * Same binding as SelectWithDeletePicAdapter with layout select_pic_item2: "takephoto" marks the
 * add tile, other strings load as photos, and both image and badge taps become child clicks.
 */
package cn.dranerex.school.adapter

import android.view.View
import android.widget.ImageView
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.widget.GlideUtil
import com.galvebex.baselibrary.adapter.BaseViewHolder

class SelectWithDeletePicAdapter2 : BaseAdapter<String>(R.layout.select_pic_item2) {
    override fun convert(helper: BaseViewHolder, picUrl: String) {
        // Visibility is only ever set to GONE and never restored, so a reused holder could show a
        // hidden view in another row.
        helper.setIsRecyclable(false)
        if (picUrl == "takephoto") {
            GlideUtil.intoView(helper.getView(R.id.iv_pic_show), R.mipmap.icon_add_pic2)
            helper.getView<ImageView>(R.id.iv_pic_delete)?.visibility = View.GONE
            // Three photos plus the sentinel give four items, which hides the add tile's image.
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
