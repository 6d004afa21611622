/*
 * Binds study enrollment cards. Unpaid status picks a red or green background and tag, and the
 * school logo loads into a round view. The text fields show school with pfsnName, activity, grade,
 * and the recruit type and study stage looked up in the app dictionary. Taps on study_item_study
 * are registered as child clicks.
 */
package cn.dranerex.school.adapter

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.LearnInfo
import cn.dranerex.school.scheduler.DisposalApp
import cn.dranerex.school.widget.GlideUtil
import com.galvebex.baselibrary.adapter.BaseViewHolder

/**
 * 描   述：学习列表
 */
class StudyDataListAdapter : BaseAdapter<LearnInfo>(R.layout.item_study_data) {

    override fun convert(helper: BaseViewHolder, item: LearnInfo) {
        try {
            val unpaidCount = item.unpaidCount
            // Any unpaid count above zero marks the card unpaid; the no-pay tag and the check icon
            // always get opposite visibility flags.
            if (unpaidCount > 0) {
                GlideUtil.intoView(helper.getView(R.id.study_item_bg), R.mipmap.img_beijing_red)
                helper.setGone(R.id.tv_item_no_pay, true)
                helper.setGone(R.id.iv_duigouxuanzhong, false)
            } else {
                GlideUtil.intoView(helper.getView(R.id.study_item_bg), R.mipmap.img_beijinglv)
                GlideUtil.intoView(helper.getView(R.id.iv_duigouxuanzhong), R.mipmap.icon_goumaichenggong)
                helper.setGone(R.id.tv_item_no_pay, false)
                helper.setGone(R.id.iv_duigouxuanzhong, true)
            }
            val unvsLogo = item.unvsLogo
            // A null or empty logo is passed as an empty path; both calls give icon_aihua2 as the
            // default.
            if (!unvsLogo.isNullOrEmpty()) {
                GlideUtil.intoMorenCirleView(mContext!!, helper.getView(R.id.iv_head)!!, item.unvsLogo, R.mipmap.icon_aihua2)
            } else {
                GlideUtil.intoMorenCirleView(mContext!!, helper.getView(R.id.iv_head)!!, "", R.mipmap.icon_aihua2)
            }
            helper.setText(R.id.tv_school, "${item.unvsName}(${item.pfsnName})")
            helper.setText(R.id.study_item_name, item.activityName)
            helper.setText(R.id.tv_grade, item.grade)
            helper.setText(R.id.tv_exam_type, DisposalApp.app?.getDetailFromDictInfo("recruitType", item.recruitType))
            // stdStage is converted to text for the dictionary lookup; if DisposalApp.app is null,
            // the field gets null.
            helper.setText(R.id.tv_study_stage, DisposalApp.app?.getDetailFromDictInfo("stdStage", item.stdStage.toString()))
            helper.addOnClickListener(R.id.study_item_study)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
