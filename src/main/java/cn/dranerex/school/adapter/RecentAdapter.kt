/*
 * Lists recent study records with a cover, a progress percentage, a relative "time ago" label and
 * a title. A record without coverUrl gets a locally bundled subject picture. That picture is read
 * from, or written to, the static-picture store under the key "Recent"+courseId, so the same
 * course keeps the same picture. setActivity must be called before binding, because resolving a
 * mipmap name needs the activity. Clicks on the cover image are forwarded to the adapter's item
 * click listener.
 */
package cn.dranerex.school.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.StudyRecord
import cn.dranerex.school.db.model.StaticPicsModel
import cn.dranerex.school.scheduler.DisposalApp
import cn.dranerex.school.utils.SafeLocalData
import cn.dranerex.school.widget.GlideUtil
import cn.dranerex.school.widget.ImagePathCutter
import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.utils.ResourceIdUtil
import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime
import org.threeten.bp.Period
import org.threeten.bp.format.DateTimeFormatter

class RecentAdapter : BaseAdapter<StudyRecord>(R.layout.item_recent) {

    /**
     * If this is still null when the local-picture path runs, the !! throws inside the try, and
     * that row's image and course name are left unset.
     */
    private var mActivity: Activity? = null

    /**
     * This is the empty-list state: a placeholder picture and a hint that there has been no recent
     * study.
     */
    override fun emptyConvert(helper: BaseViewHolder, emptyView: View) {
        helper.setImageResource(
            R.id.empty_image,R.mipmap.pic_wurenwu
        ).setText(
            R.id.empty_tips,"同学你好，最近都没有学习过哦~"
        )
    }

    override fun convert(helper: BaseViewHolder, item: StudyRecord) {

        if (item.coverUrl.isNullOrEmpty()) {
            try {
                val modelData = DisposalApp.dbDelegate?.queryStaticPic("Recent${item.courseId}")
                if (modelData != null && modelData.isLocal) {
                    val mipmap = ResourceIdUtil.getMipmap(mActivity!!, modelData.resourceName)
                    GlideUtil.intoView(helper.getView<View>(R.id.image) as ImageView, mipmap, radius = 3F)
                } else {
                    // no stored cover yet: pick a random subject picture and remember it for this course
                    val resourceName = "pic_kemu${(1..12).shuffled().last()}"
                    DisposalApp.dbDelegate?.updatePic(
                        StaticPicsModel(courseId = "Recent${item.courseId}", isLocal = true, resourceName = resourceName)
                    )
                    val mipmap = ResourceIdUtil.getMipmap(mActivity!!, resourceName)
                    GlideUtil.intoView(helper.getView<View>(R.id.image) as ImageView, mipmap, radius = 3F)
                }
                // The course name is drawn over the image only for local pictures; with a real
                // cover, the else branch clears it.
                helper.setText(
                    R.id.img_name, "${item.courseName}"
                )
            }catch (e: Exception){
                e.printStackTrace()
            }
        } else {
            GlideUtil.intoView(
                helper.getView<View>(R.id.image) as ImageView,
                ImagePathCutter.getFullPath(item.coverUrl),
                3F
            )
            helper.setText(R.id.img_name, "")
        }


        // The percentage is truncated, not rounded, so a studyPercent of 67.9 shows "已学习67%".
        helper.setText(R.id.progress, "已学习${item.studyPercent.toInt()}%")
        try {
            // A createTime that is null or not in this pattern throws, and the catch below then
            // shows "0天前".
            val createTime = LocalDateTime.parse("${item.createTime}", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
            val currentTime = SafeLocalData.nowTime()
            // A record dated today or later shows "刚刚"; only earlier calendar dates go through the
            // Period breakdown.
            if(createTime.toLocalDate().isBefore(currentTime.toLocalDate())){
                val between = Period.between(createTime.toLocalDate(), currentTime.toLocalDate())
                val years = between.years
                val mouths = between.months
                val days = between.days
                helper.setText(
                    R.id.ago,
                    if (years > 0) {
                        // A leftover month count above 1 rounds the year up: 1 year 3 months shows
                        // "2年前", while 1 year 1 month shows "1年前".
                        if (mouths > 1) "${years + 1}年前" else "${years}年前"
                    } else {
                        if (mouths > 0) {
                            // Months round up the same way when more than one extra day remains: 2
                            // months 5 days shows "3月前".
                            if (days > 1) "${mouths + 1}月前" else "${mouths}月前"
                        } else {
                            if (days > 1) "${days}天前" else {
                                // This branch is reached only when the date difference is 0 or 1
                                // day, so the exact Duration is used. A record made at 23:50 and
                                // read at 00:10 the next day gives 0 hours and 20 minutes, shown
                                // as "20分钟前". toMinutes is the total, so with more than one hour
                                // it is almost always above 1, and 26 hours shows "27小时前".
                                val between1 = Duration.between(createTime, currentTime)
                                val hours = between1.toHours()
                                val minutes = between1.toMinutes()
                                if (hours > 1) {
                                    if (minutes > 1) "${hours + 1}小时前" else "${hours}小时前"
                                } else {
                                    if (minutes > 1) "${minutes}分钟前" else "刚刚"
                                }
                            }
                        }
                    }
                )
            }else{
                helper.setText(
                    R.id.ago,
                    "刚刚"
                )
            }

        } catch (e: Exception) {
            e.printStackTrace()
            helper.setText(
                R.id.ago,
                "0天前"
            )
        }
        // The listener is fetched at bind time, but adapterPosition is read when the click
        // happens, so the reported position follows later moves of the row.
        val itemClickListener = itemClickListener()
        var imageView: View? = null
        try {
            // If the view lookup throws, imageView stays null and no click handler is attached.
            imageView = helper.getView(R.id.image)
        } catch (_: Exception) {
        }
        // clicks on the cover image are forwarded to the item click listener
        imageView?.setOnClickListener { view ->
            itemClickListener?.onItemClick(this@RecentAdapter, view, helper.adapterPosition)
        }
        helper.setText(R.id.title, "${item.courseScheduleName}")

    }

    fun setActivity(requireActivity: Activity) {
        this.mActivity = requireActivity

    }
}
