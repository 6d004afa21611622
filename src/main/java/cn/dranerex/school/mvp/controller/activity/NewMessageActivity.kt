package cn.dranerex.school.mvp.controller.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.response.MessageBody
import cn.dranerex.school.constant.Constant
import cn.dranerex.school.mvp.contract.MessageContract
import cn.dranerex.school.mvp.controller.activity.live.LiveRoomController
import cn.dranerex.school.mvp.controller.dialog.CustomDialog
import cn.dranerex.school.mvp.presenter.MessagePresenter
import cn.dranerex.school.scheduler.DisposalApp

import com.google.gson.Gson
import com.galvebex.baselibrary.adapter.BaseQuickAdapter
import com.galvebex.baselibrary.schedule.rxresult2.Result
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils
import com.galvebex.baselibrary.utils.isDoubleClick
import com.galvebex.baselibrary.views.drawableRes
import com.galvebex.baselibrary.views.keyboard.util.StatusBarHeightUtil
import com.galvebex.baselibrary.views.refresh.SmartStateRefreshLayout

import io.reactivex.functions.Consumer

import org.jetbrains.anko.internals.AnkoInternals

/**
 * 消息列表页
 */
class NewMessageActivity : BaseActivity<MessageContract.View,MessageContract.Presenter>(), MessageContract.View{
    override fun configView() {
        //左侧返回箭头
        val titleLeft = (try {
            findViewById<View>(R.id.title_left)
        }catch (e:Exception){
            null
        }) as TextView?
        titleLeft?.drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(R.id.title_left)
        findViewById<TextView>(R.id.title_component).text = "消息"
        findViewById<SmartStateRefreshLayout>(R.id.refresh).setEnableLoadMore(true)
        mPresenter?.registerController(RefreshController(findViewById<SmartStateRefreshLayout>(R.id.refresh)))
        var recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        // Returning here skips both the banner setup and the adapter setup.
        if(recyclerView.context == null){
            return
        }
        // The push banner is shown only while notifications are disabled for this app. Otherwise
        // it stays hidden.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            findview<View>(R.id.push_toggle)?.run {
                var colse_icon = try {
                    findViewById<View>(R.id.iv_close)
                } catch (e: Exception) {
                    null
                }
                // Closing removes the banner from its parent rather than hiding it, so it stays
                // gone for the life of this page.
                colse_icon?.setOnClickListener {
                    (parent as ViewGroup).removeView(this)
                }
                visibility = View.VISIBLE
                setOnClickListener {
                    // On KITKAT and below only a tip dialog appears and no settings page is
                    // opened. Confirming hides the banner.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        CustomDialog.Builder(this@NewMessageActivity)
                            .setContentView(R.layout.dialog_training_tips_layout)
                            .setText(R.id.tv_content, "由于系统限制,Android4.4系统及\n以下手机需要手动开启推送")
                            .addAction(R.id.tv_left, "取消") {}
                            .addAction(R.id.tv_right, "确认") {
                                visibility = View.GONE
                            }.show()
                    } else {
                        with(this@NewMessageActivity) {
                            // Opens this app's details settings page. On return, the notification
                            // state is checked again and decides the outcome; the returned result
                            // code does not.
                            RxActivityResult.on(this)
                                .startIntent(Intent().apply {
                                    action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                                    data = Uri.fromParts("package", this@with.packageName, null)
                                })
                                .subscribe(Consumer<Result<Activity?>> {
                                    val data: Any? = it.data()
                                    val resultCode: Int = it.resultCode()
                                    val resultCodes = it.targetUI() // 目标 UI
                                    if (NotificationManagerCompat.from(this@NewMessageActivity).areNotificationsEnabled()) {
                                        visibility = View.GONE
                                    } else {
                                        ToastUtils.showShort("未开启权限")
                                    }
                                })
                        }
                    }
                }
            }
        } else {
            findview<View>(R.id.push_toggle)?.visibility = View.GONE
        }
        with(recyclerView) {

            val messageAdapter = mPresenter?.getAdapter()
            messageAdapter?.setEmptyView(
                R.layout.placeholder_empty_state,
                this
            )
            messageAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    _position: Int
                ) {
                    var isheader_size = adapter.headerLayoutCount
                    val page_click_solution: Boolean = true
                    //有header时位置减一
                    val position = if(isheader_size > 0) _position-1 else _position
                    // Repeated taps end here, before the red dot is erased or any page is opened,
                    // so one quick double tap cannot launch the target twice.
                    if (page_click_solution && isDoubleClick()) {
                        // 不处理多次点击
                        return
                    }
                    Debuger.print("setItemClick" + position + "  posi:" + _position)
                    var item = adapter.getItem(position)
                    // Anything that is not a MessageBody, including null, ends the handler without
                    // navigating.
                    if (item !is MessageBody) {
                        return
                    }
                    val msg = item
                    Debuger.print("item=" + Gson().toJson(msg))
                    // Status 0 is the unread state that shows the red dot. The adjusted data
                    // position is passed, not the raw adapter position.
                    if (0 == item.customerMsgStatus) { //消除小红点
                        mPresenter?.earseMessageDot(item, position)
                    }
                    //跳转逻辑
                    Debuger.print("======" + msg.messageTypeId + "================")
                    // Types 1 and 4 open the same detail page, 2 enters a live room and 6 opens an
                    // H5 page. Any other type id does nothing beyond clearing the dot.
                    when (msg.messageTypeId) {
                        1->{
                            launch<MessageDetailActivity>("data" to item)
                        }
                        2->{
                            val accessCode = msg.liveAccessCode
                            // A null or empty access code shows a toast and stops, so enterRoom is
                            // never called without a code.
                            if (TextUtils.isEmpty(accessCode)) {
                                ToastUtils.showShort("参加码不正确")
                                return
                            }
                            LiveRoomController.enterRoom(
                                this@NewMessageActivity,
                                accessCode, 1, msg.scheduleId?:"", "0", ""
                            )
                        }
                        4->{
                            launch<MessageDetailActivity>("data" to item)
                        }
                        6->{
                            var url = Constant.BASE_H5_URL + "inApp/completeMaterial?auth=" + Uri.encode(DisposalApp.getApp()?.getCurrentUser()?.auth_token + "&orderNo=" + msg.ext1)
                            launch<H5TopIcActivity>(
                                "url" to url
                            )
                        }
                    }
                }
            })
            // The adapter is attached only after its empty view and click listener are set.
            adapter = messageAdapter
        }
    }

    //以单顶模式打开页面，结果不做处理
    private inline fun <reified T : Activity> launch(vararg params: Pair<String, Any?>) {
        val activity: Activity = this
        // If the intent cannot be built with these extras, the page still opens, without any
        // extras.
        val intent = try {
            AnkoInternals.createIntent(activity, T::class.java, params)
        } catch (e: Exception) {
            AnkoInternals.createIntent(activity, T::class.java, emptyArray())
        }
        // With SINGLE_TOP, a target already on top of the task is reused instead of being stacked
        // again.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        RxActivityResult.on(activity)
            .startIntent(intent)
            .subscribe(Consumer<Result<Activity?>> {
                it.data()
                it.resultCode()
                it.targetUI()
            })
    }

    override fun initData() {
        mPresenter?.refreshMessage()
    }

    override fun hasCutout() {
        super.hasCutout()
        val statusBarHeight:Int = StatusBarHeightUtil.getStatusBarHeight(
            window.context
        )
        //隐藏原有高度的布局，使底部的布局和contentview平齐
        findViewById<View>(R.id.top_parallax).layoutParams.height = 0
    }
    override fun initPresenter(): MessagePresenter {
        return MessagePresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_message
    }
}
