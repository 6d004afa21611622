/*
 * Binds each TmkInfo row by showing its userDeptmentPath as the title and passing taps on cly_show
 * to the adapter's child-click listener.
 */
package cn.dranerex.school.adapter

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.TmkInfo
import com.galvebex.baselibrary.adapter.BaseViewHolder

class SearchTeacherCourseAdapter : BaseAdapter<TmkInfo>(R.layout.item_search_teacher_course) {

    override fun convert(helper: BaseViewHolder, item: TmkInfo) {

        helper.setText(R.id.tv_title,item.userDeptmentPath)
        helper.addOnClickListener(R.id.cly_show)

    }
}
