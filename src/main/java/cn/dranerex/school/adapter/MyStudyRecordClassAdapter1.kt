/*
 * Shows a two-level expandable study record list. Header rows (FirstTypeBean) name a major, type
 * and school, and they expand or collapse when tapped. Child rows (SecondTypeBean) show a course's
 * attendance, total classes and completion percent, with a progress bar. Tapping a child row
 * passes the course id, name and package id to the listener set through setOnITEMClickListener,
 * which must be set before any child row is tapped.
 */
package cn.dranerex.school.adapter

import android.widget.ProgressBar

import cn.dranerex.school.R
import cn.dranerex.school.communication.response.FirstTypeBean
import cn.dranerex.school.communication.response.SecondTypeBean

import com.galvebex.baselibrary.adapter.BaseMultiItemQuickAdapter
import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.adapter.entity.MultiItemEntity

class MyStudyRecordClassAdapter1 :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {
    /**
     * These ids must match each item's itemType() so that convert picks the right branch and
     * layout.
     */
    private var ITEM_TYPE0 = 0
    private val ITEM_TYPE1 = 1

    init {
        addItemType(ITEM_TYPE0, R.layout.item_my_study_record1)
        addItemType(ITEM_TYPE1, R.layout.item_my_study_record_new)
    }

    private var onItemClick: OnItemClick? = null

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (item.itemType()) {
            ITEM_TYPE0 -> {

                val bean = item as FirstTypeBean?
                if (bean != null) {

                    // The gifted-course entry ("赠送课程") shows only its name; other entries read
                    // "major (type) -school".
                    helper.setText(
                        R.id.tv_one,
                        if (bean.recruitTypeInfo1!!.majorName == "赠送课程") bean.recruitTypeInfo1!!.majorName else bean.recruitTypeInfo1!!.majorName + " (" + bean.recruitTypeInfo1!!.typeName + ") -" + bean.recruitTypeInfo1!!.schoolName
                    )
                        .setImageResource(
                            R.id.iv_arrow,
                            if (bean.isExpanded) R.mipmap.icon_jiantou_up else R.mipmap.icon_jiantou_down
                        )
                    helper.itemView.setOnClickListener {
                        // The position and the expanded state are read at tap time, not at bind
                        // time, so the toggle acts on the row where it currently sits.
                        val adapterPosition = helper.adapterPosition
                        if (bean.isExpanded) {
                            collapse(adapterPosition)
                        } else {
                            expand(adapterPosition)

                        }
                    }
                }
            }
            ITEM_TYPE1 -> {
                val bean = item as SecondTypeBean?
                if (bean != null) {
                    // percent is a fraction string: "0.456" shows "45.6%" and sets the progress to
                    // 45, since toInt truncates.
                    val str = bean.courseProgres!!.percent
                    val parseFloat = str!!.toFloat()
                    helper.setText(R.id.tv_course_num, bean.courseProgres!!.attendance)
                        .setText(R.id.tv_courseName, bean.courseProgres!!.courseName)
                        .setText(
                            R.id.tv_one,
                            "节/共" + bean.courseProgres!!.classTotal + "节"
                        )
                        .setText(R.id.tv_two, String.format("%.1f", parseFloat * 100) + "%")

                    val mProgressbar = helper.getView<ProgressBar>(R.id.pb_se)
                    mProgressbar?.progress = (parseFloat * 100).toInt()
                    helper.itemView.setOnClickListener {
                        // Throws if no listener has been set.
                        onItemClick!!.onItemClick(bean.courseProgres!!.courseId,bean.courseProgres!!.courseName,bean.courseProgres!!.coursePackageId)
                    }
                }
            }
        }
    }


    fun setOnITEMClickListener(onItemClick: OnItemClick) {
        this.onItemClick = onItemClick
    }


    interface OnItemClick {
        fun onItemClick(courseId: String,courseName: String,coursePackageId: String)
    }
}
