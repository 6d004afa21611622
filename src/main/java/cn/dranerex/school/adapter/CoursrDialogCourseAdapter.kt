/*
 * Binds major names into a dialog list, trimming any trailing bracketed part, and styles the
 * checked entry with red text on white while the others get grey text on a light background.
 */
package cn.dranerex.school.adapter

import android.graphics.Color
import android.widget.TextView

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.MajorSubjectBody

import com.galvebex.baselibrary.adapter.BaseViewHolder

/**
 * 课表专业adapter
 */
class CoursrDialogCourseAdapter :BaseAdapter<MajorSubjectBody>(R.layout.dialog_course_major_item){
    override fun convert(helper: BaseViewHolder, item: MajorSubjectBody) {
        var majorName: String?
        try {
            // Cuts at the last "(", so "A(B)(C)" shows as "A(B)"; if anything throws, the full
            // name is shown unchanged.
            if (!item.majorName.isNullOrEmpty() && item.majorName!!.contains("(")){
                majorName = item.majorName?.substring(0,item.majorName!!.lastIndexOf("("))

            }else{
                majorName =item.majorName
            }

        } catch (e: Exception) {
            majorName=item.majorName
        }
        helper.getView<TextView>(R.id.tv_course_major)?.text = majorName
        if (item.isChecked) {
            helper.setTextColor(R.id.tv_course_major, Color.parseColor("#F76F6F"))
            helper.setBackgroundColor(R.id.tv_course_major,Color.parseColor("#ffffff"))

        } else {
            helper.setTextColor(R.id.tv_course_major, Color.parseColor("#666666"))
            helper.setBackgroundColor(R.id.tv_course_major,Color.parseColor("#F8F9FA"))
        }
       // The row's checked state mirrors item.isChecked, and taps on the row are reported as child
       // clicks.
       helper.setChecked(R.id.ll_course_major,item.isChecked)

        helper.addOnClickListener(R.id.ll_course_major)
    }
}
