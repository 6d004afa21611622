/*
 * Binds one day's class schedule into list rows: a status label, the start and end clock times,
 * the course and lecturer, and an entry line that depends on how the class is taught. When the
 * list is empty, emptyConvert swaps in a no-classes picture and message and moves the picture
 * toward the top. Entry and resource taps are forwarded to the adapter's onItemChildClickListener
 * with the row's current position.
 */
package cn.dranerex.school.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.CourseScheduleDaily

import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.utils.SpannableStringUtils
import com.galvebex.baselibrary.views.drawableRes

import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

class CourseAdapter:BaseAdapter<CourseScheduleDaily.DailyItem>(R.layout.item_daily){
    override fun emptyConvert(helper: BaseViewHolder, emptyView: View) {
        helper.setImageResource(R.id.empty_bg,R.mipmap.pic_wukecheng)
        helper.setText(R.id.empty_content_text,"同学你好，今天没有课程安排哦~")

        // The constraints are cloned from the live layout, edited, then applied back; a bias of
        // 0.15 places empty_bg at 15% of the free vertical space instead of centred.
        helper.getView<ConstraintLayout>(R.id.root)?.let {
            ConstraintSet().run {
                clone(it)
                setVerticalBias(R.id.empty_bg,0.15f)
                applyTo(it)
            }
        }
    }
    /**
     * A scheduleStatus outside 1 to 3 matches no branch, so the state text, colour and stamp keep
     * whatever the recycled holder last showed.
     */
    override fun convert(helper: BaseViewHolder, item: CourseScheduleDaily.DailyItem) {
        //课程状态：1未开始，2上课中，3已结束
        when(item.scheduleStatus) {
            1 -> {
                helper.setText(R.id.state, "未开始")
                helper.setTextColor(R.id.state, Color.parseColor("#F76F6F"))
                helper.setGone(R.id.stamp,false)
            }
            2 -> {
                helper.setText(R.id.state, "上课中")
                helper.setTextColor(R.id.state, Color.parseColor("#4AD184"))
                helper.setGone(R.id.stamp,false)
            }
            3 -> {
                helper.setText(R.id.state, "已结束")
                helper.setTextColor(R.id.state, Color.parseColor("#999999"))
                // Finished classes show an attendance stamp unless teachingMethod is 3; attendFlag
                // 0 picks the not-attended icon and any other value the attended one.
                if (item.teachingMethod == 3) {
                    helper.setGone(R.id.stamp, false)
                } else {
                    helper.setGone(R.id.stamp, true)
                }

                helper.setImageResource(
                    R.id.stamp, if (item.attendFlag == 0) R.mipmap.icon_weichuqin
                    else R.mipmap.icon_yichuqin
                )
            }
        }
        //上课时间
        val fm = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

        var startTime: LocalDateTime? = null
        var endTime: LocalDateTime?  = null
        try {
            // A null time becomes the text "0", which fails to parse; the exception is swallowed
            // and the value stays null.
            startTime = LocalDateTime.parse((item.classStartTime ?: 0).toString(),fm)
            endTime = LocalDateTime.parse((item.classEndTime ?: 0).toString(),fm)
        } catch (e: Exception) {
        }


        // Both times must parse for either to show; if only the end fails, both fields get the
        // fixed placeholder text.
        if (startTime != null&&endTime!=null) {
            val fmTime = DateTimeFormatter.ofPattern("HH:mm")
            helper.setText(R.id.start_time, fmTime.format(startTime))
            helper.setText(R.id.end_time, fmTime.format(endTime))
        }else{
            helper.setText(R.id.start_time, "坑我?")
            helper.setText(R.id.end_time, "坑我?")
        }
        // toString on a null name yields the text "null".
        helper.setText(R.id.title, item.courseName.toString())
        helper.getView<TextView>(R.id.teacher)?.setText(SpannableStringUtils.Builder()
            .append("主讲老师：")
            .append(item.lecturerName.toString())
            .create(), TextView.BufferType.SPANNABLE)
        //课程资源 1直播 2录播 3线下
        when(item.teachingMethod){
            1->{
                //直播课
                helper.getView<TextView>(R.id.live_enter)?.drawableRes(R.mipmap.icon_zhibo)
                helper.setText(R.id.live_enter,SpannableStringUtils.Builder()
                    .append("直播课：")
                    .append("点击进入")
                    .setForegroundColor(Color.parseColor("#F66F6F"))
                    .create())
                // The listener is read from the adapter when the row is bound, so it must be set
                // before binding; the position is read from the holder at click time, so it stays
                // correct after items move.
                val adapter = this
                val onItemChildClickListener = adapter.onItemChildClickListener
                var liveEnter: View? = null
                try {
                    liveEnter = helper.getView(R.id.live_enter)
                } catch (e: Exception) {
                }
                liveEnter?.setOnClickListener { onItemChildClickListener?.onItemChildClick(adapter, it, helper.adapterPosition) }
            }
            // Recorded classes reuse the live-class icon and the same forwarding listener,
            // differing only in the label prefix.
            2->{
                //录播课程
                helper.getView<TextView>(R.id.live_enter)?.drawableRes(R.mipmap.icon_zhibo)
                helper.setText(R.id.live_enter,SpannableStringUtils.Builder()
                    .append("录播课：")
                    .append("点击进入")
                    .setForegroundColor(Color.parseColor("#F66F6F"))
                    .create())

                val adapter = this
                val onItemChildClickListener = adapter.onItemChildClickListener
                var liveEnter: View? = null
                try {
                    liveEnter = helper.getView(R.id.live_enter)
                } catch (e: Exception) {
                }
                liveEnter?.setOnClickListener { onItemChildClickListener?.onItemChildClick(adapter, it, helper.adapterPosition) }
            }
            3->{
                //线下课
                helper.getView<TextView>(R.id.live_enter)?.drawableRes(R.mipmap.icon_dingwei)
                // The offline branch shows the lesson address and clears any click listener left
                // from an earlier binding.
                helper.setText(R.id.live_enter,item.lessonAddress)
                helper.getView<TextView>(R.id.live_enter)?.setOnClickListener(null)

            }
        }

        //课程资源
        val adapter = this
        // The resource view is wired for every teaching method, with the same bind-time capture of
        // the listener as the entry line.
        val onItemChildClickListener = adapter.onItemChildClickListener
        var resource: View? = null
        try {
            resource = helper.getView(R.id.resource)
        } catch (e: Exception) {
        }
        resource?.setOnClickListener { onItemChildClickListener?.onItemChildClick(adapter, it, helper.adapterPosition) }

    }


}
