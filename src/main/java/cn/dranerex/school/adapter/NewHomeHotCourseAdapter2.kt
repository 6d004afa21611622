package cn.dranerex.school.adapter

import android.widget.ImageView
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.HotCourseInfo
import cn.dranerex.school.widget.GlideUtil
import com.galvebex.baselibrary.adapter.BaseViewHolder

/**
 * A RecyclerView version of the hot-course row that binds only the cover image from the static
 * host.
 */
class NewHomeHotCourseAdapter2 : BaseAdapter<HotCourseInfo>(R.layout.item_new_home_excellent_course) {
    override fun convert(helper: BaseViewHolder, item: HotCourseInfo) {
        val url ="https://static.edu-portal.example/"+item.firstPhoto
        GlideUtil.intoView(helper.getView<ImageView>(R.id.img),url,0f)
        // Registers the image for the item-child click listener, so a tap on the cover reaches the
        // host's child-click handler.
        helper.addOnClickListener(R.id.img)
    }
}
