/*
 * Shows a list of live courses as rows whose status and button text follow a shared countdown.
 * setNewData stores the list and the countdown centre, clears that centre's old observers and
 * rebinds every row. Each bind paints the row as in progress, then registers the holder with its
 * CourseLive on the centre and starts the countdown. From then on, update on the holder rewrites
 * the status, button text and icon as the current time moves past the course's start and end.
 * Tapping the enter button reports the bound position and item to the listener.
 */
package cn.dranerex.school.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.R
import cn.dranerex.school.communication.response.CourseLive
import cn.dranerex.school.widget.FloorCountDownLib.ICountDownCenter
import com.galvebex.baselibrary.utils.Debuger
import java.text.SimpleDateFormat
import java.util.Observable
import java.util.Observer

class StudyTaskDialog2Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * A null or empty list gives zero rows, and onBindViewHolder returns early for it.
     */
    var dataList: ArrayList<CourseLive>? = null
    /**
     * Set only by setNewData, so setNewData must run before any row is bound.
     */
    private lateinit var countDownCenter: ICountDownCenter
    private lateinit var bottomView: View
    private var onItemClickListener: OnItemClickListener? = null
    /**
     * 86,400,000 ms, one day in milliseconds.
     */
    val aDay = 1000 * 60 * 60 * 24
    /**
     * getItemViewType returns this for every position.
     */
    private var TYPE_CONTENT = 0
    fun getTYPE_CONTENT(): Int {
        return TYPE_CONTENT
    }

    val TYPE_BOTTOM = 1

    /**
     * Swaps in a new list and countdown centre, then asks the RecyclerView to rebind all rows.
     */
    fun setNewData(list: ArrayList<CourseLive>, countDownCenter: ICountDownCenter) {
        dataList = list
        this.countDownCenter = countDownCenter
        // Removes holders registered by earlier binds, so only rows bound from now on get
        // countdown updates.
        this.countDownCenter.deleteObservers()
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return TYPE_CONTENT
    }

    override fun getItemCount(): Int {
        return dataList?.size ?: 0
    }

    /**
     * The content branch dereferences the listener with !!, so setOnItemClickListener must be
     * called before the first row is created. The else branch reuses bottomView, which must
     * already have been inflated by the bottom branch.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            viewType == TYPE_CONTENT -> {
                var view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_study_task_dialog, parent, false)
                ContentViewHolder(view,onItemClickListener!!)
            }
            viewType == TYPE_BOTTOM -> {
                bottomView = LayoutInflater.from(parent.context).inflate(R.layout.item_study_task_bottom, parent, false)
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
            var itemBean = dataList!![position]
            holder.lastBindPositon = position
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val startTime = itemBean.startTime
            val nowTime = System.currentTimeMillis()

            // Pairs this holder with its item, so each countdown tick calls update with that item.
            countDownCenter.addObserver(holder, itemBean)
            countDownCenter.startCountdown()

            holder.tv_studyTask_courseName.setText(itemBean.cpName)
            // These values paint the in-progress state. The first countdown update replaces them
            // if the course has not started or has already ended.
            holder.tv_studyTask_day.setText("今日")
            holder.tv_studyTask_day.setTextColor(Color.parseColor("#69D99A"))
            holder.tv_studyTask_day.setBackgroundResource(R.drawable.shape_half_cricle_lightgreen_bg_12dp)
            val sdf = SimpleDateFormat("HH:mm")
            // Start and end are formatted as hours and minutes, e.g. "09:00 - 10:30 ".
            holder.tv_studyTask_time.setText(sdf.format(itemBean!!.startTime) + " - " + sdf.format(itemBean!!.endTime) + " ")
            holder.iv_studyTask_icon.setBackgroundResource(R.mipmap.icon_zhibozhong)
            holder.tv_studyTask_state.text = "上课中"
            holder.tv_studyTask_enter.setText("进入直播")
            holder.tv_studyTask_enter.setBackgroundResource(R.drawable.shape_green_bg_12dp)
            holder.tv_studyTask_enter.setTextColor(Color.parseColor("#FFFFFF"))
            // The lambda captures the position and item from this bind, not the holder's current
            // adapter position.
            holder.tv_studyTask_enter.setOnClickListener {
                Debuger.print("========aaa==============")
                onItemClickListener?.onItemClick(position, itemBean)
            }

        } else if (holder is BottomViewHolder) {

        }
    }


    fun setOnItemClickListener(listener: OnItemClickListener){
        this.onItemClickListener = listener
    }

    /**
     * Countdown observer for one row. update picks the row's state from the CourseLive that was
     * passed in with it.
     */
    class ContentViewHolder(itemView: View,var onItemClickListener: OnItemClickListener) : RecyclerView.ViewHolder(itemView), Observer {
        /**
         * 1,800,000 ms, i.e. 30 minutes.
         */
        val aHouse = 1000 * 60 * 30
        val aDay = 1000 * 60 * 60 * 24
        var formatLongToTimeStr = "0分0秒"
        var parseTime = "0时0分"
        lateinit var tv_studyTask_day: TextView
        lateinit var tv_studyTask_time: TextView
        lateinit var iv_studyTask_icon: ImageView
        lateinit var tv_studyTask_state: TextView
        lateinit var tv_studyTask_courseName: TextView
        lateinit var tv_studyTask_enter: TextView
        lateinit var cl_show:ConstraintLayout
        /**
         * Holds the position from the latest bind.
         */
        var lastBindPositon = -1

        init {
            tv_studyTask_day = itemView.findViewById(R.id.tv_studyTask_day)
            tv_studyTask_time = itemView.findViewById(R.id.tv_studyTask_time)
            iv_studyTask_icon = itemView.findViewById(R.id.iv_studyTask_icon)
            tv_studyTask_state = itemView.findViewById(R.id.tv_studyTask_state)
            tv_studyTask_courseName = itemView.findViewById(R.id.tv_studyTask_courseName)
            tv_studyTask_enter = itemView.findViewById(R.id.tv_studyTask_enter)
            cl_show = itemView.findViewById(R.id.cl_show)
        }

        override fun update(o: Observable?, arg: Any?) {
            if (arg != null && arg is CourseLive) {
                val liveBackBean = arg
                try {
                    val sdf = SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
                    // Whole seconds until the start, truncated by integer division. The result is
                    // negative once the start has passed.
                    val siu = (liveBackBean.startTime - System.currentTimeMillis())/1000
                    if (System.currentTimeMillis() < liveBackBean.startTime) {
                        tv_studyTask_state.setText("即将开始")

                        // For 3725 s: hour 1, minute 2, seconds 3725-3600-120 = 5, shown as
                        // "01:02:05".
                        var hour = siu/60/60
                        var minute = siu/60%60
                        var seconds = siu-hour*60*60 - minute*60
                        tv_studyTask_enter.setText(String.format("%02d", hour)+":"+ String.format("%02d", minute)+":"+ String.format("%02d", seconds))
                        iv_studyTask_icon.setBackgroundResource(R.mipmap.icon_zhibo);


                    } else if (System.currentTimeMillis() > liveBackBean.endTime ) {
                        // Reached only once the start is past and the current time is after
                        // endTime.
                        tv_studyTask_state.setText("直播课")
                        tv_studyTask_enter.setText("已结束")
                        iv_studyTask_icon.setBackgroundResource(R.mipmap.icon_zhibo)

                    } else {
                        // Covers start ≤ now ≤ end, both bounds included.
                        tv_studyTask_state.setText("上课中")
                        tv_studyTask_enter.setText("进入直播")
                        iv_studyTask_icon.setBackgroundResource(R.mipmap.icon_zhibozhong)


                    }
                } catch (e: Exception) {
                    // Any failure is only printed, so the row keeps the text from the previous
                    // update.
                    e.printStackTrace()
                }
            }
        }
    }


    /**
     * Holds the bottom layout. onBindViewHolder binds no data into it.
     */
    class BottomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }


    /**
     * onItemClick is called from each row's enter button with the position and item from that
     * row's bind.
     */
    interface OnItemClickListener{
        fun onRefresh(bean:CourseLive)
        fun onItemClick(position: Int, data: CourseLive)
    }
}
