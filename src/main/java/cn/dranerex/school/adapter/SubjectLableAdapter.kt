/*
 * Draws one subject chip per Course1. The name is always set; the text colour and border then
 * depend on hasCourse and checked.
 */
package cn.dranerex.school.adapter

import android.graphics.Color
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.Course1
import com.galvebex.baselibrary.adapter.BaseViewHolder

//科目标签适配器
class SubjectLableAdapter:BaseAdapter<Course1>(R.layout.item_subject_label){
    override fun convert(helper: BaseViewHolder, item: Course1) {
        helper.setText(R.id.tv_subject,item.courseName)
        // A hasCourse of 0 only greys the text and sets no background. Otherwise checked chooses
        // red text with a red border or grey text with a grey border.
        if (item.hasCourse==0){
            helper.setTextColor(R.id.tv_subject,Color.parseColor("#CCCCCC"))
        }else {
            if (item.checked){
                helper.setTextColor(R.id.tv_subject,Color.parseColor("#F76F6F"))
                    .setBackgroundRes(R.id.tv_subject,R.drawable.shape_red_border_subject)
            }else{
                helper.setTextColor(R.id.tv_subject,Color.parseColor("#666666"))
                    .setBackgroundRes(R.id.tv_subject,R.drawable.shape_gray_border_subject)
            }
        }
    }
}
