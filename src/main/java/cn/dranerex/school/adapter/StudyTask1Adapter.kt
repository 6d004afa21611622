/*
 * Feeds a RecyclerView with recent study entries, picking a content row or a bottom row per item
 * from itemType1. Content rows show the course name, a start–end time range, a day badge chosen by
 * courseStartDate, and a status icon, label and button styled by classStatus. Rows with
 * classStatus 5 whose start is at most a day away are registered as observers on a shared
 * ICountDownCenter. On each update a row recomputes the time left and rewrites its button text.
 * setOnItemClickListener must run before the first content row is created, and setNewData must
 * supply the countdown center before any countdown row is bound.
 */
package cn.dranerex.school.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.communication.response.RecentStudyBean
import cn.dranerex.school.utils.DateUtil
import cn.dranerex.school.widget.FloorCountDownLib.ICountDownCenter

import java.text.SimpleDateFormat
import java.util.Observable
import java.util.Observer

class StudyTask1Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var dataList: ArrayList<RecentStudyBean>? = null

    /**
     * Only setNewData initializes this. Binding a status-5 row before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var countDownCenter: ICountDownCenter

    fun setNewData(list: ArrayList<RecentStudyBean>, countDownCenter: ICountDownCenter) {
        this.dataList = list
        this.countDownCenter = countDownCenter
        // Drops the observers registered for the previous list, so holders bound to old beans stop
        // getting ticks. Binding the new rows registers them again.
        countDownCenter.deleteObservers()
        notifyDataSetChanged()
    }

    private var onItemClickListener: OnItemClickListener? = null
    private lateinit var bottomView: View
    val TYPE_CONTENT = 0 //内容
    val TYPE_BOTTOM = 1
    /**
     * Milliseconds in 24 hours: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    val aDay = 86400000

    override fun getItemViewType(position: Int): Int {
        // Only itemType1 == 0 gives a content row; every other value, or a null bean, gives the
        // bottom row.
        val isContentType = dataList?.get(position)?.itemType1 == 0
        return if (isContentType) TYPE_CONTENT else TYPE_BOTTOM
    }

    override fun getItemCount(): Int = dataList?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_CONTENT -> {
                val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_study_task, parent, false)
                // The !! throws NullPointerException if no listener was set before the first
                // content row is inflated.
                ContentViewHolder(inflate, onItemClickListener!!)
            }
            TYPE_BOTTOM -> {
                val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_study_task_bottom, parent, false)
                // The last inflated bottom view is kept so the fallback branch can wrap it again.
                bottomView = inflate
                BottomViewHolder(bottomView)
            }
            else -> {
                BottomViewHolder(bottomView)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (dataList == null || dataList!!.isEmpty()) {
            return
        }
        if (holder is ContentViewHolder) {
            val recentStudyBean = dataList!![position]
            holder.lastBindPositon = position
            // Parsed with the device's default locale and time zone. compareTo is the number of
            // milliseconds until the class starts and becomes negative once the start has passed.
            val classStartTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(recentStudyBean.classStartTime)
            val compareTo = classStartTime.time - System.currentTimeMillis()
            // Example: a start 3 hours away gives 10,800,000 ≤ 86,400,000, so the row is
            // registered. A start that has already passed also qualifies, because its difference
            // is negative.
            if (recentStudyBean.classStatus == 5 && compareTo <= aDay) {
                //更新倒计时控制
                countDownCenter.addObserver(holder, recentStudyBean)
                countDownCenter.startCountdown()
            }
            holder.tv_studyTask_courseName.text = recentStudyBean.courseName
            // Takes the time after the space and splits it on colons. A start of "09:30:00" and an
            // end of "11:00:00" display as "09:30-11:00".
            val timeStart = recentStudyBean.classStartTime.split(" ")[1].split(":")
            val timeEnd = recentStudyBean.classEndTime.split(" ")[1].split(":")
            holder.tv_studyTask_time.text = "${timeStart[0]}:${timeStart[1]}-${timeEnd[0]}:${timeEnd[1]}"
            // Any courseStartDate other than 0–3 leaves the badge as it was, so a recycled view
            // keeps the text and colours of its previous item.
            when (recentStudyBean.courseStartDate) {
                0 -> {
                    val day = recentStudyBean.classStartTime.split(" ")[0].split("-")
                    holder.tv_studyTask_day.text = "${day[1]}/${day[2]}"
                    holder.tv_studyTask_day.setTextColor(Color.parseColor("#666666"))
                    holder.tv_studyTask_day.setBackgroundResource(R.drawable.shape_half_cricle_lightgray_bg_12dp)
                }
                1 -> {
                    holder.tv_studyTask_day.text = "今日"
                    holder.tv_studyTask_day.setTextColor(Color.parseColor("#69D99A"))
                    holder.tv_studyTask_day.setBackgroundResource(R.drawable.shape_half_cricle_lightgreen_bg_12dp)
                }
                2 -> {
                    holder.tv_studyTask_day.text = "明日"
                    holder.tv_studyTask_day.setTextColor(Color.parseColor("#F76F6F"))
                    holder.tv_studyTask_day.setBackgroundResource(R.drawable.shape_half_cricle_lightred_bg_12dp)
                }
                3 -> {
                    holder.tv_studyTask_day.text = "后日"
                    holder.tv_studyTask_day.setTextColor(Color.parseColor("#5191EF"))
                    holder.tv_studyTask_day.setBackgroundResource(R.drawable.shape_half_cricle_lightblue_bg_12dp)
                }

            }

            // Status 5 sets no button text here; the countdown observer fills it in on its next
            // tick. Unlisted statuses leave the recycled styling in place.
            when (recentStudyBean.classStatus) {
                1 -> {
                    holder.iv_studyTask_icon.setBackgroundResource(R.mipmap.icon_zhibozhong)
                    holder.tv_studyTask_state.text = "上课中"
                    if (recentStudyBean.teachingMethod == 1) {
                        holder.tv_studyTask_enter.text = "进入直播"
                    } else {
                        holder.tv_studyTask_enter.text = "进入录播"
                    }
                    holder.tv_studyTask_enter.setBackgroundResource(R.drawable.shape_green_bg_12dp)
                    holder.tv_studyTask_enter.setTextColor(Color.parseColor("#FFFFFF"))
                }
                2 -> {
                    holder.iv_studyTask_icon.setBackgroundResource(R.mipmap.icon_zhibozhong)
                    holder.tv_studyTask_state.text = "面授课"
                    holder.tv_studyTask_enter.text = "上课中"
                    holder.tv_studyTask_enter.setBackgroundResource(R.drawable.shape_green_bg_12dp)
                    holder.tv_studyTask_enter.setTextColor(Color.parseColor("#FFFFFF"))
                }
                3 -> {
                    holder.iv_studyTask_icon.setBackgroundResource(R.drawable.icon_zhibo1)
                    if (recentStudyBean.teachingMethod == 1) {
                        holder.tv_studyTask_state.text = "直播课"
                    } else {
                        holder.tv_studyTask_state.text = "录播课"
                    }
                    holder.tv_studyTask_enter.text = "未开始"
                    holder.tv_studyTask_enter.setBackgroundResource(R.drawable.shape_lightgray_bg_12dp)
                    holder.tv_studyTask_enter.setTextColor(Color.parseColor("#B3B3B3"))
                }
                4 -> {
                    holder.iv_studyTask_icon.setBackgroundResource(R.mipmap.icon_mianshoudingwei)
                    holder.tv_studyTask_state.text = "面授课"
                    holder.tv_studyTask_enter.text = "未开始"
                    holder.tv_studyTask_enter.setBackgroundResource(R.drawable.shape_lightgray_bg_12dp)
                    holder.tv_studyTask_enter.setTextColor(Color.parseColor("#B3B3B3"))
                }
                5 -> {
                    holder.iv_studyTask_icon.setBackgroundResource(R.drawable.icon_zhibo1)
                    holder.tv_studyTask_state.text = "上课倒计时"
                    holder.tv_studyTask_enter.setBackgroundResource(R.drawable.shape_red_bg_12dp)
                    holder.tv_studyTask_enter.setTextColor(Color.parseColor("#FFFFFF"))
                }
            }

            // The lambda captures the position and bean from this bind. A row that moves without
            // being rebound reports the old values.
            holder.tv_studyTask_enter.setOnClickListener {
                onItemClickListener?.onItemClick(position, recentStudyBean)
            }

        } else if (holder is BottomViewHolder) {
            //底部视图无需绑定数据
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.onItemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, data: RecentStudyBean)
        fun onRefresh(bean: RecentStudyBean)
    }

    /**
     * Holds the listener so that update can ask the screen to refresh when a countdown reaches
     * zero.
     */
    class ContentViewHolder(itemView: View, var onItemClickListener: OnItemClickListener) :
        RecyclerView.ViewHolder(itemView), Observer {
        var tv_studyTask_day: TextView = itemView.findViewById(R.id.tv_studyTask_day)
        var tv_studyTask_time: TextView = itemView.findViewById(R.id.tv_studyTask_time)
        var iv_studyTask_icon: ImageView = itemView.findViewById(R.id.iv_studyTask_icon)
        var tv_studyTask_state: TextView = itemView.findViewById(R.id.tv_studyTask_state)
        var tv_studyTask_courseName: TextView = itemView.findViewById(R.id.tv_studyTask_courseName)
        var tv_studyTask_enter: TextView = itemView.findViewById(R.id.tv_studyTask_enter)
        /**
         * 1,800,000 ms is 30 minutes, the threshold between a seconds-style countdown and an
         * hours/minutes display.
         */
        val aHouse = 1800000
        val aDay = 86400000
        /**
         * Hold the last formatted countdown strings written to the button.
         */
        var parseTime = "0时0分"
        var formatLongToTimeStr = "0分0秒"
        var lastBindPositon = -1
        /**
         * Runs on each countdown tick and ignores any arg that is not a RecentStudyBean.
         */
        override fun update(o: Observable?, arg: Any?) {
            //更新
            if (arg is RecentStudyBean) {
                try {
                    val classStartTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(arg.classStartTime)
                    // Integer division truncates toward zero, so any remaining time from -999 to
                    // 999 ms counts as zero seconds.
                    val compareTo = classStartTime.time - System.currentTimeMillis()
                    // This holds only when the whole seconds left reach 0. When it holds, the label
                    // switches to the enter state and the listener is asked to refresh.
                    if ((compareTo / 1000).toInt() == 0) {
                        //当倒计时为0时，更新holder的视图
                        if (arg.teachingMethod == 1) {
                            tv_studyTask_state.text = "直播课"
                            tv_studyTask_enter.text = "进入直播"
                        } else if (arg.teachingMethod == 2) {
                            tv_studyTask_state.text = "录播课"
                            tv_studyTask_enter.text = "进入录播"
                        }
                        onItemClickListener.onRefresh(arg)
                        return
                    }
                    // Values under a day fit in Int, because 86,400,000 is below 2,147,483,647.
                    val remaining = compareTo.toInt()
                    // Example: 600,000 ms left gives 600 seconds for formatLongToTimeStr. Exactly
                    // 1,800,000 ms, or a start passed by more than a second, matches neither
                    // branch, and the button keeps its previous text.
                    if (remaining < aHouse && compareTo > 0) {
                        formatLongToTimeStr = DateUtil.formatLongToTimeStr((compareTo / 1000).toInt())
                        tv_studyTask_enter.text = formatLongToTimeStr
                    } else if (remaining > aHouse && compareTo < aDay) {
                        //大于半小时的时间变化
                        parseTime = DateUtil.parseTime(compareTo)
                        tv_studyTask_enter.text = parseTime
                    }
                } catch (e: Exception) {
                    // A parse or formatting failure is printed, and this tick leaves the views
                    // unchanged.
                    e.printStackTrace()
                }
            }
        }

    }

    /**
     * The bottom row binds no data.
     */
    class BottomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
