package cn.dranerex.school.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.base.ext.html
import cn.dranerex.school.communication.response.MessageBody
import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.utils.TimeUtils
import java.text.SimpleDateFormat
import java.util.Locale

class NewMessageAdapter :
    BaseAdapter<MessageBody>(R.layout.item_message_new) {

    /**
     * Shows the empty state with a fixed image and text. A vertical bias of 0.25 puts iv_empty a
     * quarter of the way down const_empty. The bias is skipped when that layout is not found.
     */
    override fun emptyConvert(helper: BaseViewHolder, emptyView: View) {
        helper.setImageResource(R.id.iv_empty, R.mipmap.pic_wuxiaoxi)
        helper.setText(R.id.tv_empty, "暂未有消息")
        var construct_empty = helper.getView<ConstraintLayout>(R.id.const_empty)
        if (construct_empty != null) {
            var constraintSet = ConstraintSet()
            constraintSet.clone(construct_empty)
            constraintSet.setVerticalBias(R.id.iv_empty, 0.25f)
            constraintSet.applyTo(construct_empty)
        }
    }

    override fun convert(helper: BaseViewHolder, item: MessageBody) {
        helper.adapterPosition
        // Holders are not reused. Each branch sets only some views (type 5 hides iv_message_type
        // and no branch shows it again), so a reused holder would carry one row's state into
        // another.
        helper.setIsRecyclable(false)
        // Only status 1 counts as read: dark title, red see_more, no dot. Any other value,
        // including unknown ones, shows the unread style.
        if (item.customerMsgStatus == 1) {//已读
            helper.setTextColor(R.id.title, Color.parseColor("#333333"))
            helper.setTextColor(R.id.see_more, Color.parseColor("#F76F6F"))
            helper.setVisible(R.id.dot, false)
        } else {
            helper.setVisible(R.id.dot, true)
            helper.setTextColor(R.id.title, Color.parseColor("#999999"))
            helper.setTextColor(R.id.see_more, Color.parseColor("#999999"))
        }

        // Types 1, 2, 3 and 6 show customerMsgContent as HTML reduced to plain text. Type 4 shows
        // it as received. Any other type leaves the icon, title and content unchanged.
        when (item.messageTypeId) {
            1 -> {//系统公告
                helper.setImageResource(R.id.iv_message_type, R.mipmap.icon_gonggao)
                helper.setText(R.id.tv_content, item.messageTitle)
                helper.setText(com.baijiayun.live.ui.R.id.tv_title, "系统公告")
                helper.setGone(R.id.tv_enter_room, false)
                // tv_content was already set to messageTitle above. This HTML text overwrites it,
                // so the title never stays visible here.
                helper.getView<TextView>(R.id.tv_content)?.text =
                    html(item.customerMsgContent).toString()
            }
            2 -> {//实时提醒上课
                helper.setImageResource(R.id.iv_message_type, R.mipmap.icon_message_lingdang)
                helper.setGone(R.id.tv_enter_room, true)
                helper.setText(com.baijiayun.live.ui.R.id.tv_title, "上课提醒")
                helper.getView<TextView>(R.id.tv_content)?.text =
                    html(item.customerMsgContent).toString()
            }
            4 -> {//系统公告
                helper.setImageResource(R.id.iv_message_type, R.mipmap.icon_gonggao)
                helper.setText(com.baijiayun.live.ui.R.id.tv_title, item.messageTitle)
                helper.setGone(R.id.tv_enter_room, false)
                helper.setText(R.id.tv_content, item.customerMsgContent)
            }
            3 -> {//上课提醒
                helper.setImageResource(R.id.iv_message_type, R.mipmap.icon_message_lingdang)
                helper.setText(com.baijiayun.live.ui.R.id.tv_title, "上课提醒")
                helper.setGone(R.id.tv_enter_room, true)
                helper.getView<TextView>(R.id.tv_content)?.text =
                    html(item.customerMsgContent).toString()
            }
            5 -> {//互动
                helper.setGone(R.id.iv_message_type, false)
                helper.setGone(R.id.iv_message_hudong, true)

                // Type 5 is split by messageId as a string. Ids other than "37" and "38" leave the
                // title and content unchanged.
                when (item.messageId) {
                    "37" -> {
                        helper.setImageResource(R.id.iv_message_hudong, R.mipmap.icon_message_hua)
                        helper.setText(com.baijiayun.live.ui.R.id.tv_title, item.ext1 + "送鲜花给您")
                        helper.setText(R.id.tv_content, "留言：${item.customerMsgContent}")
                        helper.setGone(R.id.tv_enter_room, false)
                    }
                    "38" -> {
                        helper.setImageResource(R.id.iv_message_hudong, R.mipmap.icon_message_dan)
                        // Unlike the other branches, html(...) goes straight into the template, so
                        // its toString() is what appears after "留言：".
                        helper.setText(R.id.tv_content, "留言：${html(item.customerMsgContent)}")
                        helper.setText(com.baijiayun.live.ui.R.id.tv_title, item.ext1 + "送鸡蛋给您")
                        helper.setGone(R.id.tv_enter_room, false)
                    }
                }
            }
            6 -> {//紧急通知
                helper.setImageResource(R.id.iv_message_type, R.mipmap.icon_jinjitongzhi)
                helper.setText(com.baijiayun.live.ui.R.id.tv_title, "紧急通知")
                helper.setGone(R.id.tv_enter_room, true)
                helper.setText(R.id.tv_enter_room, "立即完善")
                helper.getView<TextView>(R.id.tv_content)?.text =
                    html(item.customerMsgContent).toString()
            }
        }

        //删除按钮
        val listener = onItemChildClickListener
        // If iv_delete cannot be found, the row simply gets no delete listener.
        val itemDelete = try {
            helper.getView<View?>(R.id.iv_delete)
        } catch (e: Exception) {
            null
        }
        itemDelete?.setOnClickListener {
            // The position is read when the click happens, so it reflects any moves since the row
            // was bound.
            listener?.onItemChildClick(this, it, helper.adapterPosition)
        }
        // messageSendTime is read as epoch milliseconds. "HH" is the 24-hour field, e.g. 14:05
        // prints as 14:05.
        helper.setText(
            R.id.tv_content_time,
            TimeUtils.millis2String(
                item.messageSendTime.toLong(),
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
            )
        )
    }

}
