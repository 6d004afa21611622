package cn.dranerex.school.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.CourseSubjectsBody
import cn.dranerex.school.widget.GlideUtil
import cn.dranerex.school.widget.ImagePathCutter
import com.galvebex.baselibrary.adapter.BaseViewHolder

/**
 * The subjects of one tab of SubjectsActivity. type is the tab: 0 not started, 1 in progress,
 * 2 finished, 3 all; it only picks the empty-state text.
 */
class SubjectsAdapter(val type: Int) : BaseAdapter<CourseSubjectsBody>(R.layout.item_subjects_layout) {

    private var mActivity: Activity? = null

    fun setActivity(activity: Activity) {
        mActivity = activity
    }

    override fun convert(helper: BaseViewHolder, item: CourseSubjectsBody) {
        helper.setText(R.id.name, item.courseName)
        GlideUtil.intoView(helper.getView<ImageView>(R.id.iv_cover), ImagePathCutter.getFullPath(item.coverUrl), 5f)
        // completePercent is a percentage; 37.5 shows as "已学习37%".
        helper.setText(R.id.tv_jingdu, "已学习${item.completePercent.toInt()}%")
        helper.getView<ProgressBar>(R.id.pb_study_level)?.progress = item.completePercent.toInt()
        // Subjects that have not started yet carry the 未开课 tag; tapping them only shows a toast.
        helper.setGone(R.id.tv_not_start, item.hasCourse == 0)
        // Up to three classmates' avatars, then the number of classmates.
        val avatars = arrayOf(R.id.img1, R.id.img2, R.id.img3)
        avatars.forEachIndexed { i, id ->
            val path = item.customerImgList?.getOrNull(i)
            helper.setGone(id, path != null)
            if (path != null) GlideUtil.intoCircleView(helper.getView<ImageView>(id), ImagePathCutter.getFullPath(path))
        }
        helper.setText(R.id.visitor, "${item.customerCount}人在学")
    }

    override fun emptyConvert(helper: BaseViewHolder, emptyView: View) {
        helper.setImageResource(R.id.ivEmpty, R.mipmap.pic_wukecheng)
        when (type) {
            0 -> helper.setText(R.id.tvEmpty, "亲爱的同学，\n本专业的科目都已经上完了，好好复习吧~")
            1 -> helper.setText(R.id.tvEmpty, "亲爱的同学，\n当前没有正在上课的科目哦~")
            2 -> helper.setText(R.id.tvEmpty, "亲爱的同学，\n当前没有已结课的科目哦~")
        }
    }
}
