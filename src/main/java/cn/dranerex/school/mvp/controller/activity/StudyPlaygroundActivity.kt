/*
 * Drives a study-square screen: it reads a hot product and a display mode from the launching
 * intent, asks the presenter for pages of up to 11 learners plus the current user's ranking, and
 * draws the learners through a FloatingManager. Tapping a learner's image opens a dialog where the
 * user can boost that learner or leave a positive or negative remark. Boosts and remarks are
 * written into the cached list in modelData at the tapped position and handed back to the manager
 * before the presenter sends them. The lateinit dialog builder is only assigned in showDialog, so
 * submitSupport and getSendMessageFinish rely on a dialog having been built first.
 */
package cn.dranerex.school.mvp.controller.activity

import android.graphics.Color
import android.graphics.RectF
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.response.HotProduct
import cn.dranerex.school.communication.response.LoadProductStudySquareRankingResp
import cn.dranerex.school.communication.response.StudyPlaygroundPersonResp
import cn.dranerex.school.mvp.contract.ImageClickListener
import cn.dranerex.school.mvp.contract.StudyPlaygroundContract
import cn.dranerex.school.mvp.controller.dialog.CustomDialog
import cn.dranerex.school.mvp.presenter.StudyPlaygroundPresenter
import cn.dranerex.school.scheduler.DisposalApp
import cn.dranerex.school.utils.DensityUtil
import cn.dranerex.school.utils.GlideCircleBorderTransform
import cn.dranerex.school.widget.FloatingManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.views.drawableRes
import com.lihang.ShadowLayout

import kotlinx.android.synthetic.main.activity_study_playground.*

class StudyPlaygroundActivity : BaseActivity<StudyPlaygroundContract.View, StudyPlaygroundContract.Presenter>(), StudyPlaygroundContract.View {
    override fun initPresenter(): StudyPlaygroundContract.Presenter {
        return StudyPlaygroundPresenter()
    }

    // Dialog builder shared by showDialog, submitSupport and getSendMessageFinish; reassigned each
    // time a dialog opens, so callbacks always act on the latest dialog.
    private lateinit var builder: CustomDialog.Builder
    private var mData: HotProduct? = null
    // Source of mData: a JSON HotProduct taken from the "key_data" intent extra.
    private var dataString: String? = null // 传入的热点信息
    // 0 shows the product name as the title and hides the student data panel; any other value
    // shows the panel.
    private var dataType: Int = 0

    // Last learner page received; showDialog and submitSupport mutate its entries in place by
    // position.
    private var modelData: StudyPlaygroundPersonResp?=null
    // Size of the last page received, used by the change-style button to decide whether to advance
    // or restart paging.
    private var pageSize = 0
    private var pageNum = 1
    private var manager: FloatingManager? = null
    // Mode index handed to showCenterView; cycles 5, 4, 3, 2, 1, 5… as each page result arrives.
    private var random: Int= 5

    override fun configView() {
        title_component.text = "学习广场"
        // The title's left view is looked up by raw id; any lookup or cast failure leaves it null,
        // so the arrow drawable is simply skipped.
        val titleLeftDrawableResourceTextView = try {
            findViewById<View>(2131297865)
        } catch (e: Exception) {
            null
        } as TextView?
        titleLeftDrawableResourceTextView?.drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(2131297865)
        dataString = intent.getStringExtra("key_data")
        dataType = intent.getIntExtra("key_type", 0)
        if (!dataString.isNullOrEmpty()) {
            Debuger.print("=======${dataString}===============")
            val type = object : TypeToken<HotProduct>() {}.type
            mData = Gson().fromJson<HotProduct>(dataString, type)
        }
        // Decided after parsing, so with type 0 and no data the title becomes null text.
        if (dataType == 0) {
            sl_student_data.visibility = View.GONE
            title_component.text = mData?.productName
        } else {
            sl_student_data.visibility = View.VISIBLE
        }
        // Only reacts when the manager's status is not 0, and sets it to 0 first so repeated taps
        // are ignored until it changes. A full page (11) means more may follow, so the next page
        // is requested; otherwise paging restarts: page 2 with 11 items leads to page 3, page 3
        // with 7 items leads back to page 1.
        tv_change_style.setOnClickListener {
            if (manager?.status != 0){
                manager?.status = 0
                if (pageSize != 11) {
                    pageNum = 1
                    mPresenter?.getStudySquareList(mData?.productId ?: "", pageNum, 11)
                } else {
                    pageNum++
                    mPresenter?.getStudySquareList(mData?.productId ?: "", pageNum, 11)
                }
            }
        }
    }

    override fun initData() {
        // Falls back to product id "0" when no product was passed, unlike the "" used by later
        // requests.
        mPresenter?.getStudySquareList(mData?.productId ?: "0", pageNum, 11)
        mPresenter?.loadProductStudySquareRanking(mData?.productId ?: "0")
    }
    // Builds a fresh FloatingManager anchored to anchorView, replaces the field, and wires image
    // taps to showDialog with the tapped learner, avatar index and list position.
    fun showCenterView(anchorView: View?, index: Int, data: StudyPlaygroundPersonResp) {
        // Local builder for the floating manager; it shadows the dialog builder field.
        val builder = FloatingManager.getBuilder()
        builder?.setAnchorView(anchorView)
        manager = builder?.build()
        manager?.modeStyle = index
        manager?.showCenterView(data)
        manager?.setOnClickImage(object : ImageClickListener {
            override fun clickImage(data: StudyPlaygroundPersonResp?, random: Int, pos: Int) {
                showDialog(data!!, random, pos)
            }
        })
        if(dataType==0){
            RectF(android.graphics.Rect(
                DensityUtil.getScreenWidth(this) - DensityUtil.dip2px(this, 240f),
                DensityUtil.dip2px(this, 55f),
                DensityUtil.getScreenWidth(this) - DensityUtil.dip2px(this, 135f),
                DensityUtil.dip2px(this, 195f)
            ))
        }else{
            RectF(android.graphics.Rect(
                DensityUtil.getScreenWidth(this) - DensityUtil.dip2px(this, 240f),
                DensityUtil.dip2px(this, 140f),
                DensityUtil.getScreenWidth(this) - DensityUtil.dip2px(this, 135f),
                DensityUtil.dip2px(this, 265f)
            ))

        }

    }

    // Fallback avatars for learners without a headImg; showDialog indexes them with its random
    // argument, so it must be 0 to 3.
    private val imgs = arrayOf(
        R.mipmap.img_touxiang1,
        R.mipmap.img_touxiang2,
        R.mipmap.img_touxiang3,
        R.mipmap.img_touxiang4
    )
    // Remark texts for type 1; negative_String holds those for type 2, and both are indexed by the
    // same 0 to 4 draw.
    private val positive_String = arrayOf(
        "宝剑锋从磨砺出，梅花香自苦寒来！",
        "聪明出于勤奋，天才在于积累！",
        "爱学出勤奋，勤奋出天才！",
        "书山有路勤为径，学海无涯苦做舟！",
        "志而好学，如炳烛之光！"
    )
    private val negative_String = arrayOf(
        "只要肯努力，没什么是搞不砸的！",
        "通往成功的路，总在施工中！",
        "那些过不去的坎，都是因为腿短！",
        "吃得苦中苦，才知白辛苦",
        "你全力以赴不如别人随便搞搞！"
    )
    // Any exception while building or showing the dialog is caught and only printed, so a bad
    // position or view cast yields no dialog.
    fun showDialog(data: StudyPlaygroundPersonResp, random: Int, pos: Int) {
        try {
            // Remark type sent on submit; choseSex and choseSex2 track whether the positive or
            // negative option is currently selected.
            var mSelectType = 1 //助力类型 1积极 2消极
            var choseSex = false
            var choseSex2 = false
            // Drawn once per dialog, so every tap on either option shows the same index in its
            // phrase list.
            val tmp = (0..4).random()

            builder = CustomDialog.Builder(this)
                .setContentView(R.layout.dialog_study_play_ground)

            val tv_left = builder.find(R.id.tv_left) as TextView
            val tv_right = builder.find(R.id.tv_right) as TextView
            val rl_hua = builder.find(R.id.rl_hua) as RelativeLayout
            val rl_hua_show = builder.find(R.id.rl_hua_show) as RelativeLayout
            val img_head = builder.find(R.id.iv_head_img) as ImageView
            val iv_samll_head_img = builder.find(R.id.iv_samll_head_img) as ImageView

            val rl_dang = builder.find(R.id.rl_dang) as RelativeLayout
            val rl_dang_show = builder.find(R.id.rl_dang_show) as RelativeLayout


            val tv_help_now = builder.find(R.id.tv_help_now) as TextView

            val fl_help_now = builder.find(R.id.fl_help_now) as FrameLayout


            val tv_time_all = builder.find(R.id.tv_time_all) as TextView
            val tv_time_staying = builder.find(R.id.tv_time_staying) as TextView
            val tv_friend_count = builder.find(R.id.tv_friend_count) as TextView
            val tv_hua_tint = builder.find(R.id.tv_hua_tint) as TextView
            val tv_dang_tint = builder.find(R.id.tv_dang_tint) as TextView

            val tv_user_name = builder.find(R.id.tv_user_name) as TextView
            val tv_content = builder.find(R.id.tv_content) as TextView

            val tv_hua_add = builder.find(R.id.tv_hua_add) as TextView
            val tv_dang_add = builder.find(R.id.tv_dang_add) as TextView

            val ll_tint = builder.find(R.id.ll_tint) as LinearLayout

            if (!data.headImg.isNullOrEmpty()) {
                // Full URLs are loaded as they are; anything else is treated as a path on the
                // static host.
                if (data.headImg.contains("http")) {
                    Glide.with(this)
                        .load(data.headImg)
                        .error(R.mipmap.pic_morentouxiang)
                        .placeholder(R.mipmap.pic_morentouxiang)
                        .fallback(R.mipmap.pic_morentouxiang)
                        .apply(RequestOptions.bitmapTransform((GlideCircleBorderTransform(8.0f, Color.parseColor("#ffffff")))))
                        .into(img_head)
                } else {
                    Glide.with(this).load("https://static.school-cdn.example/" + data.headImg)
                        .error(R.mipmap.pic_morentouxiang)
                        .placeholder(R.mipmap.pic_morentouxiang)
                        .fallback(R.mipmap.pic_morentouxiang)
                        .apply(RequestOptions.bitmapTransform((GlideCircleBorderTransform(8.0f, Color.parseColor("#ffffff")))))
                        .into(img_head)
                }

            } else {
                Glide.with(this).load(imgs[random])
                    .apply(RequestOptions.bitmapTransform((GlideCircleBorderTransform(5.0f, Color.parseColor("#ffffff")))))
                    .into(img_head)
            }
            // The current user's avatar is always treated as a path on the static host; a null
            // user yields the fallback image.
            Glide.with(this).load("https://static.school-cdn.example/" + DisposalApp.app?.currentUser?.headImg)
                .error(R.mipmap.pic_morentouxiang)
                .placeholder(R.mipmap.pic_morentouxiang)
                .fallback(R.mipmap.pic_morentouxiang)
                .apply(RequestOptions.bitmapTransform((GlideCircleBorderTransform(8.0f, Color.parseColor("#ffffff")))))
                .into(iv_samll_head_img)

            tv_left.text = "取消"
            tv_user_name.text = data.nickname
            tv_time_all.text = data.watchDuration.toString() + "分钟"
            tv_time_staying.text = data.studyCount.toString() + "天"
            Debuger.print("===${data}===================")
            tv_friend_count.text = data.helpCount.toString() + "人"
            tv_right.text = "点评"
            // isHelp 0 means not yet boosted; any other value shows the success text and disables
            // both the button and its frame.
            tv_help_now.isEnabled = data?.isHelp == 0
            if (data?.isHelp == 0) {
                tv_help_now.text = "立即助力"
            } else {
                tv_help_now.text = "助力成功"
            }
            fl_help_now.isEnabled = data?.isHelp == 0
            // A non-empty supportType means a remark already exists: its stored text is shown,
            // only the chosen side stays visible, and both options plus the review button are
            // disabled.
            if (!data.supportType.isNullOrEmpty()) {
                ll_tint.visibility = View.VISIBLE
                tv_content.text = data.supportContent
                // Only "1" counts as positive; every other non-empty value is shown as negative.
                if (data.supportType == "1") {
                    rl_hua_show.visibility = View.VISIBLE
                    tv_hua_add.visibility = View.VISIBLE
                    rl_dang_show.visibility = View.GONE
                    tv_dang_tint.visibility = View.GONE
                    rl_hua.background = null
                    rl_hua.isEnabled = false
                } else {
                    rl_dang_show.visibility = View.VISIBLE
                    tv_dang_add.visibility = View.VISIBLE
                    rl_hua_show.visibility = View.GONE
                    tv_hua_tint.visibility = View.GONE
                    rl_dang.isEnabled = false
                    rl_dang.background = null
                }
                rl_hua.isEnabled = false
                rl_dang.isEnabled = false
                tv_right.isEnabled = false
                tv_right.text = "已点评"
            }
            tv_left.setOnClickListener {
                builder.dissmiss()
            }
            // Submits whichever type was last tapped, defaulting to 1; the button is only enabled
            // while an option is selected.
            tv_right.setOnClickListener {
                submitSupport(this, pos, mSelectType, tv_content, data, it)

            }

            // Tapping toggles the positive option and clears the negative one; the phrase appears
            // after 500 ms even when the tap deselects.
            rl_hua.setOnClickListener {
                mSelectType = 1
                choseSex2 = false
                choseSex = !choseSex
                it.isSelected = choseSex
                rl_dang.isSelected = choseSex2
                tv_right.isEnabled = choseSex
                Handler().postDelayed({
                    ll_tint.visibility = View.VISIBLE
                    tv_content.text = positive_String[tmp]
                }, 500)
            }
            // Mirror of the positive option: sets type 2, toggles this side, clears the other, and
            // enables submit only while selected.
            rl_dang.setOnClickListener {
                mSelectType = 2
                choseSex = false
                choseSex2 = !choseSex2
                it.isSelected = choseSex2
                rl_hua.isSelected = choseSex
                tv_right.isEnabled = choseSex2
                Handler().postDelayed({
                    ll_tint.visibility = View.VISIBLE
                    tv_content.text = negative_String[tmp]
                }, 500)

            }
            // Marks the cached learner as boosted and increments its count before sending, so the
            // dialog and the manager's list show the new count at once; the presenter's reply
            // later sets the success text.
            tv_help_now.setOnClickListener {
                tv_help_now.isEnabled = false
                modelData?.body?.get(pos)?.isHelp=1
                modelData?.body?.get(pos)?.helpCount= modelData?.body?.get(pos)?.helpCount!!+1
                tv_friend_count.text="${modelData?.body?.get(pos)?.helpCount}人"
                manager?.modelData=modelData
                // Interaction type "3" identifies a boost, matching the check in
                // getSendMessageFinish.
                mPresenter?.sendMessage(mData?.productId?:"",data, tv_content.text.toString(), interactionType = "3")
            }
            builder.show()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // The page size is stored even when the result is null or empty, so the next change-style tap
    // restarts at page 1.
    override fun getStudySquareListFinish(model: StudyPlaygroundPersonResp?) {
        this.modelData=model
        pageSize=model?.body?.size ?: 0
        // Only a non-empty page is drawn; an empty page past page 1 wraps back to page 1 and
        // requests again, while an empty first page hides the change-style button.
        if (model!=null&&(model?.body?.size ?: 0)>0){
            tv_change_style.visibility=View.VISIBLE
            showCenterView(content, random, model)
        }else if (pageNum>1){
            pageNum=1
            mPresenter?.getStudySquareList(mData?.productId ?: "", pageNum, 11)
        }else{
            tv_change_style.visibility=View.GONE
        }
        // Runs after showCenterView, so the first page is drawn with mode 5, the next with 4, and
        // after 1 the value resets to 5.
        random--
        if (random==0){
            random=5
        }
    }

    // Only boost replies ("3") update the dialog; remark replies change nothing here because
    // submitSupport already dismissed it.
    override fun getSendMessageFinish(type: String) {
        if (type=="3"){
            builder.find<TextView>(R.id.tv_help_now).isEnabled = false
            builder.find<TextView>(R.id.tv_help_now).text = "助力成功"
            builder.find<FrameLayout>(R.id.fl_help_now).isEnabled = false
        }
    }

    // The header always shows the current user's avatar and nickname; only study time and rank
    // come from the response.
    override fun loadProductStudySquareRankingFinish(model: LoadProductStudySquareRankingResp) {
        Glide.with(this).load("https://static.school-cdn.example/" + DisposalApp.app?.currentUser?.headImg)
            .error(R.mipmap.img_touxiang1)
            .placeholder(R.mipmap.img_touxiang1)
            .fallback(R.mipmap.img_touxiang1)
            .into(iv_head_img)
        tv_head_name.text = DisposalApp.app?.currentUser?.nickname
        tv_help_count.text = "学习时长: " + model.studyCount + "分钟"
        // A rankingIndex of -1 means the user has no ranking.
        if (model.rankingIndex==-1){
            tv_help_no.text = "暂无排名"
        }else{
            tv_help_no.text = "排名: " + model.rankingIndex
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the floating manager's timer so it does not outlive the screen.
        manager?.cancleTimeDisposable()
    }

    override fun getLayoutId(): Int =
        R.layout.activity_study_playground

    companion object {
        /**
         * Writes the chosen type and the shown text into the cached learner at pos, gives the
         * updated list to the manager, sends the remark with its type as interaction type, then
         * closes the current dialog.
         */
        fun submitSupport(
            activity: StudyPlaygroundActivity,
            pos: Int,
            mSelectType: Int,
            tv_content: TextView,
            data: StudyPlaygroundPersonResp,
            v: View?
        ) {
            activity.modelData?.body?.get(pos)?.supportType =mSelectType.toString()
            activity.modelData?.body?.get(pos)?.supportContent =tv_content.text.toString()
            activity.manager?.modelData=activity.modelData
            activity.mPresenter?.sendMessage(activity.mData?.productId?:"",data, tv_content.text.toString(), interactionType = mSelectType.toString())
            activity.builder.dissmiss()
        }
    }
}
