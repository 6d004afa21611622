/*
 * Binds the study-record summary cards. item.index 0, 1 or 2 selects the title, icon and
 * background image, and count is shown with a day unit.
 */
package cn.dranerex.school.adapter

import android.widget.ImageView
import android.widget.TextView
import cn.dranerex.school.R
import cn.dranerex.school.adapter.extra.SimpleModel
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.widget.GlideUtil
import com.galvebex.baselibrary.adapter.BaseViewHolder

class StudyRecordAdapter : BaseAdapter<SimpleModel>(R.layout.item_horizontal_study_record) {

    override fun convert(helper: BaseViewHolder, item: SimpleModel) {
        // Holds the background drawable id, not a position; 0 means none was chosen.
        var index = 0
        // The size is reset to 12sp on every bind because index 2 shrinks it to 10sp and reused
        // views would keep the smaller size.
        helper.getView<TextView>(R.id.title)?.setTextSize(12f)
        when (item.index) {
            0 -> {
                helper.setText(R.id.title, "坚持学习")
                helper.setImageResource(R.id.icon, R.mipmap.icon_jianchitianshu)
                helper.setText(R.id.count, "${item.count}天")
                index = R.mipmap.bg_colour1
            }
            1 -> {
                helper.setText(R.id.title, "出勤天数")
                helper.setImageResource(R.id.icon, R.mipmap.icon_shuatishu)
                helper.setText(R.id.count, "${item.count}天")
                index = R.mipmap.bg_colour2
            }
            2 -> {
                helper.getView<TextView>(R.id.title)?.setTextSize(10f)
                helper.setText(R.id.title, "本周学习")
                helper.setImageResource(R.id.icon, R.mipmap.icon_chuqintianshu)
                helper.setText(R.id.count, "${item.count}天")
                index = R.mipmap.bg_colour3
            }
        }
        // Any index other than 0 to 2 leaves this at 0, so no background is loaded and the row
        // keeps its previous texts and image.
        if (index != 0) {
            GlideUtil.intoView(helper.getView<ImageView>(R.id.image), index)
        }
    }

}
