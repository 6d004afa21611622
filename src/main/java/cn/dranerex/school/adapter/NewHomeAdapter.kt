/*
 * Binds broadcast article rows: title, creation time and read count as text, plus a cover image
 * loaded from the static host.
 */
package cn.dranerex.school.adapter

import android.view.View
import android.widget.ImageView
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.GuangBoZhanInfo
import cn.dranerex.school.widget.GlideUtil
import com.galvebex.baselibrary.adapter.BaseViewHolder

class NewHomeAdapter : BaseAdapter<GuangBoZhanInfo>(R.layout.item_new_home_radio_broadcast) {
    override fun convert(helper: BaseViewHolder, item: GuangBoZhanInfo) {
        helper.setText(R.id.title,item.articleTitle)
            .setText(R.id.date_time,item.createTime)
                .setText(R.id.read_count,item.readNum)

        // articlePicUrl is always treated as relative and joined onto the host prefix.
        val url ="https://static.edu-portal.example/"+item.articlePicUrl
        var img:ImageView? = null
        // If the lookup or cast throws, img stays null and that null is still passed to GlideUtil.
        try {
            img = helper.getView<View>(R.id.img) as ImageView?
        }catch (e:Exception){

        }
        GlideUtil.intoView(img,url,0f)
    }
}
