/*
 * Binds study-activity rows by type: 1 is check-in, 2 is practiced questions and 3 is watched
 * video. Each type gets its own icon and a two-part colored sentence. The rank view is always
 * hidden and pfsnName fills the school field.
 */
package cn.dranerex.school.adapter

import android.graphics.Color
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.Info3
import cn.dranerex.school.widget.GlideUtil
import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.utils.SpannableStringUtils

class StudyRecordDetailAdapter : BaseAdapter<Info3>(R.layout.item_simple_text_box) {

    override fun convert(helper: BaseViewHolder, item: Info3?) {
        // A null item or a type outside 1 to 3 skips the icon and text, which then keep what the
        // reused view last showed.
        when (item?.type) {
            1 -> {
                GlideUtil.intoView(helper.getView(R.id.iv_type), R.mipmap.icon_daka_new)
                // Each color call styles the text appended just before it: gray for the verb and
                // blue for the check-in label.
                helper.setText(
                    R.id.tv_detail, SpannableStringUtils.Builder()
                        .append("已完成")
                        .setForegroundColor(Color.parseColor("#797E82"))
                        .append("打卡签到")
                        .setForegroundColor(Color.parseColor("#7CC9FF"))
                        .create()
                )
            }
            2 -> {
                GlideUtil.intoView(helper.getView(R.id.iv_type), R.mipmap.icon_timu_new)
                helper.setText(
                    R.id.tv_detail, SpannableStringUtils.Builder()
                        .append("已练习")
                        .setForegroundColor(Color.parseColor("#797E82"))
                        .append("题目" + item?.studyNumber + '题')
                        .setForegroundColor(Color.parseColor("#797E82"))
                        .create()
                )
            }
            3 -> {
                GlideUtil.intoView(helper.getView(R.id.iv_type), R.mipmap.icon_shiping_new)
                // studyNumber is treated as seconds: 150 becomes 2.5 and is truncated to 2
                // minutes. A null studyNumber throws here.
                helper.setText(
                    R.id.tv_detail, SpannableStringUtils.Builder()
                        .append("已观看")
                        .setForegroundColor(Color.parseColor("#797E82"))
                        .append("视频" + (item?.studyNumber!!.toFloat() / 60).toInt() + "分钟")
                        .setForegroundColor(Color.parseColor("#797E82"))
                        .create()
                )
            }
        }
        // Hidden for every row, whatever the type.
        helper.setGone(R.id.tv_rank, false)
        helper.setText(R.id.tv_school, item?.pfsnName)
    }
}
