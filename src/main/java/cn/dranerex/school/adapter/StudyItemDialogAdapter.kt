/*
 * Binds hot products for a dialog list: the school logo into a round view, the product name, and
 * the weekly active count in red-orange after its label. Taps on study_item_study are registered
 * as child clicks.
 */
package cn.dranerex.school.adapter

import android.graphics.Color
import android.widget.ImageView
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.HotProduct
import cn.dranerex.school.widget.GlideUtil
import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.utils.SpannableStringUtils

class StudyItemDialogAdapter : BaseAdapter<HotProduct>(R.layout.item_study_item_dialog) {


    override fun convert(helper: BaseViewHolder, item: HotProduct) {
        // A null schoolLogo is passed as an empty path, with icon_aihua2 as the default.
        GlideUtil.intoMorenCirleView(mContext!!, helper.getView<ImageView>(R.id.iv_course_img)!!, item.schoolLogo ?: "", R.mipmap.icon_aihua2)
        helper.setText(R.id.iv_course_name, item.productName)
        helper.setText(
            R.id.tv_action, SpannableStringUtils.Builder()
                .append("本周活跃人次：")
                .append(item.count.toString()).setForegroundColor(Color.parseColor("#FF665C")).create()
        )
        helper.addOnClickListener(R.id.study_item_study)
    }


}
