/*
 * Binds exactly like SelectPicAdapter but inflates select_pic_big_item: an empty string shows the
 * add icon, any other string is loaded as a picture, the delete badge is hidden, and image taps
 * become child clicks.
 */
package cn.dranerex.school.adapter

import android.view.View
import android.widget.ImageView
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.widget.GlideUtil
import com.galvebex.baselibrary.adapter.BaseViewHolder

class SelectPicBigAdapter : BaseAdapter<String>(R.layout.select_pic_big_item) {
    override fun convert(helper: BaseViewHolder, picUrl: String) {
        helper.getView<ImageView>(R.id.iv_pic_delete)?.visibility = View.GONE
        if (picUrl.isEmpty()) {
            GlideUtil.intoView(helper.getView(R.id.iv_pic_show), R.mipmap.icon_add_pic)
        } else {
            GlideUtil.intoView(helper.getView(R.id.iv_pic_show), picUrl)
        }
        helper.addOnClickListener(R.id.iv_pic_show)
    }
}
