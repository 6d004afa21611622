/*
 * Binds message records into swipeable list rows and sets up the empty-state layout. convert
 * styles each row from customerMsgStatus and messageTypeId, hides the divider under the last row,
 * forwards card taps to the adapter's child-click listener and shows the send time. Deleting goes
 * through the listener given to setOnDeleteListener, and the swipe layout closes only when that
 * listener runs its completion callback.
 */
package cn.dranerex.school.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.MessageBody
import com.daimajia.swipe.SwipeLayout
import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.utils.TimeUtils
import com.galvebex.baselibrary.views.drawableRes
import java.text.SimpleDateFormat
import java.util.Locale
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class MessageAdapter : BaseAdapter<MessageBody>(R.layout.item_message) {
    /**
     * Receives the row position and a completion callback; the swiped row stays open until the
     * callback is called.
     */
    private var deleteListener: ((Int, () -> Unit) -> Unit)? = null

    fun setOnDeleteListener(fun0: (Int, () -> Unit) -> Unit) {
        this.deleteListener = fun0
    }

    override fun convert(helper: BaseViewHolder, item: MessageBody) {
        // Read once at bind time; the delete handler and the last-row check both use this value,
        // while the card click reads adapterPosition again at tap time.
        val position = helper.adapterPosition
        helper.getView<View>(R.id.delete)?.setOnClickListener {
            val view = helper.getView<SwipeLayout>(R.id.swipe)
            // The listener is invoked off the main thread, so closing the swipe layout is posted
            // back with uiThread; with no listener set, the row just closes.
            doAsync {
                if (deleteListener == null) {
                    uiThread {
                        view?.close()
                    }
                } else {
                    // the listener calls back when the deletion is done
                    deleteListener?.invoke(position) {
                        uiThread {
                            view?.close()
                        }
                    }
                }
            }
        }
        // Status 0 gets the dot flag, a dark title and red see_more text; every other status gets
        // grey for both.
        helper.setGone(R.id.dot, item.customerMsgStatus == 0)
        if (item.customerMsgStatus == 0) {
            helper.setTextColor(R.id.title, Color.parseColor("#333333"))
            helper.setTextColor(R.id.see_more, Color.parseColor("#F76F6F"))
        } else {
            helper.setTextColor(R.id.title, Color.parseColor("#999999"))
            helper.setTextColor(R.id.see_more, Color.parseColor("#999999"))
        }
        val more: TextView? = helper.getView(R.id.see_more)
        if (more != null) {
            // Only status 1 gets icon_youjiantou; every other value, 0 included, gets
            // icon_hongjiantou.
            if (item.customerMsgStatus == 1) more.drawableRes(
                resourceId = R.mipmap.icon_youjiantou)
            else {
                more.drawableRes(resourceId = R.mipmap.icon_hongjiantou)
            }
        }
        // True only for the final row: with 5 items, position 4 passes 4 >= 4 and the line gets
        // false, while positions 0 to 3 get true.
        if (position >= itemCount - 1) {
            helper.setGone(R.id.line, false)
        } else {
            helper.setGone(R.id.line, true)
        }
        // Types 1 and 4 share the icon and label and differ only in the shortcut image; an id
        // outside 1 to 4 sets none of these views, so they keep what the row showed before.
        when (item.messageTypeId) {
            1 -> {//平台---这个固定 文字来自接口
                helper.setImageResource(org.brtc.R.id.image, R.mipmap.icon_pingtaitongzhi)
                helper.setImageResource(R.id.shortcut, R.mipmap.pic_pingtaitongzhi)
                helper.getView<TextView>(R.id.see_more)?.text = "查看详情"
                helper.setText(R.id.title, item.messageTitle)
            }
            2 -> {
                helper.setImageResource(org.brtc.R.id.image, R.mipmap.icon_kechengtongzhi)
                helper.setImageResource(R.id.shortcut, R.mipmap.pic_shangketixing)
                helper.getView<TextView>(R.id.see_more)?.text = "进入教室"
                helper.setText(R.id.title, item.messageTitle)

            }
            4 -> {//平台---这个固定 文字来自接口
                helper.setImageResource(org.brtc.R.id.image, R.mipmap.icon_pingtaitongzhi)
                helper.setImageResource(R.id.shortcut, R.mipmap.pic_xiaoxixiangqing02)
                helper.getView<TextView>(R.id.see_more)?.text = "查看详情"
                helper.setText(R.id.title, item.messageTitle)

            }
            3 -> {
                helper.setImageResource(org.brtc.R.id.image, R.mipmap.icon_xuexitongzhi)
                helper.setImageResource(R.id.shortcut, R.mipmap.pic_xiaoxixiangqing01)
                helper.getView<TextView>(R.id.see_more)?.text = "立即学习"
                helper.setText(R.id.title, item.messageTitle)

            }
        }
        val listener = onItemChildClickListener
        var card: View? = null
        // Any exception from the lookup leaves card null, and the row then gets no card click
        // handler.
        try {
            card = helper.getView(R.id.content_card)
        } catch (e: Exception) {
        }
        card?.setOnClickListener { v ->
            listener?.onItemChildClick(this, v, helper.adapterPosition)
        }
        // messageSendTime is read as epoch millis; "HH" is the 24-hour field,
        // so 13:05 displays as 13:05.
        helper.setText(
                R.id.date,
                TimeUtils.millis2String(item.messageSendTime.toLong(),
                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)))
    }

    /**
     * The ConstraintSet is cloned from the live layout first, so all existing constraints are kept
     * and only the image's vertical bias changes, to 0.25.
     */
    override fun emptyConvert(helper: BaseViewHolder, emptyView: View) {
        helper.setImageResource(R.id.image, R.mipmap.pic_wuxiaoxi)
        helper.setText(R.id.info, "暂未有消息")
        val constraint = helper.getView<ConstraintLayout>(R.id.layout)
        if (constraint != null) {
            val cs = ConstraintSet().apply {
                clone(constraint)
                setVerticalBias(R.id.image, 0.25F)
            }
            cs.applyTo(constraint)
        }
    }
}
