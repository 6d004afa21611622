/*
 * Shows the signed-in user's shared courses in a list whose adapter, refresh handling and loading
 * all come from the presenter. Tapping a row's edit control opens a dialog where the share text,
 * trial minutes and valid hours can be changed before sharing. Tapping the statistics control
 * opens ShareStatisticsActivity instead. Sharing runs in two steps: a share button sends a
 * ShareInfoReq to the presenter along with the chosen SHARE_MEDIA, and the presenter's
 * editShareInfoFinish callback then builds the link and hands it to the share SDK. The two
 * bottom-sheet pickers in the dialog share the bottomDialog field, so only one of them can be open
 * at a time.
 */
package cn.dranerex.school.mvp.controller.activity

import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.R
import cn.dranerex.school.adapter.MyShareAdapter
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.request.ShareInfoReq
import cn.dranerex.school.communication.response.MyShareListResp
import cn.dranerex.school.communication.response.MyShareListResp2
import cn.dranerex.school.constant.Constant
import cn.dranerex.school.mvp.contract.MyShareContract
import cn.dranerex.school.mvp.controller.dialog.CustomDialog
import cn.dranerex.school.mvp.presenter.MySharePresenter
import cn.dranerex.school.scheduler.DisposalApp
import cn.dranerex.school.widget.view.wheelview.WheelView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.isDoubleClick
import com.galvebex.baselibrary.views.drawableRes
import com.galvebex.baselibrary.views.refresh.SmartStateRefreshLayout
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Acts as the View side of MyShareContract; the presenter is created by initPresenter and reached
 * through mPresenter, which can be null, so every call uses ?.
 */
class MyShareActivity : BaseActivity<MyShareContract.View, MyShareContract.Presenter>(), MyShareContract.View {

    /**
     * Holds the row most recently tapped; it is reassigned on every item-child click before either
     * the dialog or the statistics screen uses it.
     */
    var mData: MyShareListResp? = null
    /**
     * Set only inside editShareInfoFinish, these four hold the last link, image, title and text
     * that were passed to ShareAction.
     */
    var share_imgUrl = ""
    var share_shareUrl = ""
    var share_title = ""
    var share_content = ""


    override fun initPresenter(): MySharePresenter {
        return MySharePresenter()
    }

    /**
     * Must run before initData, because it installs the presenter's adapter and refresh controller
     * that the list load fills.
     */
    override fun configView() {
        findViewById<TextView>(R.id.title_component).text = "我的分享"
        // Only the findViewById lookup is inside the try; when the lookup throws, titleReturn is
        // null and the arrow drawable is simply skipped.
        val titleReturn = try {
            findViewById<View>(R.id.title_return)
        } catch (e: Exception) {
            null
        } as TextView?
        titleReturn?.drawableRes(R.mipmap.icon_zuojiantou)

        doOnBackPressedEvent(R.id.title_return)

        val rv_show = findViewById<RecyclerView>(R.id.rv_show)
        rv_show.apply {
            // When mPresenter is null the RecyclerView gets no adapter, and the click listener and
            // empty view are never attached.
            adapter = mPresenter?.getAdapter()?.apply {
                setOnItemChildClickListener { adapter, view, position ->
                    val mPosition = if (adapter.headerLayoutCount > 0) position - 1 else position
                    if (isDoubleClick()) return@setOnItemChildClickListener
                    Debuger.print("setItemClick" + mPosition + "  posi:" + position)
                    // Reading data[mPosition] happens before the branch on view id, so mData
                    // changes even for a child view neither branch handles.
                    mData = data[mPosition]
                    when (view.id) {
                        R.id.tv_edit -> {
                            showStudyDialog(mData!!)
                        }
                        R.id.tv_tongji -> {
                            // Passes the row as JSON, a false mode flag and the adjusted list
                            // index as key_type to the statistics screen.
                            val params = arrayOf<Pair<String, Any?>>("key_data" to Gson().toJson(mData!!), "key_mode" to false, "key_type" to mPosition)
                            // If building the intent with extras throws, the screen is still
                            // opened, but without any extras.
                            val intent = try {
                                AnkoInternals.createIntent(this@MyShareActivity, ShareStatisticsActivity::class.java, params)
                            } catch (e: Exception) {
                                AnkoInternals.createIntent(this@MyShareActivity, ShareStatisticsActivity::class.java, arrayOf<Pair<String, Any?>>())
                            }
                            // FLAG_ACTIVITY_SINGLE_TOP reuses an existing ShareStatisticsActivity
                            // when one is already on top, instead of stacking a new one.
                            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                            RxActivityResult.on(this@MyShareActivity).startIntent(intent).subscribe { result ->
                                result.data()
                                result.resultCode()
                                result.targetUI()
                            }
                        }
                    }

                }
                //空布局
                setEmptyView(R.layout.placeholder_empty_state, rv_show)
            }
        }

        // Links the pull-to-refresh layout and the list to the presenter; the presenter decides
        // how refresh and load-more map to requests.
        mPresenter?.registerRefresh(RefreshController(findViewById<SmartStateRefreshLayout>(R.id.refresh)), rv_show)

    }

    /**
     * Starts the first fetch of the share list; the results reach the list through the presenter's
     * adapter.
     */
    override fun initData() {
        mPresenter?.getShareList()
    }

    /**
     * Only logs the response body; the list contents are not touched here.
     */
    override fun getDataFinish(model: MyShareListResp) {
        Debuger.print("=======" + model.body + "===============")
    }


    //编辑分享信息完成后分享到所选平台
    override fun editShareInfoFinish(model: MyShareListResp2, type: SHARE_MEDIA) {
        // Builds the landing link from the base H5 URL with scheduleId, the current user's
        // URL-encoded auth token as inviteId, and the saved record's id as shareId, so the link
        // points to the edited record.
        share_shareUrl = Constant.BASE_H5_URL + "inApp/courseDetail?" +
                "scheduleId=${model.scheduleId}&inviteId=${Uri.encode(DisposalApp.app?.currentUser?.auth_token)}" +
                "&shareId=${model.id}"

        share_imgUrl = "https://cdn.example/appSharePic/logo.jpg"
        // The edited content is used as both the card title and the description.
        share_title = model.content
        share_content = model.content

        val img = UMImage(this, share_imgUrl)
        // Builds a web card whose thumbnail is loaded from share_imgUrl.
        val web = UMWeb(share_shareUrl).apply {
            title = share_title
            setThumb(img)
            description = share_content
        }
        // Sends the card to the single platform that the dialog button chose; the outcome is
        // reported to MyPBRoomActivityNew.ShareListener.
        ShareAction(this)
                .setPlatform(type)
                .withText(share_title)
                .withMedia(web)
                .setCallback(MyPBRoomActivityNew.ShareListener())
                .share()
    }


    /**
     * Shared by both picker sheets in the dialog; the isShowing check on this field stops a second
     * sheet from opening over the first.
     */
    private var bottomDialog: BottomSheetDialog? = null

    private var mAdapter: MyShareAdapter? = null

    /**
     * Fills the dialog from item, wires its buttons, and then shows it. Any exception during setup
     * is printed and the dialog is not shown.
     */
    fun showStudyDialog(item: MyShareListResp) {
        try {
            val builder = CustomDialog.Builder(this).apply {
                setContentView(R.layout.dialog_try_see)
            }
            val shikan_time = builder.find(R.id.rl_shikan_time) as RelativeLayout
            val share_time = builder.find(R.id.rl_share_time) as RelativeLayout
            val tv_shikan_count = builder.find(R.id.tv_shikan_count) as TextView
            val iv_wechat = builder.find(R.id.iv_wechat) as ImageView
            val iv_dismiss = builder.find(R.id.iv_dismiss) as ImageView
            val tv_content = builder.find(R.id.et_content) as EditText
            val iv_friend = builder.find(R.id.iv_friend) as ImageView
            val tv_share_count = builder.find(R.id.tv_share_count) as TextView
            val tv_content_count = builder.find(R.id.tv_content_count) as TextView
            // The counter shows the current length against a limit of 100. The limit shown here is
            // not enforced by this method.
            tv_content_count.text = "${item.content.length}/100"
            // The unit is appended with no space, so a feeTimeCount of 20 displays as "20分钟". The
            // share buttons rely on this format when they strip the last two characters.
            tv_shikan_count.text = item.feeTimeCount.toString()+"分钟"
            tv_share_count.text = "${item.effectiveHour}小时"
            tv_content.setText(item.content)
            iv_wechat.setOnClickListener {
                // Removing the two-character unit turns "20分钟" into "20" and "24小时" into "24". A
                // label shorter than two characters would make substring throw.
                val shikancount = tv_shikan_count.text.toString().substring(0,tv_shikan_count.text.toString().length-2)
                val sharecount = tv_share_count.text.toString().substring(0,tv_share_count.text.toString().length-2)
                // Only the text, minutes and hours come from the dialog; every other field is
                // copied from the original item.
                val infoReq = ShareInfoReq(tv_content.text.toString().trim(), sharecount, shikancount, item.shareId, item.lecturerId, item.lecturerName, item.scheduleId, item.scheduleName, item.shareUrl)
                mPresenter?.editShareInfo(infoReq, SHARE_MEDIA.WEIXIN)
            }

            // Builds the same request as the button above; only the platform passed along differs.
            iv_friend.setOnClickListener {
                val shikancount = tv_shikan_count.text.toString().substring(0,tv_shikan_count.text.toString().length-2)
                val sharecount = tv_share_count.text.toString().substring(0,tv_share_count.text.toString().length-2)
                val infoReq = ShareInfoReq(tv_content.text.toString().trim(), sharecount, shikancount, item.shareId, item.lecturerId, item.lecturerName, item.scheduleId, item.scheduleName, item.shareUrl)
                mPresenter?.editShareInfo(infoReq, SHARE_MEDIA.WEIXIN_CIRCLE)
            }

            iv_dismiss.setOnClickListener {
                builder.dissmiss()
            }

            tv_content.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Updates the counter on every keystroke using the new length; if s is null
                    // the counter reads "null/100".
                    tv_content_count?.text = "${s?.length}/100"
                }
            })

            shikan_time.setOnClickListener {
                // Ignores the tap while either picker sheet is already showing.
                if (bottomDialog != null && bottomDialog!!.isShowing) {
                    return@setOnClickListener
                }
                var behavior: BottomSheetBehavior<*>? = null
                val bottomView = LayoutInflater.from(this).inflate(R.layout.dialog_content_view, null)
                val mWvPlain = bottomView.findViewById<View>(R.id.wheel_view) as WheelView
                val tv_select_finish = bottomView.findViewById<View>(R.id.tv_select_finish) as TextView
                val tv_select_cancle = bottomView.findViewById<View>(R.id.tv_select_cancle) as TextView
                val generes = ArrayList<String>()
                // The range 1 until 4 covers 1 to 3, which gives 10, 20 and 30 minutes.
                for (i in 1 until 4){
                    generes.add((i*10).toString() +"分钟")
                }
                tv_select_cancle.setOnClickListener {
                    bottomDialog?.dismiss()
                }
                tv_select_finish.setOnClickListener {
                    // Copies the wheel's selected label, unit included, straight into the dialog,
                    // which keeps the format the share buttons strip.
                    tv_shikan_count?.text = mWvPlain.selectedItem
                    bottomDialog?.dismiss()
                }
                // Index 0 is preselected, so confirming without scrolling picks the first option.
                mWvPlain.setItems(generes, 0)
                bottomDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
                bottomDialog?.setContentView(bottomView)
                bottomDialog?.show()
                // Posting the work waits until the sheet has been laid out after show() before its
                // behavior is changed.
                bottomView.post {
                    // 反射取出 behavior，保持展开且不可下拉隐藏
                    try {
                        // Reads the dialog's private field named "behavior" by reflection. If that
                        // field does not exist, the catch below leaves the sheet with its default
                        // behavior.
                        var mBehavior = bottomDialog?.javaClass?.getDeclaredField("behavior")
                        mBehavior!!.isAccessible = true
                        behavior = mBehavior!!.get(bottomDialog) as BottomSheetBehavior<*>
                        behavior!!.state = BottomSheetBehavior.STATE_EXPANDED
                        behavior!!.isHideable = false
                        behavior!!.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                            // Every time a drag starts, the sheet is forced back to expanded, so
                            // it cannot be pulled down to close. Cancel or confirm is the way out.
                            override fun onStateChanged(bottomSheet: View, newState: Int) { if (newState == BottomSheetBehavior.STATE_DRAGGING) behavior?.state = BottomSheetBehavior.STATE_EXPANDED }
                            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                        })
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            share_time.setOnClickListener {
                if (bottomDialog != null && bottomDialog!!.isShowing) {
                    return@setOnClickListener
                }
                var behavior: BottomSheetBehavior<*>? = null
                val bottomView = LayoutInflater.from(this).inflate(R.layout.dialog_content_view, null)
                val mWvPlain = bottomView.findViewById<View>(R.id.wheel_view) as WheelView
                val tv_select_finish = bottomView.findViewById<View>(R.id.tv_select_finish) as TextView
                val tv_select_cancle = bottomView.findViewById<View>(R.id.tv_select_cancle) as TextView
                val generes = ArrayList<String>()
                // The range 1 until 5 gives 12, 24, 36 and 48 hours, and 12 hours is preselected.
                for (i in 1 until 5){
                    generes.add((i*12).toString() +"小时")
                }
                tv_select_cancle.setOnClickListener {
                    bottomDialog?.dismiss()
                }
                // Writes the chosen hour label into the dialog with its unit, for example "36小时".
                tv_select_finish.setOnClickListener {
                    tv_share_count?.text = mWvPlain.selectedItem
                    bottomDialog?.dismiss()
                }
                mWvPlain.setItems(generes, 0)
                bottomDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
                bottomDialog?.setContentView(bottomView)
                bottomDialog?.show()
                bottomView.post {
                    // 反射取出 behavior，保持展开且不可下拉隐藏
                    try {
                        var mBehavior = bottomDialog?.javaClass?.getDeclaredField("behavior")
                        mBehavior!!.isAccessible = true
                        behavior = mBehavior!!.get(bottomDialog) as BottomSheetBehavior<*>
                        behavior!!.state = BottomSheetBehavior.STATE_EXPANDED
                        behavior!!.isHideable = false
                        behavior!!.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                            override fun onStateChanged(bottomSheet: View, newState: Int) {
                                if (newState == BottomSheetBehavior.STATE_DRAGGING) behavior?.state = BottomSheetBehavior.STATE_EXPANDED
                            }
                            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                        })
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // show() runs only after every listener has been attached, so there is no moment when
            // the dialog is visible but its controls do not respond.
            builder.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Supplies the layout that BaseActivity inflates; the view ids looked up in configView must
     * exist in it.
     */
    override fun getLayoutId() = R.layout.activity_my_share

    companion object {
        /**
         * A share button of the trial dialog: the link is saved with the trial minutes (firstView),
         * the valid hours (secondView) and the text, then goes to WeChat or, for iv_friend, Moments.
         */
        fun handleShareClick(firstView: TextView, secondView: TextView, editText: EditText, resp: MyShareListResp,
                             activity: MyShareActivity, view: View?) {
            // Parses the labels in the same way as the dialog buttons, so both views must end with
            // a two-character unit.
            val shikancount = firstView.text.toString().substring(0, firstView.text.toString().length - 2)
            val sharecount = secondView.text.toString().substring(0, secondView.text.toString().length - 2)
            val infoReq = ShareInfoReq(editText.text.toString().trim(), sharecount, shikancount, resp.shareId, resp.lecturerId,
                    resp.lecturerName, resp.scheduleId, resp.scheduleName, resp.shareUrl)
            // Any view other than iv_friend, null included, is sent to SHARE_MEDIA.WEIXIN.
            activity.mPresenter?.editShareInfo(infoReq, if (view?.id == R.id.iv_friend) SHARE_MEDIA.WEIXIN_CIRCLE else SHARE_MEDIA.WEIXIN)
        }
    }


}
