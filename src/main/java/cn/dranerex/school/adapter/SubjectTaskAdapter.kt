/*
 * Shows a list of timetable entries (Schedule3) as rows and picks each row's icon, state label,
 * action button and attendance badge by comparing the entry's startTime and endTime with the
 * current clock. Rows that start within the next 30 minutes register their ViewHolder with the
 * ICountDownCenter from setNewData. Later notifications reach ViewHolder.update, which rewrites
 * the button text with the remaining time and calls onRefreshr at the switch point.
 * setOnItemClickListener must run before the first row is created, and setNewData must supply the
 * count-down center before any such row is bound.
 */
package cn.dranerex.school.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.communication.response.Schedule3
import cn.dranerex.school.utils.DateUtil
import cn.dranerex.school.widget.FloorCountDownLib.ICountDownCenter

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Observable
import java.util.Observer

class SubjectTaskAdapter : RecyclerView.Adapter<SubjectTaskAdapter.ViewHolder>() {

    /**
     * Stays null until setNewData or setEmptyData, and getItemCount reports 0 while it is null.
     */
    private var data: ArrayList<Schedule3>? = null

    /**
     * Set only by setNewData and used only when binding a row that starts within 30 minutes.
     */
    private lateinit var countDownCenter: ICountDownCenter

    /**
     * Stores the caller's list by reference. It then removes every observer from the center so
     * holders from the previous data stop receiving ticks, and the full rebind registers the
     * holders that are still inside the window again.
     */
    fun setNewData(list: ArrayList<Schedule3>, countDownCenter: ICountDownCenter) {
        this.data = list
        this.countDownCenter = countDownCenter
        countDownCenter.deleteObservers()
        notifyDataSetChanged()
    }

    lateinit var view: View

    private var onItemClickListener: OnItemClickListener? = null

    /**
     * Must be called before RecyclerView creates its first holder, because onCreateViewHolder
     * passes this listener with a non-null assertion.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.onItemClickListener = listener
    }

    @SuppressLint("SimpleDateFormat")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (data.isNullOrEmpty()) return
        val item = data!![position]
        val simpleDateFormat = SimpleDateFormat("HH:mm")
        val start = simpleDateFormat.format(Date(item.startTime))
        val end = simpleDateFormat.format(Date(item.endTime))
        // Milliseconds until the start, negative once the start has passed; for example, a 10:00
        // start seen at 09:45 gives 900000.
        val diff = item.startTime - System.currentTimeMillis()
        // The tag lets update tell whether a recycled holder still shows this entry.
        holder.itemView.tag = item
        // 1800000 ms is 30 minutes, so in the example above (900000) the holder joins the
        // count-down center.
        if (diff < 1800000 && diff > 0) {
            countDownCenter.addObserver(holder, item)
            countDownCenter.startCountdown()
        }
        holder.tv_subjectTask_timeAndTeachName.text =start + "-" + end
        // With an empty course name both texts are cleared.
        if(!item.courseName.isNullOrEmpty()){
            holder.tv_subjectTask_courseName.text =item.cpName
            holder.tv_subjectTask_major.text ="《"+item.courseName+"》"
        } else {
            holder.tv_subjectTask_courseName.text = ""
            holder.tv_subjectTask_major.text = ""
        }
        // Shows the entry's resource count inside the label, which also acts as the download
        // trigger.
        holder.tv_subjectTask_ziliao.text = "资料（" + item.resourceCount + ")"
        // There are three states: more than 30 minutes ahead, within 30 minutes, or already
        // started (live or finished).
        if (diff > 0) {
            if (diff < 1800000) { //倒计时30分钟
                holder.iv_subjectTask_icon.setBackgroundResource(R.drawable.icon_zhibo1)
                holder.tv_subjectTask_state.text = "上课倒计时"
                // This is placeholder text until the first count-down tick replaces it.
                holder.tv_subjectTask_enter.text = "0时0分"
                holder.tv_subjectTask_enter.setBackgroundResource(R.drawable.shape_red_bg_12dp)
                holder.tv_subjectTask_enter.setTextColor(Color.parseColor("#FFFFFF"))
                holder.tv_subjectTask_attendance.visibility = View.GONE
            } else {
                holder.iv_subjectTask_icon.setBackgroundResource(R.drawable.icon_zhibo1)
                // A teachMethod outside 1 to 3 leaves the state text unset, so a recycled row
                // keeps what it showed before.
                if (item.teachMethod == 1) {
                    holder.tv_subjectTask_state.text = "直播课"
                } else if(item.teachMethod == 2) {
                    holder.tv_subjectTask_state.text = "录播课"
                }else if(item.teachMethod ==3){
                    holder.tv_subjectTask_state.text = "面授课"
                }
                holder.tv_subjectTask_enter.text = "未开始"
                holder.tv_subjectTask_enter.setBackgroundResource(R.drawable.shape_lightgray_bg_12dp)
                holder.tv_subjectTask_enter.setTextColor(Color.parseColor("#B3B3B3"))
                holder.tv_subjectTask_attendance.visibility = View.GONE
            }
        } else {
            // A diff of exactly 0 fails the diff<0 test below and is shown as finished.
            val now = System.currentTimeMillis()
            // An entry counts as live from its start until its endTime.
            if (diff<0 && now < item.endTime) { //进入直播
                holder.iv_subjectTask_icon.setBackgroundResource(R.mipmap.icon_zhibozhong)
                holder.tv_subjectTask_state.text = "上课中"
                if (item.teachMethod == 1) {
                    holder.tv_subjectTask_enter.text = "进入直播"
                } else if (item.teachMethod == 2){
                    holder.tv_subjectTask_enter.text = "进入录播"
                }else if(item.teachMethod ==3){
                    holder.tv_subjectTask_enter.text = "面授课"
                }
                holder.tv_subjectTask_enter.setBackgroundResource(R.drawable.shape_green_bg_12dp)
                holder.tv_subjectTask_enter.setTextColor(Color.parseColor("#FFFFFF"))
                holder.tv_subjectTask_attendance.visibility = View.GONE
            } else {
                // The finished branch is the only one that shows the attendance badge, whose look
                // depends on isSign being 0 or 1.
                holder.iv_subjectTask_icon.setBackgroundResource(R.drawable.icon_zhibo1) //进入回放
                if (item.teachMethod == 1) {
                    holder.tv_subjectTask_state.text = "直播课"
                    holder.tv_subjectTask_enter.text = "查看回放"
                } else if (item.teachMethod == 2){
                    holder.tv_subjectTask_state.text = "录播课"
                    holder.tv_subjectTask_enter.text = "查看回放"
                }else if(item.teachMethod ==3){
                    holder.tv_subjectTask_state.text = "面授课"
                    holder.tv_subjectTask_enter.text = "已结束"
                }
                holder.tv_subjectTask_enter.setBackgroundResource(R.drawable.shape_lightgray_bg_12dp)
                holder.tv_subjectTask_enter.setTextColor(Color.parseColor("#F76F6F"))
                holder.tv_subjectTask_attendance.visibility = View.VISIBLE
                if (item.isSign == 0) {
                    holder.tv_subjectTask_attendance.text = "未出勤"
                    holder.tv_subjectTask_attendance.setTextColor(Color.parseColor("#666666"))
                    holder.tv_subjectTask_attendance.setBackgroundResource(R.drawable.shape_attendance_text_bg_gray)
                } else if(item.isSign == 1){
                    holder.tv_subjectTask_attendance.text = "已出勤"
                    holder.tv_subjectTask_attendance.setTextColor(Color.parseColor("#4AD184"))
                    holder.tv_subjectTask_attendance.setBackgroundResource(R.drawable.shape_attendance_text_bg_green)
                }
            }
        }
        // Each bind replaces the click handlers, and they capture the position and item from that
        // bind.
        holder.tv_subjectTask_enter.setOnClickListener {
            onItemClickListener?.onEnter(position, item)
        }
        holder.tv_subjectTask_ziliao.setOnClickListener {
            onItemClickListener?.onDownload(position, item)
        }
    }
    /**
     * This empties the previously held list in place before switching, so a list passed to
     * setNewData is cleared for its caller too.
     */
    fun setEmptyData(list: ArrayList<Schedule3>){
        this.data?.clear()
        this.data = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        view = LayoutInflater.from(parent.context).inflate(R.layout.item_subject_task, parent, false)
        // A NullPointerException is thrown here if setOnItemClickListener was never called.
        return ViewHolder(view, onItemClickListener!!)
    }

    override fun getItemCount(): Int {
        return data?.size?:0
    }

    /**
     * Acts as a java.util.Observer so the count-down center can push ticks straight to the row,
     * and keeps the listener so it can ask the host to refresh.
     */
    class ViewHolder(itemView: View, var onItemClickListener: OnItemClickListener) :
        RecyclerView.ViewHolder(itemView), Observer {
        var tv_subjectTask_timeAndTeachName: TextView
        var iv_subjectTask_icon: ImageView
        var tv_subjectTask_courseName: TextView
        var tv_subjectTask_major: TextView
        var tv_subjectTask_state: TextView
        var tv_subjectTask_enter: TextView
        var tv_subjectTask_ziliao: TextView
        var iv_subjectTask_send: ImageView
        var tv_subjectTask_attendance: TextView

        /**
         * 1800000 ms and 86400000 ms; they bound the short and long count-down formats below.
         */
        val aHouse = 1000 * 60 * 30//30分钟的毫秒数
        val aDay = 1000 * 60 * 60 * 24//一天的毫秒数
        /**
         * These hold the most recent formatted text from each count-down branch.
         */
        var parseTime = "0时0分"
        var formatLongToTimeStr = "0分0秒"

        init {
            tv_subjectTask_timeAndTeachName = itemView.findViewById(R.id.tv_subjectTask_timeAndTeachName)
            iv_subjectTask_icon = itemView.findViewById(R.id.iv_subjectTask_icon)
            tv_subjectTask_courseName =itemView.findViewById(R.id.tv_subjectTask_courseName)
            tv_subjectTask_major = itemView.findViewById(R.id.tv_subjectTask_major)
            tv_subjectTask_state = itemView.findViewById(R.id.tv_subjectTask_state)
            tv_subjectTask_enter = itemView.findViewById(R.id.tv_subjectTask_enter)
            tv_subjectTask_ziliao = itemView.findViewById(R.id.tv_subjectTask_ziliao)
            iv_subjectTask_send = itemView.findViewById(R.id.iv_subjectTask_send)
            tv_subjectTask_attendance = itemView.findViewById(R.id.tv_subjectTask_attendance)
        }

        override fun update(o: Observable?, arg: Any?) {
            if (arg == null) {
                return
            }
            if (arg is Schedule3) {
                // The tag is compared with equals, so a holder recycled to another entry ignores
                // ticks meant for the old one.
                if (itemView.tag != arg) {
                    return
                }
                val task = arg
                try {
                    val diff = task.startTime - System.currentTimeMillis()
                    // 整分整秒时切换为开课状态并通知刷新
                    if ((diff / 1000).toInt() / 60 % 60 == 0 && (diff / 1000).toInt() % 60 == 0) {
                        // For teachMethod 3 the texts are not changed here, but onRefreshr is
                        // still called.
                        if (task.teachMethod==1) {
                            tv_subjectTask_state.text = "直播课"
                            tv_subjectTask_enter.text = "进入直播"
                        }else if(task.teachMethod==2){
                            tv_subjectTask_state.text = "录播课"
                            tv_subjectTask_enter.text = "进入录播"
                        }
                        onItemClickListener.onRefreshr(task)
                    } else if (diff < aHouse && diff > 0) {
                        formatLongToTimeStr = DateUtil.formatLongToTimeStr((diff / 1000).toInt())
                        tv_subjectTask_enter.text = formatLongToTimeStr
                    } else if (diff > aHouse && diff < aDay) {
                        parseTime = DateUtil.parseTime(diff)
                        tv_subjectTask_enter.text = parseTime
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * onEnter and onDownload come from the two row texts, and onRefreshr comes from the count-down
     * when the start moment is reached.
     */
    interface OnItemClickListener {
        fun onEnter(position: Int, data: Schedule3)
        fun onDownload(position: Int, data: Schedule3)
        fun onRefreshr(bean: Schedule3)
    }
}
