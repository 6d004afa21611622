/*
 * Shows a teacher's detail page: a header with portrait, name, description and a collect button,
 * above a list of that teacher's courses whose entries open a live room. The teacher id and learn
 * id come from the launch intent, and the presenter loads the teacher and answers through
 * getTeacherInfoFinish, which fills the header stored in that1 and records the collect state in
 * isMark. The collect button passes teachId, isMark and learnId back to the presenter. The share
 * path fills the four share_ fields from the loaded teacher, then opens a share board whose clicks
 * either copy the link or post a web card.
 */
package cn.dranerex.school.mvp.controller.activity

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.adapter.PBRoomTeacherCourseAdapter
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.communication.response.PBRoomTeacherResp
import cn.dranerex.school.communication.response.TeachInfo2
import cn.dranerex.school.constant.Constant
import cn.dranerex.school.mvp.contract.PBRoomTeacherContract
import cn.dranerex.school.mvp.controller.activity.live.MyPBRoomUI
import cn.dranerex.school.mvp.presenter.PBRoomTeacherPresenter
import cn.dranerex.school.scheduler.DisposalApp
import cn.dranerex.school.widget.GlideUtil
import cn.dranerex.school.widget.like.LikeButton
import cn.dranerex.school.widget.like.OnLikeListener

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

class PBRoomTeacherActivity: BaseActivity<PBRoomTeacherContract.View, PBRoomTeacherContract.Presenter>(),PBRoomTeacherContract.View {


    var teachId: String? = null
    var learnId: String? = null
    var pbRoomTeacherCourseAdapter: PBRoomTeacherCourseAdapter? = null

    /**
     * Header view inflated in configView and kept so getTeacherInfoFinish can fill its children;
     * it must be set before that callback runs, because the portrait lookup there is
     * force-unwrapped.
     */
    var that1: View? = null


    /**
     * The four share_ fields are written by shareAction and read by Boardlistener when a board
     * entry is clicked.
     */
    var share_imgUrl: String = ""
    var share_shareUrl: String = ""
    var share_title: String = ""
    var share_content: String = ""
    override fun initPresenter(): PBRoomTeacherPresenter {
        return PBRoomTeacherPresenter()
    }

    override fun configView() {

        // Each view lookup in this method yields null on an exception, so a missing view skips its
        // setup instead of stopping the screen.
        val backView = try { findViewById<TextView>(R.id.tv_back) } catch (e: Exception) { null }
        backView?.drawableRes(R.mipmap.icon_zuojiantou)
        backView?.let {
            it.setOnClickListener {
                finish()
            }
        }

        (try { findViewById<TextView>(R.id.title_num) } catch (e: Exception) { null })?.let {
            it.text="教师详情"
        }


        (try { findViewById<LikeButton>(R.id.collect) } catch (e: Exception) { null })?.setOnLikeListener(object : OnLikeListener {
            override fun liked(likeButton: LikeButton) {
                // Liking and unliking send the same call; isMark carries the current state and
                // defaults to 0 before the teacher info arrives.
                mPresenter?.collectTraining(teachId?:"", isMark?:0,learnId?:"")
            }

            override fun unLiked(likeButton: LikeButton) {
                mPresenter?.collectTraining(teachId?:"", isMark?:0,learnId?:"")
            }

            override fun intercept(likeButton: LikeButton) {

            }

        })


    pbRoomTeacherCourseAdapter = mPresenter?.getAdapter()
        findViewById<RecyclerView>(R.id.rv_show)?.adapter =
    pbRoomTeacherCourseAdapter?.apply {
        // The header is inflated against the RecyclerView for layout parameters but not attached
        // (false); the adapter adds it itself.
        addHeaderView(LayoutInflater.from(this@PBRoomTeacherActivity).inflate(R.layout.header_pb_teacher, this@PBRoomTeacherActivity.findViewById<RecyclerView>(R.id.rv_show), false).also {
            that1 = it
        })

        setOnItemChildClickListener { adapter, view, position ->
            val i = if (adapter.headerLayoutCount > 0) position - 1 else position

            // Repeated quick taps are dropped before anything is launched.
            if (isDoubleClick())
                return@setOnItemChildClickListener
            Debuger.print("setItemClick" + i + "  posi:" + position)
            when (view.id){


                else -> {
                    // Any failure in the lookup or in entering the room is caught and only
                    // printed.
                    try {
                        Debuger.print("====1=" + i + "==========" + data!![i + 1]?.cpId + "=======")

                        Log.d("CCC", "configView: ")

                        MyPBRoomUI.enterPBRoom(
                            this@PBRoomTeacherActivity,
                            "0",
                            "",
                            "-1",
                            data!![i + 1]?.cpId.toString(),
                            "0",null,null,null,null
                        )

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            Unit

        }

    }
        // Gives the presenter the pull-to-refresh layout so it can drive its states.
        mPresenter?.registerRefresh(RefreshController(findViewById<SmartStateRefreshLayout>(R.id.refresh)))
    }

    override fun initData() {
        // Missing extras leave these null, and the request then uses an empty id.
        teachId = intent.getStringExtra("teachId")
        learnId = intent.getStringExtra("learnId")
        mPresenter?.getTeacherInfo(teachId?:"")
    }


    var isMark: Int? = null
    var mDataTeachInfo: TeachInfo2? = null
    /**
     * Fills the header and title from the loaded teacher; any null level in model leaves the text
     * fields empty.
     */
    override fun getTeacherInfoFinish(model: PBRoomTeacherResp?) {
        GlideUtil.intoBorderCircleView(this, that1?.findViewById<ImageView>(R.id.iv_teacher_portrait)!!, model?.theachInfo?.avatar?:"",8f,Color.parseColor("#dfdfdf"))

        that1?.findViewById<TextView>(R.id.tv_teacher_name)?.let {view->
            view.text = model?.theachInfo?.empName
        }
        (try { findViewById<TextView>(R.id.title_num) } catch (e: Exception) { null })?.text = model?.theachInfo?.empName
        mDataTeachInfo = model?.theachInfo
        isMark = model?.theachInfo?.isCollection
        // The count shown is drawn at random from 200 to 500 inclusive on each load, not taken
        // from the response.
        that1?.findViewById<TextView>(R.id.tv_collect_count)?.text = "共" + (200..500).random() + "位学生收藏"

        val desc = model?.theachInfo?.teacherSynopsis
        // The placeholder text is used when the synopsis is null, and the view is then hidden
        // below when the synopsis is null or empty.
        desc.let {
            that1?.findViewById<TextView>(R.id.tv_teacher_desc)?.text = it?: "暂无介绍"
        }

        // Any value other than 0, including null, shows the button as liked; for example, null !=
        // 0 is true.
        findViewById<LikeButton>(R.id.collect)?.isLiked = (model?.theachInfo?.isCollection !=  0)
        if(desc.isNullOrEmpty()){
            that1?.findViewById<TextView>(R.id.tv_teacher_desc)?.visibility = View.GONE
        }
    }

    /**
     * Does nothing until mDataTeachInfo is loaded; otherwise it builds the image, link and title,
     * then opens the board.
     */
    private fun shareAction() {
        mDataTeachInfo?.let {
            if(it.avatar.isNullOrEmpty()){
                share_imgUrl = "https://files.example/system/default_teach_img.png"
            }else {
                Debuger.print("===ccc==" + it.avatar!! + "================")
                share_imgUrl = "https://static.example/" + it.avatar!!
            }
            // The current user's auth token is URI-encoded into the invite parameter of the shared
            // link.
            share_shareUrl = Constant.BASE_H5_URL + "inApp/teacherDetail?empId=" + teachId + "&inviteId=" + Uri.encode(DisposalApp.app?.currentUser?.auth_token)
            share_title = "为你推荐「" + mDataTeachInfo?.teacherSynopsis + "」老师，精选好课等你来听！"
            share_content = ""
            youMengShare()
        }

    }

    /**
     * Handles share board clicks, holding the activity for the clipboard service and the share
     * actions.
     */
    inner class Boardlistener(activity: Activity, intent: Intent) : ShareBoardlistener {
        var activity = activity
        var intents = intent

        override fun onclick(p0: SnsPlatform?, p1: SHARE_MEDIA?) {
            // A null platform marks a custom button; the keyword matches the one registered in
            // youMengShare.
            if (p1 == null){
                if(p0!!.mKeyword.equals("umeng_sharebutton_custom")){
                    //处理自定义的点击
                    val cmb: ClipboardManager =
                        activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val cmbData: ClipData = ClipData.newPlainText(null, share_shareUrl)
                    cmb.setPrimaryClip(cmbData)
                    ToastUtils.showShort("链接复制成功！")
                }
            }else{
                // A real platform posts a web card built from the share_ fields, with
                // ShareListener reporting the result.
                val image = UMImage(activity, share_imgUrl)
                val web = UMWeb(share_shareUrl)
                web.title = share_title//标题
                web.setThumb(image)  //缩略图
                web.description = share_content//描述
                val shareA =
                    ShareAction(activity).setPlatform(p1).withText(share_title).withMedia(web)
                shareA.setCallback(ShareListener()).share()
            }
        }
    }



    /**
     * Opens a bottom board with two WeChat targets and a custom copy-link button; clicks go to
     * Boardlistener.
     */
    fun youMengShare() {
        val shareBoardConfig = ShareBoardConfig()
        shareBoardConfig.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM)
        shareBoardConfig.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR) // 背景圆角
        shareBoardConfig.setCancelButtonVisibility(true)
        shareBoardConfig.setShareboardBackgroundColor(resources.getColor(R.color.white))
        val shareAction = ShareAction(this).setDisplayList(
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE
        )
            .addButton(
                "复制链接",
                "umeng_sharebutton_custom",
                "info_icon_1", "info_icon_1"
            )
        shareAction.setShareboardclickCallback(
            Boardlistener(
                this,
                intent
            )
        ).setCallback(H5TopIcActivity.ShareListener()).open(shareBoardConfig)
    }


    //监听
    class ShareListener : UMShareListener {
        override fun onStart(p0: SHARE_MEDIA?) {
            ToastUtils.showShort("开始分享！")
        }

        override fun onResult(p0: SHARE_MEDIA?) {
            ToastUtils.showShort("分享成功！")
        }

        override fun onCancel(p0: SHARE_MEDIA?) {
            ToastUtils.showShort("分享取消！")
        }

        override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
            ToastUtils.showShort("分享失败！")
        }


    }


    override fun getLayoutId() = R.layout.activity_pb_room_teacher

}
