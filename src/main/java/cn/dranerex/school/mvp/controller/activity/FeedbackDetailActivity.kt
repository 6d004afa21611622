/*
 * Shows one feedback work order and lets the user reply to it or mark it solved or unsolved.
 * configView reads the order id and number from the intent, sets up a three-column grid of
 * attachments and a vertical reply thread, and wires the buttons. initData asks the presenter for
 * the detail, which comes back through getFeedabackDetail to fill the header, attachments, avatar,
 * status buttons and thread. Replies and resolutions go back to the presenter,
 * updateWorkOrderDetail refetches the detail, and resolveComplete opens the evaluation screen.
 * workOrderId is shared by all these calls and is overwritten by every detail response.
 */
package cn.dranerex.school.mvp.controller.activity

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import cn.dranerex.school.R
import cn.dranerex.school.adapter.FeedbackProblemAdapter
import cn.dranerex.school.adapter.SelectPicBigAdapter
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.response.NewFeedbackDetailResp
import cn.dranerex.school.communication.response.OrderReply
import cn.dranerex.school.communication.response.Reply
import cn.dranerex.school.mvp.contract.FeedbackDetailContract
import cn.dranerex.school.mvp.controller.dialog.CustomDialog
import cn.dranerex.school.mvp.presenter.FeedbackDetailPresenter
import cn.dranerex.school.utils.ActivityUtil
import cn.dranerex.school.widget.GlideUtil
import cn.dranerex.school.widget.dialog.BottomInputDialog

import com.galvebex.baselibrary.adapter.BaseQuickAdapter
import com.galvebex.baselibrary.alias.PictureSelectorUtils
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.EncodeUtils
import com.galvebex.baselibrary.utils.isDoubleClick
import com.galvebex.baselibrary.views.drawableRes
import com.luck.picture.lib.entity.LocalMedia

import kotlinx.android.synthetic.main.activity_feedback_detail.*

import org.jetbrains.anko.startActivity

class FeedbackDetailActivity : BaseActivity<FeedbackDetailContract.View, FeedbackDetailContract.Presenter>(),
        FeedbackDetailContract.View {
    override fun initPresenter(): FeedbackDetailContract.Presenter? {
        return FeedbackDetailPresenter()
    }


    private var feedbackProblemAdapter: FeedbackProblemAdapter? = null

    /**
     * Latest detail response, kept so that the reply-item click can refuse replies once wdStatus
     * is 3.
     */
    var modelDetail: NewFeedbackDetailResp? = null

    private var selectPicAdapter: SelectPicBigAdapter? = null

    /**
     * Starts as the intent value and is replaced by wdId on every detail response; each later
     * presenter call uses the current value.
     */
    var workOrderId: String = ""
    private var wdNo: String = ""
    /**
     * Set only when a response has at least one reply group; the bottom chat button always replies
     * to the first group's replyId.
     */
    private var orderReplyList: List<OrderReply>? = null
    private var workType: String = ""
    private var isFromNotice = false

    override fun configView() {
        // Registered here and removed again in onDestroy, so the two calls must stay paired.
        ActivityUtil.getInstance().addActivity(this)
        workOrderId = intent.getStringExtra("workOrderId")
        wdNo = intent.getStringExtra("wdNo")
        isFromNotice=intent.getBooleanExtra("isFromNotice",false)
        tv_back?.drawableRes(R.mipmap.icon_zuojiantou)
        this.doOnBackPressedEvent(R.id.tv_back)
        title_component.text = "我的反馈"
        tv_history?.setOnClickListener {
            startActivity<FeedbackNewActivity>(
                    "isFromNotice" to isFromNotice
            )
        }

        rv_pic_show.layoutManager = GridLayoutManager(this, 3)
        rv_problem_detail.layoutManager = LinearLayoutManager(this)
        selectPicAdapter = SelectPicBigAdapter()
        feedbackProblemAdapter = FeedbackProblemAdapter()
        // The adapter receives the presenter and the intent's order id at this point; a later
        // reassignment of workOrderId is not passed to it again.
        feedbackProblemAdapter!!.bindActivity(this, mPresenter, workOrderId)
        rv_pic_show?.adapter = selectPicAdapter
        rv_problem_detail?.adapter = feedbackProblemAdapter
        tv_detail_chat.setOnClickListener {
            val dialog = BottomInputDialog(this)
            dialog.show()
            dialog.setSendClickListener {
                mPresenter?.updateWorkOrder(workOrderId, it, orderReplyList?.get(0)?.replyId.toString())
                Debuger.print("=====================" + getScrollPostion())
                // Scrolls to the second dot item of the list as it stands now, before the
                // presenter's refetch replaces the data.
                rv_problem_detail.scrollToPosition(getScrollPostion())
            }
        }

        selectPicAdapter!!.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                // data positions exclude the header view
                val posi = if (adapter.headerLayoutCount > 0) i - 1 else i
                if (isDoubleClick()) {
                    return
                }
                Debuger.print("setItemClick" + posi + "  posi:" + i)
                when (view.id) {
                    else -> {
                        // Every attachment path becomes a LocalMedia, so the viewer can page
                        // through all of them starting at the tapped position.
                        val select = ArrayList<LocalMedia>()
                        (adapter.data as List<String>).forEach {
                            val e = LocalMedia().apply {
                                setPath(it)
                            }
                            select.add(e)
                        }
                        PictureSelectorUtils.showBrownImages(this@FeedbackDetailActivity, posi, select)
                    }
                }
            }
        })

        feedbackProblemAdapter!!.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                // data positions exclude the header view
                val posi = if (adapter.headerLayoutCount > 0) i - 1 else i
                if (isDoubleClick()) {
                    return
                }
                Debuger.print("setItemClick" + posi + "  posi:" + i)
                when (view.id) {
                    else -> {

                        // Same done test as in getFeedabackDetail: status 3 means the order is
                        // finished and takes no new replies.
                        val isDone = modelDetail?.workOrder?.wdStatus == 3
                        if (!isDone) {//已解决的不让回复
                            // The reply goes to the tapped item's replyId, whether that item is a
                            // group header or a nested reply.
                            val data = adapter.getItem(posi) as Reply
                            val dialog = BottomInputDialog(this@FeedbackDetailActivity)
                            dialog.show()
                            dialog.setSendClickListener {
                                mPresenter?.updateWorkOrder(workOrderId, it, data.replyId.toString())
                            }
                        }
                    }

                }
            }
        })
        tv_detail_solve.setOnClickListener {
            CustomDialog.Builder(this).setContentView(R.layout.dialog_training_tips_layout)
                    .setText(R.id.tv_content, "确认已解决问题？")
                    .addAction(R.id.tv_left, "取消") { }
                    .addAction(R.id.tv_right, "确认") {
                        // Confirm sends true for solved; the cancel action does nothing.
                        mPresenter?.resolveWorkOrder(workOrderId, true)
                    }
                    .show()
        }

        tv_detail_unsolve.setOnClickListener {
            CustomDialog.Builder(this).setContentView(R.layout.dialog_training_tips_layout)
                    .setText(R.id.tv_content, "确认未解决问题")
                    .addAction(R.id.tv_left, "取消") { }
                    .addAction(R.id.tv_right, "确认") {
                        mPresenter?.resolveWorkOrder(workOrderId, false)
                    }
                    .show()
        }

    }

    override fun initData() {
        // The first fetch uses the intent's id and wdNo; later fetches reuse wdNo with the id from
        // the latest response.
        mPresenter?.getOrderDetail(workOrderId, wdNo)
    }


    override fun getFeedabackDetail(model: NewFeedbackDetailResp?) {
        modelDetail = model
        // Later replies, resolutions and refetches all go to this id rather than the one from the
        // intent.
        workOrderId = model?.workOrder?.wdId.toString()
        tv_content?.text = EncodeUtils.decodeToString(model?.workOrder?.wdContent)
        item_my_work_order_title?.text = model?.workOrder?.wdTitle
        workType = model?.workOrder?.wdType.toString()
        val list: MutableList<String> = ArrayList()

        // Absolute paths starting with http are kept as they are, and any other path gets the
        // static host prepended. For example, "img/1.jpg" becomes the host followed by
        // "/img/1.jpg".
        if (model?.workOrder?.annexList != null && model.workOrder?.annexList!!.isNotEmpty()) {
            for (i in model.workOrder?.annexList!!.indices) {
                val str = model.workOrder?.annexList!![i]
                if (str.startsWith("http")) {
                    list.add(str)
                } else {
                    list.add("https://static.school.example/$str")
                }
            }
        }
        Debuger.print("===CCC===" + model?.workOrder?.wdSponsorImg + "================")
        // There are three avatar cases: an http path is loaded directly, an empty path shows a
        // local icon chosen by wdSponsorType 1, and any other path is prefixed with the static
        // host first.
        if (!model?.workOrder?.wdSponsorImg.isNullOrEmpty() && model?.workOrder?.wdSponsorImg!!.startsWith("http")) {
            GlideUtil.intoCircleView(iv_head_people, model?.workOrder?.wdSponsorImg)
        } else if (model?.workOrder?.wdSponsorImg.isNullOrEmpty()) {
            val isAdmin = model?.workOrder?.wdSponsorType==1
            if (isAdmin) iv_head_people?.setImageResource(R.mipmap.icon_aihua_student) else iv_head_people?.setImageResource(R.mipmap.icon_aihua)
        } else {
            GlideUtil.intoCircleView(iv_head_people, "https://static.school.example/${model?.workOrder?.wdSponsorImg}")
        }

        item_my_work_order_people.text = model?.workOrder?.wdSponsorName
        val isDone = model?.workOrder?.wdStatus == 3
        // When done, resolved 0 shows both buttons, 1 disables unsolve and hides solve, and 2
        // hides unsolve and disables solve. Any other resolved value leaves the buttons as they
        // were. While the order is in progress, both buttons and the divider are hidden.
        if (isDone) {
            tv_work_order_state.background = resources?.getDrawable(R.drawable.shape_c4c4c4_2)
            tv_work_order_state.text = "已完成"
            v_line.visibility=View.VISIBLE
            if (model?.workOrder?.resolved == 0) {
                tv_detail_solve.visibility = View.VISIBLE
                tv_detail_unsolve.visibility = View.VISIBLE
            } else if (model?.workOrder?.resolved == 1) {
                tv_detail_unsolve.isEnabled = false
                tv_detail_solve.visibility = View.GONE
            } else if (model?.workOrder?.resolved == 2) {
                tv_detail_unsolve.visibility = View.GONE
                tv_detail_solve.isEnabled = false
            }
        } else {
            tv_work_order_state.background = resources?.getDrawable(R.drawable.shape_ffac43)
            tv_work_order_state.text = "处理中"
            tv_detail_solve.visibility = View.GONE
            tv_detail_unsolve.visibility = View.GONE
            v_line.visibility=View.GONE
        }
        selectPicAdapter?.setNewData(list)
        // The chat button appears only when at least one reply group exists and the order is not
        // done.
        if (model?.orderReplyList != null && model.orderReplyList!!.size > 0) {
            if (isDone) {
                tv_detail_chat.visibility = View.GONE
            } else {
                tv_detail_chat.visibility = View.VISIBLE
            }
            orderReplyList = model.orderReplyList
            createItem(model.orderReplyList!!)
        } else {
            tv_detail_chat.visibility = View.GONE
        }

    }

    /**
     * Flattens the grouped replies into one list. Each group adds a header Reply with isShowDot
     * true, followed by its nested replies, and a final dot item stands for the initial
     * submission. For example, groups holding 1 and 0 nested replies give [dot, reply, dot, final
     * dot].
     */
    private fun createItem(details: List<OrderReply>) {
        val list: MutableList<Reply> = ArrayList()
        for (i in details.indices) {
            list.add(Reply(details[i].replyContent, "", 0, details[i].replyDate, 0, null, details[i].replyUser, details[i].replyStep, true))
            if (details[i].replyList != null) {
                list.addAll(details[i].replyList!!)
            }
        }
        list.add(Reply("", "", 0, 0, 0, null, "", "发起反馈", true))
        feedbackProblemAdapter?.setNewData(list)
    }

    override fun updateWorkOrderDetail() {
        // Called after a reply is sent, and refetches so the thread and status reflect the update.
        mPresenter?.getOrderDetail(workOrderId, wdNo)
    }

    override fun resolveComplete() {
        // Passes workType and the current workOrderId, both taken from the latest detail response.
        startActivity<FeedbackEvaluateActivity>(
                "workType" to workType,
                "workOrderId" to workOrderId
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityUtil.getInstance().removeActivity(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback_detail
    }

    /**
     * Returns the index of the second item whose isShowDot is true, or 0 when there are fewer than
     * two such items. In the createItem example this gives 2, the header of the second group.
     * Later dot items raise count past 2 and so do not change the result. It expects the adapter
     * from configView to exist.
     */
    fun getScrollPostion(): Int {
        var posi = 0
        var count = 0
        val list = feedbackProblemAdapter?.data
        for (index in list!!.indices) {
            if (list[index].isShowDot) {
                count++
                if (count == 2) {
                    posi = index
                }
            }
        }
        return posi
    }


}
