/*
 * Binds the user's major subjects using two row layouts, item_my_courses for paid entries and
 * item_my_free_courses for free ones; BaseMultiAdapter picks between them by each item's type.
 * Each row shows the major name twice, a subject count whose label depends on itemType1, and the
 * class name. A random subject picture is set as the row's background.
 */
package cn.dranerex.school.adapter

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseMultiAdapter
import cn.dranerex.school.communication.response.MajorSubjectBody
import com.galvebex.baselibrary.adapter.BaseViewHolder

// 页面 - 我的课程
class MyCoursesAdapter(val type: Int) : BaseMultiAdapter<MajorSubjectBody>(null) {

    /**
     * Type key 0 marks paid rows. It can be read from outside but is only set inside this class.
     */
    var TYPE_PAY = 0            //付费课程
        private set
    val TYPE_Free = 1;          //免费课程

    private val imgs = arrayOf(
        R.mipmap.pic_kemu_yangshi13,
        R.mipmap.pic_kemu_yangshi2,
        R.mipmap.pic_kemu_yangshi3,
        R.mipmap.pic_kemu_yangshi4,
        R.mipmap.pic_kemu_yangshi5,
        R.mipmap.pic_kemu_yangshi6,
        R.mipmap.pic_kemu_yangshi7,
        R.mipmap.pic_kemu_yangshi8,
        R.mipmap.pic_kemu_yangshi9,
        R.mipmap.pic_kemu_yangshi10,
        R.mipmap.pic_kemu_yangshi11,
        R.mipmap.pic_kemu_yangshi12
    )

    /**
     * Both layouts must be registered before any bind, so that items of either type can find a
     * layout.
     */
    init {
        addItemType(TYPE_PAY, R.layout.item_my_courses)
        addItemType(TYPE_Free, R.layout.item_my_free_courses)
    }

    override fun convert(helper: BaseViewHolder, item: MajorSubjectBody) {
        // An itemType1 of 0 labels the count as exam subjects; any other value labels it as gifted
        // subjects.
        helper.setText(R.id.tv_myCourses_name, item.majorName)
            .setText(
                R.id.tv_myCourses_count, if (item.itemType1 == 0) {
                    "考试科目：${item.courseCount}"
                } else {
                    "赠送科目：${item.courseCount}"
                }
            )
            .setText(R.id.tv_myCourses_type, "班型名称：${item.className}")
            .setText(R.id.tv_myCourses_imgStr, item.majorName)

        // One fixed majorId hides the class-type line, and every other id shows it. The else
        // branch is needed because a recycled row may still have the line hidden from a previous
        // bind.
        if (item.majorId.toInt() == 100861982) {
            helper.setVisible(R.id.tv_myCourses_type, false)
        } else {
            helper.setVisible(R.id.tv_myCourses_type, true)
        }

        // The background is random on every bind, so it can change when a row is rebound.
        val i = (0..11).random()
        helper.setBackgroundRes(
            R.id.iv_myCourses_img, imgs[i]
        )

    }
}
