/*
 * Binds RecentStudyBean items to rows of a multi-type list that has content rows, a bottom row and
 * an empty-state view. For each item, convert cuts the start and end timestamps into an
 * hour:minute range. It then styles a day badge from courseStartDate and an icon, a state label
 * and an enter button from classStatus. Last, it registers the enter button for click handling, so
 * the host reacts to taps through the base adapter. Items without a start time are skipped
 * entirely.
 */
package cn.dranerex.school.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseMultiAdapter
import cn.dranerex.school.communication.response.RecentStudyBean
import cn.dranerex.school.utils.DateUtil
import cn.dranerex.school.widget.FloorCountDownLib.Center

import com.galvebex.baselibrary.adapter.BaseViewHolder

class StudyTaskAdapter : BaseMultiAdapter<RecentStudyBean>(null) {
    /**
     * Declared lateinit, so reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var countDownCenter: Center
    val TYPE_BOTTOM = 1
    /**
     * The private setter keeps this type id fixed from outside; 0 selects the item_study_task
     * layout in init.
     */
    var TYPE_CONTENT = 0
        private set
    /**
     * Compared against courseCountDown only when classStatus is 5.
     */
    val halfHouse=1800000
    /**
     * Each type id must be paired with a layout here before rows are created, because the base
     * adapter inflates a row's layout from its type.
     */
    init {
        addItemType(TYPE_CONTENT, R.layout.item_study_task)
        addItemType(TYPE_BOTTOM, R.layout.item_study_task_bottom)
    }

    /**
     * Used when the list has no items: it sets the placeholder image and message, then forces the
     * row height to 190 dip converted to pixels.
     */
    override fun emptyConvert(helper: BaseViewHolder, emptyView: View) {
        helper.setImageResource(R.id.iv_emptyorerror, R.mipmap.pic_wukecheng)
            .setText(R.id.tv_erroroempty, "同学你好，近期还没有学习任务哦~")
        // This changes the existing layoutParams in place, so they must already be set on
        // itemView.
        helper.itemView.layoutParams.height=dip(190).toInt()
    }

    override fun convert(
        helper: BaseViewHolder,
        item: RecentStudyBean
    ) {
        // Returning here also skips the click registration at the end, and a recycled holder keeps
        // the previous row's texts.
        if (item.classStartTime.isNullOrEmpty()){
            return
        }
        // times are "yyyy-MM-dd HH:mm:ss"; keep only hour and minute
        val listStart = item.classStartTime.split(" ")[1].split(":")
        // The end time needs the same shape; without a space, index 1 throws. A start ending in
        // 09:30:00 and an end ending in 11:00:00 display as 09:30-11:00.
        val listEnd = item.classEndTime.split(" ")[1].split(":")
        helper.setText(R.id.tv_studyTask_courseName, item.courseName)
            .setText(
                R.id.tv_studyTask_time,
                listStart[0] + ":" + listStart[1] + "-" + listEnd[0] + ":" + listEnd[
                    1
                ]
            )
        // Values 1, 2 and 3 give fixed labels and colored backgrounds, 0 shows the class month and
        // day, and any other value leaves the badge as previously bound.
        when (item.courseStartDate) {
            1 -> {
                helper.setText(R.id.tv_studyTask_day, "今日")
                    .setTextColor(R.id.tv_studyTask_day, Color.parseColor("#69D99A"))
                    .setBackgroundRes(
                        R.id.tv_studyTask_day,
                        R.drawable.shape_half_cricle_lightgreen_bg_12dp
                    )
            }
            2 -> {
                helper.setText(R.id.tv_studyTask_day, "明日")
                    .setTextColor(R.id.tv_studyTask_day, Color.parseColor("#F76F6F"))
                    .setBackgroundRes(
                        R.id.tv_studyTask_day,
                        R.drawable.shape_half_cricle_lightred_bg_12dp
                    )
            }
            3 -> {
                helper.setText(R.id.tv_studyTask_day, "后日")
                    .setTextColor(R.id.tv_studyTask_day, Color.parseColor("#5191EF"))
                    .setBackgroundRes(
                        R.id.tv_studyTask_day,
                        R.drawable.shape_half_cricle_lightblue_bg_12dp
                    )
            }
            0 -> {
                // The date part split on '-' gives year, month and day, so indexes 1 and 2 render
                // as MM/dd.
                val listDay = item.classStartTime.split(" ")[0].split("-")
                helper.setText(R.id.tv_studyTask_day, listDay[1] + "/" + listDay[2])
                    .setTextColor(R.id.tv_studyTask_day, Color.parseColor("#666666"))
                // The background is set directly on the view, and the safe call skips it if the
                // view is absent.
                helper.getView<TextView>(R.id.tv_studyTask_day)
                    ?.setBackgroundResource(R.drawable.shape_half_cricle_lightgray_bg_12dp)
            }
        }
        // Only statuses 1 to 5 restyle the icon, state label and enter button; any other value
        // keeps the recycled row's styling.
        when (item.classStatus) {
            1 -> {
                helper.setBackgroundRes(
                    R.id.iv_studyTask_icon, R.mipmap.icon_zhibozhong
                )
                    .setText(R.id.tv_studyTask_state, "上课中")
                    .setText(R.id.tv_studyTask_enter, "进入直播")
                    .setBackgroundRes(R.id.tv_studyTask_enter, R.drawable.shape_green_bg_12dp)
                    .setTextColor(R.id.tv_studyTask_enter, Color.parseColor("#FFFFFF"))
            }
            2 -> {
                helper.setBackgroundRes(
                    R.id.iv_studyTask_icon, R.mipmap.icon_zhibozhong
                )
                    .setText(R.id.tv_studyTask_state, "上课中")
                    .setText(R.id.tv_studyTask_enter, "面授课")
                    .setBackgroundRes(R.id.tv_studyTask_enter, R.drawable.shape_green_bg_12dp)
                    .setTextColor(R.id.tv_studyTask_enter, Color.parseColor("#FFFFFF"))
            }
            3 -> {
                helper.setBackgroundRes(
                    R.id.iv_studyTask_icon, R.drawable.icon_zhibo1
                )
                    .setText(R.id.tv_studyTask_state, "直播课")
                    .setText(R.id.tv_studyTask_enter, "未开始")
                    .setBackgroundRes(R.id.tv_studyTask_enter, R.drawable.shape_lightgray_bg_12dp)
                    .setTextColor(R.id.tv_studyTask_enter, Color.parseColor("#B3B3B3"))
            }
            4 -> {
                helper.setBackgroundRes(
                    R.id.iv_studyTask_icon, R.mipmap.icon_mianshoudingwei
                )
                    .setText(R.id.tv_studyTask_state, "面授课")
                    .setText(R.id.tv_studyTask_enter, "未开始")
                    .setBackgroundRes(R.id.tv_studyTask_enter, R.drawable.shape_lightgray_bg_12dp)
                    .setTextColor(R.id.tv_studyTask_enter, Color.parseColor("#B3B3B3"))
            }
            // For this status, the enter button text is DateUtil.parseTime of courseCountDown
            // rather than a fixed label.
            5 -> {
                helper.setBackgroundRes(
                    R.id.iv_studyTask_icon,
                    R.drawable.icon_zhibo1
                )
                    .setText(R.id.tv_studyTask_state, "上课倒计时")
                    .setBackgroundRes(
                        R.id.tv_studyTask_enter,
                        R.drawable.shape_red_bg_12dp
                    )
                    .setTextColor(R.id.tv_studyTask_enter, Color.parseColor("#FFFFFF"))
                if (item.courseCountDown<halfHouse) {
                    helper.setText(
                        R.id.tv_studyTask_enter,
                        DateUtil.parseTime(
                            item.courseCountDown
                        )
                    )
                }else{
                    helper.setText(
                        R.id.tv_studyTask_enter,
                        DateUtil.parseTime(
                            item.courseCountDown
                        )
                    )
                }

            }
        }
        // Reached for every row that has a start time, whatever its status, so taps on the enter
        // button reach the adapter's child-click handling.
        helper.addOnClickListener(R.id.tv_studyTask_enter)

    }

}
