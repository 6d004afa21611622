/*
 * Binds each Reply into one row of a timeline, in one of two layouts chosen by isShowDot. Rows
 * with isShowDot show a status icon, the reply step, the user name and a second avatar. Other rows
 * show the user name in the step's place, one avatar and a reply button. Every row then gets its
 * own DiscussAdapter filled from replyList. Tapping a child in that list opens a
 * BottomInputDialog, and the typed text goes to the presenter's updateWorkOrder. bindActivity must
 * run before any row is bound, because mActivity is used for sizes, the nested layout manager and
 * the dialog.
 */
package cn.dranerex.school.adapter

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.Reply
import cn.dranerex.school.mvp.contract.FeedbackDetailContract
import cn.dranerex.school.utils.DensityUtil
import cn.dranerex.school.utils.GlideCircleBorderTransform
import cn.dranerex.school.widget.dialog.BottomInputDialog

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.galvebex.baselibrary.adapter.BaseQuickAdapter
import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.EncodeUtils
import com.galvebex.baselibrary.utils.TimeUtils
import com.galvebex.baselibrary.utils.isDoubleClick

import java.text.SimpleDateFormat
import java.util.Locale

class FeedbackProblemAdapter: BaseAdapter<Reply>(R.layout.feedback_problem_detail_item) {

    /**
     * Reading this before bindActivity throws UninitializedPropertyAccessException; inside convert
     * that exception is caught and printed, leaving the row half bound.
     */
    lateinit var mActivity : Activity

    /**
     * When this is null, sending from the dialog does nothing, because the call goes through
     * mPresenter?.run.
     */
    var mPresenter: FeedbackDetailContract.Presenter? = null

    /**
     * Used with !! in the dialog's send callback, which runs outside convert's try, so a null here
     * throws when the user sends.
     */
    var workOrderId:String?=null

    /**
     * Sets the shared state that convert and its click listeners read, so call it once before the
     * list is shown.
     */
    fun bindActivity(mActivity : Activity, mPresenter: FeedbackDetailContract.Presenter?,workOrderId:String){
        this.mActivity = mActivity
        this.mPresenter = mPresenter
        this.workOrderId = workOrderId
    }

    override fun convert(helper: BaseViewHolder, item: Reply) {
        try {
            // The two branches do not reset every view (the isShowDot branch never restores
            // iv_line1 or iv_line2, and the other branch never touches them). Keeping holders out
            // of reuse stops a row from keeping another position's hidden lines.
            helper.setIsRecyclable(false)
            // isShowDot selects the status-step layout: the icon and step text are visible, the
            // discussion list is hidden and the avatar moves to iv_head2.
            if (item.isShowDot){
                helper.getView<ImageView>(R.id.iv_status)?.visibility = View.VISIBLE
                helper.getView<TextView>(R.id.tv_content)?.visibility = View.VISIBLE
                helper.getView<RecyclerView>(R.id.rv_discuss)?.visibility = View.GONE
                helper.getView<View>(R.id.iv_head)?.visibility = View.GONE
                helper.getView<View>(R.id.iv_head2)?.visibility = View.VISIBLE
                helper.getView<View>(R.id.tv_time2)?.visibility = View.VISIBLE
                helper.getView<View>(R.id.tv_status2)?.visibility = View.VISIBLE

                // replyContent is passed through EncodeUtils.decodeToString before display, in
                // both branches.
                helper.getView<TextView>(R.id.tv_content)?.text = EncodeUtils.decodeToString(item.replyContent)
                helper.getView<TextView>(R.id.tv_status)?.text = item.replyStep
                helper.getView<TextView>(R.id.tv_status2)?.text = item.replyUser
                helper.getView<View>(R.id.tv_item_time)?.visibility = View.GONE
                helper.getView<LinearLayout>(R.id.ll_item_show)?.visibility = View.GONE
                helper.getView<View>(R.id.tv_talk_reback)?.visibility = View.GONE
                // The pattern puts the date and the time on two lines, e.g. 5 March 14:07 shows
                // "03-05" over "14:07". The same text goes to tv_time, tv_time2 and the hidden
                // tv_item_time.
                helper.getView<TextView>(R.id.tv_time)?.text = TimeUtils.millis2String(item.replyDate, SimpleDateFormat("MM-dd\nHH:mm", Locale.CHINA))
                helper.getView<TextView>(R.id.tv_time2)?.text = TimeUtils.millis2String(item.replyDate, SimpleDateFormat("MM-dd\nHH:mm", Locale.CHINA))


                // The step title is styled 16sp bold only in this branch; the other branch leaves
                // tv_status at its layout style.
                helper.getView<TextView>(R.id.tv_status)?.textSize = 16f
                helper.getView<TextView>(R.id.tv_status)?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                helper.getView<ImageView>(R.id.iv_status)?.setImageResource(R.mipmap.xiangqing_icon_wancheng_g)
                helper.getView<TextView>(R.id.tv_item_time)?.text = TimeUtils.millis2String(item.replyDate, SimpleDateFormat("MM-dd\nHH:mm", Locale.CHINA))

                //最后一个没有discuss
                if ((helper.adapterPosition)  == (itemCount -1)){
                    // On the final row the connector below, both avatars and the second time are
                    // hidden, so the timeline ends here.
                    helper.getView<RecyclerView>(R.id.rv_discuss)?.visibility = View.GONE
                    helper.getView<View>(R.id.iv_line2)?.visibility = View.GONE
                    helper.getView<View>(R.id.iv_head)?.visibility = View.GONE
                    helper.getView<View>(R.id.iv_head2)?.visibility = View.GONE
                    helper.getView<View>(R.id.tv_time2)?.visibility = View.GONE

                    helper.getView<View>(R.id.view_line)?.visibility = View.GONE
                }
                //第一个没有线
                if ((helper.adapterPosition) == 0){
                    // INVISIBLE rather than GONE keeps the space, so the first row lines up with
                    // the others while showing no line above it. A one-item list meets both this
                    // case and the last-row case.
                    helper.getView<View>(R.id.iv_line1)?.visibility = View.INVISIBLE
                    helper.getView<View>(R.id.iv_head)?.visibility = View.INVISIBLE
                    helper.getView<ImageView>(R.id.iv_status)?.setImageResource(R.mipmap.xiangqing_icon_wancheng_s)
                    helper.getView<View>(R.id.view_line)?.visibility = View.INVISIBLE
                }

                // Avatar source: an empty value picks a bundled icon by replyUserType (1 gets the
                // student icon, any other value the other icon). A value starting with "http" is
                // loaded as given. Anything else is appended to the fixed host prefix, e.g.
                // "a/1.png" becomes prefix + "a/1.png".
                if (item.replyUserImg.isNullOrEmpty()) {
                    if (item.replyUserType == 1) {
                        helper.setImageResource(R.id.iv_head, R.mipmap.icon_aihua_student)
                        helper.setImageResource(R.id.iv_head2, R.mipmap.icon_aihua_student)
                    } else {
                        helper.setImageResource(R.id.iv_head, R.mipmap.icon_aihua)
                        helper.setImageResource(R.id.iv_head2, R.mipmap.icon_aihua)
                    }
                } else if (item.replyUserImg.startsWith("http")) {
                    // Glide shows the same default picture while loading, on error and for a null
                    // model, and crops to a circle with a 5f border. A null mContext throws here
                    // and is caught below.
                    Glide.with(mContext!!).load(item.replyUserImg)
                            .error(R.mipmap.pic_morentouxiang)
                            .placeholder(R.mipmap.pic_morentouxiang)
                            .fallback(R.mipmap.pic_morentouxiang)
                            .apply(
                                    RequestOptions.bitmapTransform(
                                            GlideCircleBorderTransform(5f, Color.parseColor("#dfdfdf"))
                                    )
                            )
                            .into(helper.getView(R.id.iv_head)!!)
                    Glide.with(mContext!!).load(item.replyUserImg)
                            .error(R.mipmap.pic_morentouxiang)
                            .placeholder(R.mipmap.pic_morentouxiang)
                            .fallback(R.mipmap.pic_morentouxiang)
                            .apply(
                                    RequestOptions.bitmapTransform(
                                            GlideCircleBorderTransform(5f, Color.parseColor("#dfdfdf"))
                                    )
                            )
                            .into(helper.getView(R.id.iv_head2)!!)
                }else{
                    Glide.with(mContext!!).load("https://static.school-assets.example/" + item.replyUserImg)
                            .error(R.mipmap.pic_morentouxiang)
                            .placeholder(R.mipmap.pic_morentouxiang)
                            .fallback(R.mipmap.pic_morentouxiang)
                            .apply(
                                    RequestOptions.bitmapTransform(
                                            GlideCircleBorderTransform(5f, Color.parseColor("#dfdfdf"))
                                    )
                            )
                            .into(helper.getView(R.id.iv_head)!!)
                    Glide.with(mContext!!).load("https://static.school-assets.example/" + item.replyUserImg)
                            .error(R.mipmap.pic_morentouxiang)
                            .placeholder(R.mipmap.pic_morentouxiang)
                            .fallback(R.mipmap.pic_morentouxiang)
                            .apply(
                                    RequestOptions.bitmapTransform(
                                            GlideCircleBorderTransform(5f, Color.parseColor("#dfdfdf"))
                                    )
                            )
                            .into(helper.getView(R.id.iv_head2)!!)
                }

                // Registers the reply button for this adapter's own child-click listener, although
                // this branch hides the button.
                helper.addOnClickListener(R.id.tv_talk_reback)
            }else{
                // This branch is a plain reply: it shows the discussion list and the reply button,
                // and hides the status icon and the second avatar and time.
                helper.addOnClickListener(R.id.tv_talk_reback)
                helper.getView<View>(R.id.tv_status2)?.visibility = View.GONE

                helper.getView<ImageView>(R.id.iv_status)?.visibility = View.GONE
                helper.getView<TextView>(R.id.tv_content)?.visibility = View.VISIBLE
                helper.getView<RecyclerView>(R.id.rv_discuss)?.visibility = View.VISIBLE
                helper.getView<LinearLayout>(R.id.ll_item_show)?.visibility = View.GONE
                helper.getView<View>(R.id.tv_talk_reback)?.visibility = View.VISIBLE
                helper.getView<View>(R.id.view_line)?.visibility = View.GONE
                helper.getView<View>(R.id.tv_item_time)?.visibility = View.GONE
                helper.getView<View>(R.id.iv_head2)?.visibility = View.GONE
                helper.getView<View>(R.id.tv_time2)?.visibility = View.GONE
                // Same avatar rules as above, applied only to iv_head, since iv_head2 is hidden in
                // this layout.
                if (item.replyUserImg.isNullOrEmpty()) {
                    if (item.replyUserType == 1) {
                        helper.setImageResource(R.id.iv_head, R.mipmap.icon_aihua_student)
                    } else {
                        helper.setImageResource(R.id.iv_head, R.mipmap.icon_aihua)
                    }
                } else if (item.replyUserImg.startsWith("http")) {
                    Glide.with(mContext!!).load(item.replyUserImg)
                            .error(R.mipmap.pic_morentouxiang)
                            .placeholder(R.mipmap.pic_morentouxiang)
                            .fallback(R.mipmap.pic_morentouxiang)
                            .apply(
                                    RequestOptions.bitmapTransform(
                                            GlideCircleBorderTransform(5f, Color.parseColor("#dfdfdf"))
                                    )
                            )
                            .into(helper.getView(R.id.iv_head)!!)
                }else{
                    Glide.with(mContext!!).load("https://static.school-assets.example/" + item.replyUserImg)
                            .error(R.mipmap.pic_morentouxiang)
                            .placeholder(R.mipmap.pic_morentouxiang)
                            .fallback(R.mipmap.pic_morentouxiang)
                            .apply(
                                    RequestOptions.bitmapTransform(
                                            GlideCircleBorderTransform(5f, Color.parseColor("#dfdfdf"))
                                    )
                            )
                            .into(helper.getView(R.id.iv_head)!!)
                }
                // Replaces iv_status's layout params with a 10dp square, converted to pixels
                // against mActivity.
                val param:ConstraintLayout.LayoutParams = ConstraintLayout.LayoutParams(DensityUtil.dip2px(mActivity,10f), DensityUtil.dip2px(mActivity,10f))
                helper.getView<ImageView>(R.id.iv_status)?.setLayoutParams(param)
                val tv = item.replyUser.toString()
                val span = SpannableStringBuilder(tv)

                // In this layout tv_status shows the replying user's name instead of the step.
                helper.getView<TextView>(R.id.tv_status)?.text = span
                helper.getView<TextView>(R.id.tv_content)?.text = EncodeUtils.decodeToString(item.replyContent)
                helper.getView<TextView>(R.id.tv_item_time)?.text = TimeUtils.millis2String(item.replyDate,SimpleDateFormat("MM-dd\nHH:mm", Locale.CHINA))
                helper.getView<TextView>(R.id.tv_time)?.text = TimeUtils.millis2String(item.replyDate, SimpleDateFormat("MM-dd\nHH:mm", Locale.CHINA))
                helper.getView<TextView>(R.id.tv_time2)?.text = TimeUtils.millis2String(item.replyDate, SimpleDateFormat("MM-dd\nHH:mm", Locale.CHINA))

            }
            // A new layout manager and DiscussAdapter are built on every bind, including isShowDot
            // rows whose list is hidden. The nested list shows exactly this item's replyList.
            helper.getView<RecyclerView>(R.id.rv_discuss)?.layoutManager = LinearLayoutManager(mActivity)
            var discussAdapter = DiscussAdapter()
            helper.getView<RecyclerView>(R.id.rv_discuss)?.adapter = discussAdapter
            discussAdapter!!.setNewData(item.replyList)
            discussAdapter!!.onItemChildClickListener =  object : BaseQuickAdapter.OnItemChildClickListener{
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // Subtracts one when the nested adapter has a header; the adjusted value is
                    // only logged.
                    var newPosition: Int = position
                    if (adapter.headerLayoutCount > 0) {
                        newPosition--
                    }
                    // Ignores rapid repeat taps, so one tap opens only one dialog.
                    if (isDoubleClick()) return
                    Debuger.print("setItemClick" + newPosition +"  posi:" + position)
                    var mBottomDialog = BottomInputDialog(mActivity)
                    mBottomDialog.show()
                    mBottomDialog.setSendClickListener( object : BottomInputDialog.SendClickListener{
                        override fun send(message: String) {
                            // Sends the outer item's replyId, not the tapped child's. Tapping any
                            // child under reply 42 sends "42" together with workOrderId and the
                            // typed message.
                            mPresenter?.run { updateWorkOrder(workOrderId!!,message,item.replyId.toString()) }
                        }
                    } )
                }
            }

        } catch (e: Exception) {
            // Any failure while binding is printed and swallowed, so the row keeps whatever was
            // set before the error.
            e.printStackTrace()
        }
    }
}
