/*
 * Binds a two-level expandable list of study records: course groups (item type 0, FirstTypeBean2)
 * whose children are course rows (item type 1, SecondTypeBean2). Tapping a group row expands or
 * collapses it at its current position. Tapping a course row reports the course id and name to the
 * OnItemClick callback. That callback must be set through setOnITEMClickListener before a course
 * row is tapped.
 */
package cn.dranerex.school.adapter

import android.widget.ProgressBar
import cn.dranerex.school.R
import cn.dranerex.school.communication.response.FirstTypeBean2
import cn.dranerex.school.communication.response.SecondTypeBean2
import com.galvebex.baselibrary.adapter.BaseMultiItemQuickAdapter
import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.adapter.entity.MultiItemEntity

/**
 * Passing null as the starting data means rows arrive later from the base adapter's data-setting
 * methods.
 */
class MyStudyRecordClassAdapter2 : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {
    private var ITEM_TYPE0 = 0
    private val ITEM_TYPE1 = 1

    private var onItemClick:OnItemClick?=null
    init {
        // Each item type is tied to its own layout, so itemType() on every entity must return 0 or
        // 1 to get a layout.
        addItemType(ITEM_TYPE0,R.layout.item_my_study_record1)
        addItemType(ITEM_TYPE1,R.layout.item_my_study_record_new2)
    }


    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (item.itemType()){
            ITEM_TYPE0->{
                item as FirstTypeBean2
                val name = item.recruitTypeInfo2.majorName
                // The two fixed names are shown bare; any other major name becomes "name
                // (typeName) -schoolName".
                helper?.setText(R.id.tv_one,  if (name !="赠送课程" && name !="公共科目") {
                   name + " (" + item.recruitTypeInfo2.typeName+") -"+item.recruitTypeInfo2.schoolName

                }else{ name })
                    ?.setImageResource(R.id.iv_arrow,if (item.isExpanded ) R.mipmap.icon_jiantou_up else R.mipmap.icon_jiantou_down)
                // The position is read when the click happens, not when the row is bound, so it
                // stays right after rows above it are expanded or collapsed.
                helper!!.itemView.setOnClickListener {
                    val pos = helper.adapterPosition
                    if (item.isExpanded){
                        collapse(pos)
                    }else{
                        expand(pos)
                    }
                }
            }
            ITEM_TYPE1->{
                item as SecondTypeBean2
               helper?.setText(R.id.tv_courseName,item.info.courseName)
                helper?.setText(R.id.tv_course_num,item.info.alreadyExerciseCount)
                helper?.setText(R.id.tv_three,"题/共"+item.info.exerciseCount+"题")
                // The toFloat conversions throw NumberFormatException on non-numeric counts; the
                // catch then leaves the percent text and progress bar as they were.
                try {
                    val total = item.info.exerciseCount.toFloat()
                    // A total of zero gives 0% instead of dividing by zero; for example, 3 done
                    // out of 8 gives 3 / 8 * 100 = 37.5, shown as "37.5%" with progress 37.
                    val ratio = if (total == 0f) 0f else item.info.alreadyExerciseCount.toFloat() / total*100
                    // String.format uses the default locale, so the decimal separator can be a
                    // comma on some devices.
                    val percent = String.format("%.1f",ratio )
                    helper?.setText(R.id.tv_two, percent + "%")
                    val seekBar = helper?.getView<ProgressBar>(R.id.seekBar)
                    seekBar?.progress = ratio.toInt()
                }catch (e:Exception){
                    e.printStackTrace()
                }

                helper?.itemView?.setOnClickListener {
                    onItemClick!!.onItemClick(item.info.courseId,item.info.courseName)
                }
            }
        }

    }
    fun setOnITEMClickListener(onItemClick:OnItemClick){
        this.onItemClick = onItemClick
    }
    interface OnItemClick{
        fun onItemClick(courseId: String, courseName: String)
    }

}
