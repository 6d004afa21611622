/*
 * Binds one teacher search hit into a row: a round avatar chosen by gender, then the name and
 * content text. Genders 1 and 2 take the same call with a default image resource. Any other value
 * loads icoUrl either as it is or with a static host added in front.
 */
package cn.dranerex.school.adapter

import android.widget.ImageView
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.Teach
import cn.dranerex.school.widget.GlideUtil
import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.utils.Debuger

class SearchTeacherAdapter : BaseAdapter<Teach>(R.layout.item_search_teacher) {
    override fun convert(helper: BaseViewHolder, item: Teach) {
        Debuger.print("========" + item + "==============")
        // Each branch also logs the item with its own marker number.
        when {
            item.gender == "1" -> {
                Debuger.print("====1====" + item + "==============")
                GlideUtil.intoMorenCirleView(mContext!!, helper.getView<ImageView>(R.id.civ_head)!!, item.icoUrl, R.mipmap.img_aihua_moren)
            }
            item.gender == "2" -> {
                Debuger.print("====2====" + item + "==============")
                GlideUtil.intoMorenCirleView(mContext!!, helper.getView<ImageView>(R.id.civ_head)!!, item.icoUrl, R.mipmap.img_aihua_moren)

            }
            else -> {
                Debuger.print("====3====" + item + "==============")
                // This is a contains check, not a prefix test, so an icoUrl with http anywhere in
                // it is loaded unchanged. A relative path such as a/b.png gets the static host
                // added in front.
                if (item.icoUrl.contains("http")) {
                    GlideUtil.intoCircleView(helper.getView(R.id.civ_head), item.icoUrl)
                } else {
                    GlideUtil.intoCircleView(helper.getView(R.id.civ_head), "https://static.example/" +item.icoUrl)

                }
            }
        }
        helper.setText(R.id.tv_t_name, item.name)
        helper.setText(R.id.tv_info_more, item.content)
    }
}
