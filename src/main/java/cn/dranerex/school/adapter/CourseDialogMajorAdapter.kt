/*
 * Binds course names into a dialog list, colouring the selected entry's title red and the rest
 * grey, and registers the title row for child clicks so the dialog can handle the choice.
 */
package cn.dranerex.school.adapter

import android.graphics.Color
import android.widget.TextView

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.CourseSubjectsBody

import com.galvebex.baselibrary.adapter.BaseViewHolder

/**
 * 课表专业adapter
 */
class  CourseDialogMajorAdapter() :BaseAdapter<CourseSubjectsBody>(R.layout.dialog_course_name_item) {
    override fun convert(helper: BaseViewHolder, item: CourseSubjectsBody) {
        helper.getView<TextView>(R.id.course_title)?.text = item.courseName
        // Colour depends only on isSelected, so a change of selection shows only after the row is
        // rebound.
        if (item.isSelected) {
            helper.setTextColor(R.id.course_title, Color.parseColor("#F76F6F"))
        } else {
            helper.setTextColor(R.id.course_title, Color.parseColor("#666666"))
        }
        helper.addOnClickListener(R.id.ll_course_title)
    }
}
