/*
 * Shows a list of upcoming classes plus a bottom row, and runs a live countdown on classes that
 * are about to start. The caller passes the list together with an ICountDownCenter to setNewData;
 * each bind then registers a row for countdown ticks when needed. Each content holder is a
 * java.util.Observer that redraws its action label on every tick and calls onRefresh when the
 * countdown reaches zero. Row taps go to the adapter's current listener, while countdown refreshes
 * go to the listener the holder was created with.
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
import cn.dranerex.school.communication.response.RecentStudyBean
import cn.dranerex.school.utils.DateUtil
import cn.dranerex.school.widget.FloorCountDownLib.ICountDownCenter
import java.text.SimpleDateFormat
import java.util.Observable
import java.util.Observer

class StudyTaskDialogAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var onItemClickListener:OnItemClickListener?=null
    var dataList:ArrayList<RecentStudyBean>?=null
    /**
     * Both type ids are fixed in the code shown; getItemViewType returns only these two values.
     */
    var TYPE_CONTENT=0
        private set
    val TYPE_BOTTOM=1
    private lateinit var bottomView:View
    private lateinit var countDownCenter: ICountDownCenter
    /**
     * Equals 86,400,000 ms. Only status-5 classes whose start is at most this far away, including
     * ones already past, register for ticks.
     */
    val aDay=24*60*60*1000

    /**
     * Call this whenever the data changes, since it is also the only way the countdown center is
     * set.
     */
    fun setNewData(list:ArrayList<RecentStudyBean>,countDownCenter:ICountDownCenter){
        dataList=list
        this.countDownCenter=countDownCenter
        // Registrations from the previous list are dropped before notifyDataSetChanged, so only
        // holders rebound against the new list register again.
        countDownCenter.deleteObservers()
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // An itemType1 of 0 gives a content row; any other value gives the bottom row.
        var b= dataList?.get(position)?.itemType1==0
        return if (b) TYPE_CONTENT else TYPE_BOTTOM
    }
    override fun getItemCount(): Int {
        return dataList?.size?:0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType==TYPE_CONTENT){
            var itemView=LayoutInflater.from(parent.context).inflate(R.layout.item_study_task_dialog,parent,false)
            // setOnItemClickListener must have been called before the first content row is
            // created, or the !! throws. The holder keeps this instance for onRefresh.
            return ContentViewHolder(itemView,onItemClickListener!!)
        }else if(viewType==TYPE_BOTTOM){
            var itemView=LayoutInflater.from(parent.context).inflate(R.layout.item_study_task_bottom,parent,false)
            // Holds the most recently inflated bottom view, which the fallback return below
            // reuses.
            bottomView=itemView
            return BottomViewHolder(itemView)
        }
        return BottomViewHolder(bottomView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (dataList.isNullOrEmpty())return
        if (holder is ContentViewHolder){
            var itemBean=dataList!![position]
            holder.lastBindPositon=position
            holder.boundBean=itemBean
            // Throws ParseException if classStartTime does not match this pattern; nothing in
            // onBindViewHolder catches it.
            var format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            // Milliseconds until the start time, negative once it has passed. For a start two
            // hours away this is 7,200,000, which is at most aDay, so a status-5 row registers.
            var startTime=format.parse(itemBean.classStartTime).time-System.currentTimeMillis()
            //未开始的倒计时
            if (itemBean.classStatus==5 && startTime<=aDay){
                // The bean is passed along with the holder so that update() can match each tick by
                // identity against boundBean.
                countDownCenter.addObserver(holder, itemBean)
                countDownCenter.startCountdown()
            }
            holder.tv_studyTask_courseName.text=itemBean.courseName
            // Takes the time part after the space and splits it on colons, so "15:20:00" gives
            // hours "15" and minutes "20"; seconds are dropped.
            val split = itemBean.classStartTime.split(" ")[1].split(":")
            val split1 = itemBean.classEndTime.split(" ")[1].split(":")
            //时间 15:20-16:05
            holder.tv_studyTask_time.text="${split[0]}:${split[1]}-${split1[0]}:${split1[1]}"
            // Any value outside 0–3 leaves the day label exactly as the recycled view last showed
            // it.
            when(itemBean.courseStartDate){
                0->{
                    // The date part split on '-' gives year, month and day; the label shows
                    // month/day only.
                    val split = itemBean.classStartTime.split(" ")[0].split("-")
                    holder.tv_studyTask_day.text="${split[1]}/${split[2]}"
                    holder.tv_studyTask_day.setTextColor(Color.parseColor("#666666"))
                    holder.tv_studyTask_day.setBackgroundResource(R.drawable.shape_half_cricle_lightgray_bg_12dp)
                }
                1->{
                    holder.tv_studyTask_day.text="今日"
                    holder.tv_studyTask_day.setTextColor(Color.parseColor("#69D99A"))
                    holder.tv_studyTask_day.setBackgroundResource(R.drawable.shape_half_cricle_lightgreen_bg_12dp)
                }
                2->{
                    holder.tv_studyTask_day.text="明日"
                    holder.tv_studyTask_day.setTextColor(Color.parseColor("#F76F6F"))
                    holder.tv_studyTask_day.setBackgroundResource(R.drawable.shape_half_cricle_lightred_bg_12dp)
                }
                3->{
                    holder.tv_studyTask_day.text="后日"
                    holder.tv_studyTask_day.setTextColor(Color.parseColor("#5191EF"))
                    holder.tv_studyTask_day.setBackgroundResource(R.drawable.shape_half_cricle_lightblue_bg_12dp)
                }
            }
            // Status 5 starts with the not-started text here; the countdown in update() replaces it on each tick.
            when(itemBean.classStatus){
                //上课中
                1->{
                    holder.iv_studyTask_icon.setBackgroundResource(R.mipmap.icon_zhibozhong)
                    holder.tv_studyTask_state.text="上课中"
                    if (itemBean.teachingMethod==1){//直播
                        holder.tv_studyTask_enter.text="进入直播"
                    }else{//录播
                        holder.tv_studyTask_enter.text="进入录播"
                    }
                    holder.tv_studyTask_enter.setBackgroundResource(R.drawable.shape_green_bg_12dp)
                    holder.tv_studyTask_enter.setTextColor(Color.parseColor("#FFFFFF"))
                }
                //进行中
                2->{
                    holder.iv_studyTask_icon.setBackgroundResource(R.mipmap.icon_zhibozhong)
                    holder.tv_studyTask_state.text="面授课"
                    holder.tv_studyTask_enter.text="上课中"
                    holder.tv_studyTask_enter.setBackgroundResource(R.drawable.shape_green_bg_12dp)
                    holder.tv_studyTask_enter.setTextColor(Color.parseColor("#FFFFFF"))
                }
                //待开课
                3->{
                    holder.iv_studyTask_icon.setBackgroundResource(R.drawable.icon_zhibo1)
                    if (itemBean.teachingMethod==1){//直播
                        holder.tv_studyTask_state.text="直播课"
                    }else{//录播
                        holder.tv_studyTask_state.text="录播课"
                    }
                    holder.tv_studyTask_enter.text="未开始"
                    holder.tv_studyTask_enter.setBackgroundResource(R.drawable.shape_lightgray_bg_12dp)
                    holder.tv_studyTask_enter.setTextColor(Color.parseColor("#B3B3B3"))
                }
                //未开课
                4->{
                    holder.iv_studyTask_icon.setBackgroundResource(R.mipmap.icon_mianshoudingwei)
                    holder.tv_studyTask_state.text="面授课"
                    holder.tv_studyTask_enter.text="未开始"
                    holder.tv_studyTask_enter.setBackgroundResource(R.drawable.shape_lightgray_bg_12dp)
                    holder.tv_studyTask_enter.setTextColor(Color.parseColor("#B3B3B3"))
                }

                //上课倒计时
                5->{
                    holder.iv_studyTask_icon.setBackgroundResource(R.drawable.icon_zhibo1)
                    holder.tv_studyTask_state.text="上课倒计时"
                    holder.tv_studyTask_enter.text="未开始"
                    holder.tv_studyTask_enter.setBackgroundResource(R.drawable.shape_lightgray_bg_12dp)
                    holder.tv_studyTask_enter.setTextColor(Color.parseColor("#B3B3B3"))
                }
            }
            // The lambda captures the bind-time position and bean, and reads the adapter's
            // listener when the row is clicked, so a later setOnItemClickListener still takes
            // effect.
            holder.cl_show.setOnClickListener {
                onItemClickListener?.onItemClick(position,itemBean)
            }
        }else if(holder is BottomViewHolder){
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.onItemClickListener=listener

    }

    /**
     * onItemClick is fired by row taps. onRefresh is fired by a holder when its countdown reaches
     * zero, so the caller can reload the list.
     */
    interface OnItemClickListener{
        fun onItemClick(position: Int, data: RecentStudyBean)
        fun onRefresh(bean: RecentStudyBean)

    }
    /**
     * Binds one class row and receives countdown ticks. lastBindPositon and boundBean are written
     * on every bind; update() acts only when the tick's argument is that same bean object.
     */
    class ContentViewHolder(itemView:View,var onItemClickListener: OnItemClickListener): RecyclerView.ViewHolder(itemView),
        Observer {
        var tv_studyTask_day:TextView
        var tv_studyTask_time:TextView
        var iv_studyTask_icon:ImageView
        var tv_studyTask_state:TextView
        var tv_studyTask_courseName:TextView
        var tv_studyTask_enter:TextView
        var cl_show:ConstraintLayout
        //1800000
        val aHouse=30*60*1000
        //86400000
        val aDay=24*60*60*1000
        /**
         * Placeholder texts for the last countdown strings; update() overwrites them before
         * showing them.
         */
        var parseTime="0时0分"
        var formatLongToTimeStr="0分0秒"
        //记录最后绑定的索引
        var lastBindPositon=-1
        //记录最后绑定的数据
        var boundBean:RecentStudyBean?=null
        init {
            tv_studyTask_day=itemView.findViewById(R.id.tv_studyTask_day)
            tv_studyTask_time=itemView.findViewById(R.id.tv_studyTask_time)
            iv_studyTask_icon=itemView.findViewById(R.id.iv_studyTask_icon)
            tv_studyTask_state=itemView.findViewById(R.id.tv_studyTask_state)
            tv_studyTask_courseName=itemView.findViewById(R.id.tv_studyTask_courseName)
            tv_studyTask_enter=itemView.findViewById(R.id.tv_studyTask_enter)
            cl_show=itemView.findViewById(R.id.body)
        }

        override fun update(o: Observable?, arg: Any?) {
            try {
                // The reference check makes a recycled holder ignore ticks that carry a bean it no
                // longer shows.
                if (arg!=null && arg is RecentStudyBean && arg===boundBean){
                    val bean=arg
                    var format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    // The remaining time is recomputed from the clock on each tick rather than
                    // decremented, so missed ticks do not accumulate error.
                    var startTime=format.parse(bean.classStartTime).time-System.currentTimeMillis()
                    //倒计时剩余0秒
                    if ((startTime/1000).toInt()==0){
                        // Only teachingMethod 1 or 2 change the labels; any other value leaves
                        // them as they are but still triggers onRefresh.
                        if (bean.teachingMethod==1){//直播
                            tv_studyTask_state.text="直播课"
                            tv_studyTask_enter.text="进入直播"
                        }else if(bean.teachingMethod==2){//录播
                            tv_studyTask_state.text="录播课"
                            tv_studyTask_enter.text="进入录播"
                        }
                        onItemClickListener.onRefresh(bean)
                    }else {//倒计时进行
                        // For example, 7,200,000 ms is above 1,800,000 and below 86,400,000, so it
                        // is shown in the hour-and-minute format.
                        if (startTime.toInt() > aHouse && startTime < aDay) {
                            //30分钟-1天以内---上课倒计时
                            parseTime = DateUtil.parseTime(startTime)
                            tv_studyTask_enter.text = parseTime
                        } else if (startTime.toInt()< aHouse&&startTime>0L){
                            //30分钟以内-大于0秒
                            formatLongToTimeStr = DateUtil.formatLongToTimeStr((startTime/1000).toInt())
                            tv_studyTask_enter.text = formatLongToTimeStr
                        }
                    }
                }

            } catch (e: Exception) {
                // Exceptions from parsing or formatting are logged, and the row keeps whatever
                // text it had.
                e.printStackTrace()
            }
        }

    }

    /**
     * Carries no bound data; onBindViewHolder leaves it untouched.
     */
    class BottomViewHolder(itemView:View): RecyclerView.ViewHolder(itemView){}
}
