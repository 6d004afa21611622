/*
 * Shows one forwarded course with its counts, share date and a cover image, above a refreshable
 * list of its shares. `configView` decodes a `ClassRankInfoResp` from the JSON in the `key_data`
 * extra into `listData` and fills the header from it. It then gives `rv_show` the presenter's
 * adapter with a child-click handler that opens `ShareStatisticsActivity` for the tapped share.
 * `initData` requests the forward list by `listData.id`, so it relies on `configView` having run
 * first with a non-empty `key_data`.
 */
package cn.dranerex.school.mvp.controller.activity

import android.content.Intent
import android.view.View
import android.widget.TextView

import cn.dranerex.school.R
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.response.ClassRankInfoResp
import cn.dranerex.school.communication.response.MyShareListResp
import cn.dranerex.school.mvp.contract.CardTransimitContract
import cn.dranerex.school.mvp.presenter.CardTransimitPresenter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvebex.baselibrary.adapter.BaseQuickAdapter
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.TimeUtils
import com.galvebex.baselibrary.utils.isDoubleClick
import com.galvebex.baselibrary.views.drawableRes

import kotlinx.android.synthetic.main.activity_card_transimit.*

import org.jetbrains.anko.internals.AnkoInternals

import java.text.SimpleDateFormat

class CardTransimitActivity : BaseActivity<CardTransimitContract.View, CardTransimitContract.Presenter>(), CardTransimitContract.View {

    override fun initPresenter(): CardTransimitPresenter = CardTransimitPresenter()

    /**
     * Assigned only when `key_data` is non-empty; if it was never assigned, reading it in
     * `initData` throws `UninitializedPropertyAccessException`.
     */
    private lateinit var listData: ClassRankInfoResp

    /**
     * The share last tapped in the list, cast from the adapter data and serialized as JSON into
     * the next screen's extras.
     */
    private var mData: MyShareListResp? = null

    private val imgs = arrayOf(
            R.mipmap.img_kechengfengmian1,
            R.mipmap.img_kechengfenmian2,
            R.mipmap.img_kechengfenmian3,
            R.mipmap.img_kechengfenmian4,
            R.mipmap.img_kechengfenmian5

    )

    override fun configView() {
        title_component.text = "转发详情"
        var backView: View? = null
        try {
            backView = findViewById(R.id.leftButton)
        } catch (e: Exception) {
            // a failed lookup leaves the back button undecorated
        }
        (backView as TextView?)?.drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(R.id.leftButton)

        if (!intent.getStringExtra("key_data").isNullOrEmpty()) {
            val type = object : TypeToken<ClassRankInfoResp>() {}.type
            val json = intent.getStringExtra("key_data")
            // The caller's list position of this course, defaulting to 0; it only chooses the
            // cover image.
            val position = intent.getIntExtra("key_type", 0)
            listData = Gson().fromJson(json, type)
            course_name.text = listData.courseName
            tv_teacher_name.text = listData.relaName
            tv_look.text = listData.viewCount.toString()
            findViewById<TextView>(R.id.title).text = listData.courseName
            tv_share_count.text = listData.forwardCount.toString()
            // `createTime` is formatted as month-day hour:minute, so no year appears in the share
            // date.
            tv_share_time.text = "分享日期：${TimeUtils.millis2String(listData.createTime, SimpleDateFormat("MM-dd HH:mm"))}"
            // The cover is taken from `imgs` at index `(position + 1) % 5`: position 0 gives index
            // 1 and position 4 wraps to index 0, keeping any non-negative position within the five
            // images.
            Glide.with(this)
                    .load(imgs[(position + 1) % 5])
                    .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate())
                    .into(frontCover)
        }
        rv_show.adapter = getMPresenter()?.getAdapter()?.apply {
            setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // Adapter positions count the header rows, so with a header the tapped
                    // position 3 becomes data index 2; only one row is subtracted, however many
                    // headers there are.
                    val posi = if (adapter.headerLayoutCount > 0) {
                        position - 1
                    } else {
                        position
                    }
                    // Returns before any navigation when the tap comes too soon after the previous
                    // one, so a fast double tap opens the statistics screen only once.
                    if (isDoubleClick()) return
                    Debuger.print("setItemClick" + posi + "  posi:" + position)
                    when (view.id) {
                    }
                    mData = data[posi] as MyShareListResp
                    // Extras for `ShareStatisticsActivity`: the tapped share as JSON, the mode
                    // flag set to true, and the share's data index.
                    val params = arrayOf<Pair<String, Any?>>(
                            "key_data" to Gson().toJson(mData!!),
                            "key_mode" to true,
                            "key_type" to posi
                    )
                    // If building the intent with extras throws, the screen is still opened, but
                    // with no extras at all.
                    val startIntent = try {
                        AnkoInternals.createIntent(this@CardTransimitActivity, ShareStatisticsActivity::class.java, params)
                    } catch (e: Exception) {
                        AnkoInternals.createIntent(this@CardTransimitActivity, ShareStatisticsActivity::class.java, arrayOf())
                    }
                    // `FLAG_ACTIVITY_SINGLE_TOP` reuses an existing `ShareStatisticsActivity`
                    // instance if one is already on top, instead of stacking a new copy.
                    startIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    RxActivityResult.on(this@CardTransimitActivity).startIntent(startIntent).subscribe {
                        val code = it.data()
                        val resultCode = it.resultCode()
                        val responseInfo = it.targetUI()
                    }
                }
            })
        }
        getMPresenter()?.registerRefresh(RefreshController(refresh), rv_show)
    }

    override fun initData() {
        // The numeric id is sent as a string, and `listData` must already be set by `configView`.
        getMPresenter()?.getForwardList(listData.id.toString())
    }

    override fun getLayoutId(): Int = R.layout.activity_card_transimit

}
