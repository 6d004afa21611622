/*
 * Shows the current user's help ranking: a header with their rank, help count, nickname and
 * avatar, and a refreshable list of other entries. The presenter supplies the list adapter and
 * loads the data, then calls back into getRankInfoFinish and getSendMessageFinish to update the
 * screen. Tapping a child view of a list item that has not been helped asks the presenter to send
 * a help message, and the reply marks that row as helped. The share button, shown only to
 * logged-in users, opens a share board whose link is built from the userId saved when the rank
 * info arrives.
 */
package cn.dranerex.school.mvp.controller.activity

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.adapter.HelpRankInfoAdapter
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.response.RankInfoResp
import cn.dranerex.school.constant.Constant
import cn.dranerex.school.mvp.contract.HelpRankContract
import cn.dranerex.school.mvp.presenter.HelpRankPresenter
import cn.dranerex.school.scheduler.DisposalApp
import cn.dranerex.school.widget.GlideUtil

import com.galvebex.baselibrary.adapter.BaseQuickAdapter
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils
import com.galvebex.baselibrary.utils.isDoubleClick
import com.galvebex.baselibrary.views.drawableRes
import com.galvebex.baselibrary.views.refresh.SmartStateRefreshLayout
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.ShareBoardConfig
import com.umeng.socialize.shareboard.SnsPlatform
import com.umeng.socialize.utils.ShareBoardlistener

import org.jetbrains.anko.internals.AnkoInternals

class HelpRankActivity : BaseActivity<HelpRankContract.View, HelpRankContract.Presenter>(), HelpRankContract.View {

    override fun initPresenter(): HelpRankPresenter {
        return HelpRankPresenter()
    }
    private var mAdapter: HelpRankInfoAdapter?=null


    override fun configView() {
        findViewById<TextView?>(R.id.back_btn)?.drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(R.id.back_btn)
        findViewById<TextView>(R.id.title_component)?.text = "助力排行榜"
        findViewById<TextView>(R.id.rightText)?.drawableRes(R.mipmap.icon_new_fenxiang)
        findViewById<TextView>(R.id.rightText)?.setOnClickListener {
            // A missing app instance counts the same as an expired login, so the user is sent to
            // log in and the share board is not opened.
            if (DisposalApp.getApp()?.isLoginLose() ?: true) {
                DisposalApp.getApp()?.openLogin()
                return@setOnClickListener
            }
            shareAction()
        }
        findViewById<TextView>(R.id.tv_address_book)?.setOnClickListener {
            val intent = AnkoInternals.createIntent(this, PhoneContractActivity::class.java, arrayOf())
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            RxActivityResult.on(this).startIntent(intent).subscribe { result ->
                result.data()
                result.resultCode()
                result.targetUI()
            }

        }

        // The adapter comes from the presenter, so the presenter must already exist here. The
        // non-null assertion below throws if getAdapter returned null.
        mAdapter = mPresenter?.getAdapter()
        findViewById<RecyclerView>(R.id.rv_content)?.let {
            val helpAdapter = mAdapter!!
            helpAdapter.setEmptyView(R.layout.placeholder_empty_state, findViewById<ViewGroup>(R.id.rv_content))
            helpAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, posi: Int) {
                    var position = posi
                    // With a header row, the adapter position is one ahead of the data index. For
                    // example, one header and posi 3 give data index 2. Exactly one is subtracted
                    // whatever the header count.
                    if (adapter.headerLayoutCount <= 0) {
                    } else {
                        position -= 1
                    }
                    // A second tap in quick succession is dropped, so one tap sends at most one
                    // help request.
                    if (isDoubleClick()) {
                        return
                    }
                    Debuger.print("setItemClick" + position + "  posi:" + posi)
                    when (view.id) {
                        else -> {
                            Debuger.print("========XXXX==============")
                            var dataList = helpAdapter.data
                            // Only rows whose isHelp is "0" trigger a request. The presenter
                            // receives the data index and later passes it back to
                            // getSendMessageFinish.
                            if(dataList!![position].isHelp =="0"){
                                Debuger.print("========SSS==============")
                                mPresenter?.sendMessage(dataList!![position],position)
                            }


                        }

                    }

                }

            })

            it.setAdapter(mAdapter)
        }
        // Lets the presenter drive this layout's refresh and load-more states.
        mPresenter?.registerRefresh(RefreshController(findViewById<SmartStateRefreshLayout>(R.id.refresh)))

        findViewById<SmartStateRefreshLayout>(R.id.refresh).setEnableLoadMore(true)
    }

    override fun initData() {
        // Loads the header summary and the list separately. The header reply also sets userId,
        // which sharing needs.
        mPresenter?.getRankInfo()
        mPresenter?.getRankInfoList()
    }
    /**
     * Stays empty until getRankInfoFinish runs, so a share made before that builds a link with an
     * empty userId.
     */
    private var userId:kotlin.String =""

    private fun shareAction() {
        share_imgUrl = "https://oss.example/appSharePic/rank.png"
        // The id is URI-encoded so any reserved characters in it cannot break the query string.
        share_shareUrl = Constant.BASE_H5_URL + "inApp/assistance?userId=" + Uri.encode(userId)

        share_title = "我正在赢取星光书院的神秘大奖，快来帮帮我吧~"
        share_content = " "
        youMengShare()
    }
    var share_imgUrl: String = ""
    var share_shareUrl: String = ""
    var share_title: String = ""
    var share_content: String = ""
    /**
     * Opens a bottom share board with two platforms plus a custom copy-link button. Clicks on the
     * board go to Boardlistener, which reads the share_ fields set just before, so those fields
     * must be assigned before this call.
     */
    fun youMengShare() {
        val config = ShareBoardConfig()
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM)
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR)
        config.setCancelButtonVisibility(true)
        config.setShareboardBackgroundColor(resources.getColor(R.color.white))
        ShareAction(this)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .addButton("复制链接", "umeng_sharebutton_custom", "info_icon_1", "info_icon_1")
                .setShareboardclickCallback(Boardlistener(this, intent))
                .setCallback(H5TopIcActivity.ShareListener())
                .open(config)
    }

    /**
     * Handles share board clicks. The custom copy-link button has no platform, so a null
     * share_media marks it.
     */
    inner class Boardlistener(var activty: Activity, var intents: Intent) : ShareBoardlistener {

        override fun onclick(snsPlatform: SnsPlatform?, share_media: SHARE_MEDIA?) {

            if (share_media == null) {
                // The keyword has to equal the one passed to addButton in youMengShare; otherwise
                // the click does nothing.
                if (snsPlatform!!.mKeyword.equals("umeng_sharebutton_custom")) {
                    val cmb = activty.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    var mClipData = ClipData.newPlainText(null, share_shareUrl);
                    cmb.setPrimaryClip(mClipData)
                    ToastUtils.showShort("链接复制成功！")
                }
            } else {
                // A platform click shares a web page built from the current share_ fields: title,
                // thumbnail image and description. Its progress is reported through ShareListener.
                val image = UMImage(activty, share_imgUrl)
                val web = UMWeb(share_shareUrl)

                web.title = share_title
                web.setThumb(image)
                web.description = share_content
                ShareAction(activty)
                        .setPlatform(share_media)
                        .withText(share_title)
                        .withMedia(web)
                        .setCallback(ShareListener())
                        .share()
            }

        }
    }
    /**
     * Shows a toast for each share stage: start, success, cancel and error.
     */
    class ShareListener : UMShareListener {
        override fun onResult(p0: SHARE_MEDIA?) {
            ToastUtils.showShort("分享成功！")
        }

        override fun onCancel(p0: SHARE_MEDIA?) {
            ToastUtils.showShort("分享取消！")
        }

        override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
            ToastUtils.showShort("分享失败！")
        }

        override fun onStart(p0: SHARE_MEDIA?) {
            ToastUtils.showShort("开始分享！")
        }

    }
    override fun getRankInfoFinish(model: RankInfoResp?) {
        Debuger.print("========XX===="+model+"==========")
        // A null model or userId leaves userId empty rather than null, so the share link can still
        // be built.
        userId = model?.userId ?: ""


        findViewById<TextView>(R.id.tv_rank_count)?.text =model?.ranking.toString()
        findViewById<TextView>(R.id.tv_help_count)?.text =model?.helpCount.toString()
        findViewById<TextView>(R.id.tv_name)?.text = DisposalApp.getApp()?.getCurrentUser()?.nickname
        // The avatar is loaded only when the current user has a head image. It is drawn as a
        // circle with a 5f border in a light grey.
        DisposalApp.getApp()?.getCurrentUser()?.headImg?.let { headImg ->
            GlideUtil.intoBorderCircleView(this,findViewById(R.id.iv_head_img),headImg,5f,Color.parseColor("#dfdfdf"))
        }



    }

    override fun getLayoutId() = R.layout.activity_help_rank

    /**
     * Marks the row as helped and adds one to its count, so a count of 4 becomes 5. The isHelp
     * check in the click handler then stops further requests for that row. The row is then
     * redrawn.
     */
    override fun getSendMessageFinish(postion: Int) {
        mAdapter?.data?.get(postion)?.isHelp = "1"
        Debuger.print("==22===="+mAdapter?.data?.get(postion)?.helpCount+"================")
        // The non-null assertion throws if the row's helpCount is null.
        mAdapter?.data?.get(postion)?.helpCount = mAdapter?.data?.get(postion)?.helpCount!!.plus(1)
        Debuger.print("======"+mAdapter?.data?.get(postion)?.helpCount+"================")
        mAdapter?.notifyItemChanged(postion)


    }
}
