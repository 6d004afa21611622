/*
 * Shows a major's name, in red (#F76F6F) when the item is checked and in grey otherwise.
 */
package cn.dranerex.school.adapter

import android.graphics.Color
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.Major
import com.galvebex.baselibrary.adapter.BaseViewHolder

class MajorAdapter : BaseAdapter<Major>(R.layout.item_report_card_major) {
    override fun convert(helper: BaseViewHolder, item: Major) {
        helper?.setText(R.id.tv_majorName,item.majorName)
        if (item.checked){
            helper?.setTextColor(R.id.tv_majorName, Color.parseColor("#F76F6F"))
        }else{
            helper?.setTextColor(R.id.tv_majorName, Color.parseColor("#ff999999"))
        }
    }
}
