/*
 * Binds one schedule entry to each list row. It shows the course name, a timeline connector chosen
 * by the row's position, and the start date and time range in UTC+8. A status block is styled by
 * comparing the current time with the entry's start and end. It also shows a label for the
 * teaching mode. Taps on the resource and live_enter views go to the adapter's item child click
 * listener.
 */
package cn.dranerex.school.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.ScheduleBodyNew

import com.galvebex.baselibrary.adapter.BaseQuickAdapter
import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.views.drawableRes

import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset
import org.threeten.bp.format.DateTimeFormatter

class ScheduleAdapter : BaseAdapter<ScheduleBodyNew>(R.layout.item_schedule_layout) {

    override fun convert(helper: BaseViewHolder, item: ScheduleBodyNew) {
        val layoutPosition = helper.adapterPosition
        helper.setText(R.id.top_title, item.cpName.toString())
        // Position 0 is matched before the last-row branch, so a list with one item takes the
        // first branch; the itemCount check there then handles that single row as both first and
        // last.
        when (layoutPosition) {
            0 -> {
                helper.setGone(R.id.top_line, false)
                helper.setGone(R.id.lineCenter, true)
                if (itemCount > 1) {
                    helper.setGone(R.id.bottom_line, true)
                } else {
                    helper.setGone(R.id.bottom_line, false)
                }
            }
            // Reached only when there are at least two items, because a one-item list already
            // matched position 0.
            itemCount - 1 -> {
                helper.setGone(R.id.top_line, true)
                helper.setGone(R.id.bottom_line, false)
                helper.setGone(R.id.lineCenter, true)
            }
            else -> {
                helper.setGone(R.id.lineCenter, true)
                helper.setGone(R.id.top_line, true)
                helper.setGone(R.id.bottom_line, true)
            }
        }

        // startTime and endTime are in milliseconds. Dividing by 1000 gives whole epoch seconds,
        // which ofEpochSecond expects.
        val tsStart = (item.startTime / 1000)
        val tsEnd = (item.endTime / 1000)

        // The fixed +8 offset means the shown times do not depend on the device's time zone. For
        // example, startTime 0 becomes 1970-01-01T08:00, shown as day "01", date "1970/01" and
        // time "08:00".
        val dateStart = LocalDateTime.ofEpochSecond(
                tsStart.toLong(), 0, ZoneOffset.ofHours(8))

        val dateEnd = LocalDateTime.ofEpochSecond(
                tsEnd.toLong(), 0, ZoneOffset.ofHours(8))

        helper.setText(R.id.day, String.format("%02d", dateStart.dayOfMonth))
        helper.setText(R.id.date, dateStart.year.toString() + "/" + String.format("%02d", dateStart.monthValue))

        val createDateFormatter = DateTimeFormatter.ofPattern("HH:mm") //得到一个格式化器
        helper.setText(org.brtc.R.id.time, createDateFormatter.format(dateStart) + "-" + createDateFormatter.format(dateEnd))

        val background = GradientDrawable()
        // cornerRadii takes eight values, an x and y radius for each of the four corners, so
        // repeating one radius rounds all corners equally.
        val radius = dip(8).toFloat()
        val radii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
        background.cornerRadii = radii

        // Three states are checked against the same clock. Past endTime means ended, and before
        // startTime means not started. Anything else, including a time exactly equal to startTime
        // or endTime, is treated as in progress.
        if (System.currentTimeMillis() > item.endTime) {
            helper.getView<TextView?>(R.id.live_enter)?.drawableRes(0, 0, R.mipmap.icon_youjiantou, 0)
            helper.setTextColor(R.id.live_enter, Color.parseColor("#666666"))
            helper.setText(R.id.live_enter, "查看回放")
            // Any isSign value other than 1 gets the not-attended stamp.
            if (item.isSign != 1) {
                helper.setImageResource(R.id.stamp, R.mipmap.icon_weichuqin)
            } else {
                helper.setImageResource(R.id.stamp, R.mipmap.icon_yichuqin)
            }
            background.setColor(Color.parseColor("#E6E6E6"))
            helper.setText(R.id.state, "已结束")
            helper.setTextColor(R.id.state, Color.parseColor("#999999"))
            helper.setBackgroundRes(R.id.state, R.drawable.video_selector3)
            if (item.teachMethod == 3) {
                helper.setGone(R.id.stamp, true)
            } else {
                helper.setGone(R.id.stamp, true)
            }
        } else if (System.currentTimeMillis() < item.startTime) {
            helper.getView<TextView?>(R.id.live_enter)?.drawableRes(0, 0, R.mipmap.icon_huijiantou, 0)
            background.setColor(Color.parseColor("#FEEAEA"))
            helper.setTextColor(R.id.live_enter, Color.parseColor("#CCCCCC"))
            helper.setText(R.id.live_enter, "点击进入")
            helper.setText(R.id.state, "未开始")
            helper.setTextColor(R.id.state, Color.parseColor("#F76F6F"))
            helper.setBackgroundRes(R.id.state, R.drawable.video_selector1)
            helper.setGone(R.id.stamp, false)
        } else {
            helper.getView<TextView?>(R.id.live_enter)?.drawableRes(0, 0, R.mipmap.icon_lvjiantou, 0)
            background.setColor(Color.parseColor("#E6F9F2"))
            helper.setTextColor(R.id.live_enter, Color.parseColor("#4AD184"))
            helper.setText(R.id.live_enter, "立即进入")
            helper.setText(R.id.state, "上课中")
            helper.setTextColor(R.id.state, Color.parseColor("#4AD184"))
            helper.setBackgroundRes(R.id.state, R.drawable.video_selector2)
            helper.setGone(R.id.stamp, false)
        }
        // This is assigned after setBackgroundRes, so the rounded drawable coloured for the
        // current state is what the state view ends up with.
        helper.getView<TextView?>(R.id.state)?.background = background
        helper.setGone(R.id.live_enter, true)

        // A teachMethod other than 1, 2 or 3 leaves live_type as it is.
        when (item.teachMethod) {
            2 -> {
                helper.getView<TextView?>(R.id.live_type)?.drawableRes(R.mipmap.icon_zhibo)
                helper.setText(R.id.live_type, "录播课")
            }
            1 -> {
                helper.getView<TextView?>(R.id.live_type)?.drawableRes(R.mipmap.icon_zhibo)
                helper.setText(R.id.live_type, "直播课")
            }
            3 -> {
                helper.getView<TextView?>(R.id.live_type)?.drawableRes(R.mipmap.icon_dingwei)
                // For in-person courses the label includes cpAddress in parentheses.
                helper.setText(R.id.live_type, "面授课(${item.cpAddress})")
            }
        }

        // Forward clicks on the child views to the adapter's item child click listener
        val resourceClickListener: BaseQuickAdapter.OnItemChildClickListener? = onItemChildClickListener
        // If the layout lacks the resource view, getView's exception is swallowed and no listener
        // is attached.
        val resourceView: View? = try {
            helper.getView<View>(R.id.resource)
        } catch (e: Exception) {
            null
        }
        // The position is read when the click happens rather than at bind time, so it follows the
        // row if items shift. The listener itself is the one present when the row was bound.
        resourceView?.setOnClickListener { view ->
            resourceClickListener?.onItemChildClick(this, view, helper.adapterPosition)
        }

        val liveEnterClickListener: BaseQuickAdapter.OnItemChildClickListener? = onItemChildClickListener
        val liveEnterView: View? = try {
            helper.getView<View>(R.id.live_enter)
        } catch (e: Exception) {
            null
        }
        liveEnterView?.setOnClickListener { view ->
            liveEnterClickListener?.onItemChildClick(this, view, helper.adapterPosition)
        }

    }
}
