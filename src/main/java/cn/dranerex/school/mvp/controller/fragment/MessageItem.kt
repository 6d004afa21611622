/*
 * Runs the message-list tab. The presenter supplies the list adapter and handles loading and
 * refresh, while this fragment sets up the toolbar, item taps and a banner about notification
 * permission. configView wires the header, the mark-all-read action and the adapter's child-click
 * listener, and initData and reload both ask the presenter to refresh messages. A tapped message
 * is first marked read through the presenter if it is unread, then routed by its messageTypeId.
 * onShow shows or hides the push_toggle banner depending on whether the app's notifications are
 * enabled.
 */
package cn.dranerex.school.mvp.controller.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment

import cn.dranerex.school.R
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.context.BaseFragment
import cn.dranerex.school.communication.response.MessageBody
import cn.dranerex.school.mvp.contract.MessageContract
import cn.dranerex.school.mvp.controller.activity.HomeActivity
import cn.dranerex.school.mvp.controller.activity.MessageDetailActivity
import cn.dranerex.school.mvp.controller.activity.live.LiveRoomController
import cn.dranerex.school.mvp.controller.dialog.CommDialog
import cn.dranerex.school.mvp.controller.dialog.CustomDialog
import cn.dranerex.school.mvp.presenter.MessagePresenter

import com.google.gson.Gson
import com.galvebex.baselibrary.adapter.BaseQuickAdapter
import com.galvebex.baselibrary.schedule.rxresult2.Result
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils
import com.galvebex.baselibrary.utils.isDoubleClick
import com.galvebex.baselibrary.views.drawableRes
import com.galvebex.baselibrary.views.keyboard.util.StatusBarHeightUtil

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_message.*

import org.jetbrains.anko.internals.AnkoInternals

class MessageItem : BaseFragment<MessageContract.View, MessageContract.Presenter>(),MessageContract.View {

    /**
     * Each call builds a new MessagePresenter, and the calls below go through mPresenter with ?.
     * so they are skipped while it is null.
     */
    override fun initPresenter(): MessagePresenter? {
        return MessagePresenter()
    }

    /**
     * On a device with a cutout, top_parallax's height is set to the status bar height.
     */
    override fun hasCutout() {
        super.hasCutout()
        StatusBarHeightUtil.getStatusBarHeight(window.context).run {
            top_parallax.layoutParams.height = this
        }
    }

    override fun configView() {
        // The statusBar label lets the inner run block, whose receiver is the layout params, still
        // reach the height. The toolbar is only pushed down if its params are ConstraintLayout
        // params.
        StatusBarHeightUtil.getStatusBarHeight(window.context).run statusBar@{
            (toolbar.layoutParams as? ConstraintLayout.LayoutParams)?.run {
                topMargin = this@statusBar
            }
        }
        title_component.text = "消息"

        right_txt.drawableRes(drawable = R.mipmap.icon_yidu)
        // Mark-all-read: once the tip dialog is confirmed, the presenter gets a null message and
        // position -1, unlike the per-item call below, which passes the tapped message and its
        // position.
        find<View>(R.id.right_component)?.setOnClickListener {
            CommDialog.showTips(requireContext(), "标记所有消息为已读") {
                mPresenter?.earseMessageDot(null,-1)
            }
        }

        // Hands the refresh view to the presenter, wrapped in a RefreshController.
        mPresenter?.registerController(RefreshController(refresh))
        recyclerView.run {
            // Listeners are attached only when the presenter returns an adapter, but the
            // assignment at the end runs in either case.
            var adapter = mPresenter?.getAdapter()
            if (adapter != null) {
                // The placeholder_empty_state layout, inflated with the RecyclerView as parent, is
                // shown when the list has no items.
                adapter?.setEmptyView(R.layout.placeholder_empty_state, this)
                adapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                    // Fixed to true, so rapid repeated taps are always filtered through
                    // isDoubleClick.
                    private val doubleClickInterrupt: Boolean = true
                    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, originPosition: Int) {
                        // Turns the adapter position into a data index by dropping one header row:
                        // with a header, a tap at originPosition 3 reads item 2. The shift is
                        // computed before the double-click check.
                        var position = if (adapter.headerLayoutCount > 0) originPosition - 1 else originPosition
                        if (doubleClickInterrupt && isDoubleClick()) return
                        Debuger.print("setItemClick" + position + "  posi:" + originPosition)
                        // Every child id falls into the else branch, so all clickable child views
                        // of a row behave the same.
                        when (view.id) {
                            else -> {
                                val item = adapter.getItem(position)
                                // Items that are not MessageBody are ignored.
                                val entity = if (item is MessageBody) item else null
                                if (entity != null) {
                                    Debuger.print("item=${Gson().toJson(entity)}")
                                    // 消息标空为已读
                                    if(entity.customerMsgStatus == 0){
                                        mPresenter?.earseMessageDot(entity,position)
                                    }
                                    // Types 1 and 4 open the detail screen, 2 joins a live room
                                    // and 3 switches the home screen to its roulette view. Any
                                    // other type gets only the read marking above.
                                    when (entity.messageTypeId) {
                                        1,4 -> {
                                            val fragment: Fragment = this@MessageItem
                                            // The whole message is passed under the key "data" as
                                            // an Intent extra built by Anko.
                                            val pairs = arrayOf<Pair<String, Any?>>("data" to entity)
                                            Debuger.print("跳转页面：" + MessageDetailActivity::class.simpleName + ",参数:" + mapOf(*pairs))
                                            // Nothing starts if the fragment has no activity.
                                            // Otherwise the launch goes through RxActivityResult,
                                            // so the returned result reaches the consumer below.
                                            fragment.activity?.let { context ->
                                                RxActivityResult.on(fragment)
                                                    .startIntent(AnkoInternals.createIntent(context, MessageDetailActivity::class.java, pairs))
                                                    .subscribe(object :Consumer<Result<Fragment>>{
                                                        override fun accept(fragment: Result<Fragment>) {
                                                            val data = fragment.data()
                                                            val resultCode = fragment.resultCode()
                                                            val targetFragment = fragment.targetUI()
                                                        }
                                                    })
                                            }
                                        }
                                        2 -> {
                                            // A null access code becomes an empty string, so one
                                            // isEmpty check rejects both cases.
                                            with(entity.liveAccessCode ?: ""){
                                                if(TextUtils.isEmpty(this@with)){
                                                    ToastUtils.showShort("参加码不正确")
                                                    // Because with is inline, this return leaves
                                                    // onItemChildClick itself and the room is not
                                                    // entered.
                                                    return
                                                }
                                                // Needs baseActivity to be non-null at tap time; a
                                                // missing scheduleId is passed as an empty string.
                                                LiveRoomController.enterRoom(baseActivity!!,this@with,1,entity.scheduleId ?: "","0","")
                                            }
                                        }
                                        // Expects the host activity to be a HomeActivity;
                                        // otherwise the cast throws ClassCastException.
                                        3-> (baseActivity as HomeActivity).jumToRoulleteView()
                                    }
                                }
                            }
                        }
                    }
                })
            }
            // Assigns the presenter's adapter to the RecyclerView even when it is null.
            this.adapter = adapter
        }
    }

    /**
     * Loading is left entirely to the presenter, and reload takes this same path.
     */
    override fun initData() {
        mPresenter?.refreshMessage()
    }

    override fun reload() {
        initData()
    }

    override fun onShow(needInvalidate: Boolean) {
        super.onShow(needInvalidate)
        // Returns early when the fragment has no context, since requireContext below would throw.
        context ?: return
        if (!NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
            findview<View>(R.id.push_toggle)?.run {
                var layout = this
                // If looking up iv_close throws, the close button simply gets no listener;
                // otherwise tapping it removes the banner from its parent.
                try {
                    findViewById<View>(R.id.iv_close)
                }catch (e:Exception){
                    null
                }?.setOnClickListener {
                    (layout.parent as ViewGroup).removeView(layout)
                }
                // The banner is made visible on every onShow while notifications stay disabled.
                layout.visibility = View.VISIBLE
                layout.setOnClickListener {
                    // Up to API 19 (Android 4.4) only an explanatory dialog is shown. Confirming
                    // it hides the banner and cancelling leaves it in place.
                    if (Build.VERSION.SDK_INT <= 19) {
                        CustomDialog.Builder(requireContext())
                            .setContentView(R.layout.dialog_training_tips_layout)
                            .setText(R.id.tv_content, "由于系统限制,Android4.4系统及\n以下手机需要手动开启推送")
                            .addAction(R.id.tv_left, "取消") { _ -> }
                            .addAction(R.id.tv_right, "确认") { _ ->
                                layout.visibility = View.GONE
                            }.show()
                    } else {
                        // Newer versions open the system app-details settings for this package
                        // through a package URI and wait for the user to come back.
                        val activity: Activity = requireActivity()
                        RxActivityResult.on(activity).startIntent("package".let {
                            val packageURI = Uri.fromParts(it, activity.packageName, null)
                            Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageURI)
                        }).subscribe(object : Consumer<Result<Activity>> {
                            override fun accept(pair: Result<Activity>) {
                                val data = pair.data()
                                val resultCode = pair.resultCode()
                                val targetUI = pair.targetUI()
                                // Checks the permission again after the user returns: if enabled,
                                // the banner is hidden; if still disabled, a toast is shown and
                                // the banner stays.
                                if (NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()){
                                    layout.visibility = View.GONE
                                }else{
                                    ToastUtils.showShort("未开启权限")
                                }
                            }
                        })
                    }
                }
            }
        } else {
            // With notifications enabled, the banner is hidden.
            findview<View>(R.id.push_toggle)?.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        // setContentView，这里不需要想到，只需要返回布局即可
        return R.layout.fragment_message
    }
}
