/*
 * Lists the user's recent watch records and, when a LearnInfo JSON is passed as "key_data", shows
 * a school header built from it. Without that extra, the header block is hidden and records are
 * requested with an empty id. `configView` parses the extra into `mData` and sets up the adapter,
 * and `initData` then asks the presenter for records using `mData`. The presenter returns results
 * through `getRecordListFinish`. Tapping a record starts playback through LiveVideoManager using
 * that record's `cpId` and `learnId`.
 */
package cn.dranerex.school.mvp.controller.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.adapter.WatchRecordAdapter
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.response.LearnInfo
import cn.dranerex.school.communication.response.WatchRecordResp
import cn.dranerex.school.manager.LiveVideoManager
import cn.dranerex.school.mvp.contract.WatchRecordContract
import cn.dranerex.school.mvp.presenter.WatchRecordPresenter
import cn.dranerex.school.widget.GlideUtil

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.views.drawableRes

class WatchRecordActivity : BaseActivity<WatchRecordContract.View, WatchRecordContract.Presenter>(), WatchRecordContract.View {

    override fun initPresenter(): WatchRecordPresenter? = WatchRecordPresenter()
    override fun configView() {
        val backView = try {
            findViewById<View>(R.id.left_back_component)
        } catch (e: Exception) {
            null
        }
        (backView as TextView?)?.drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(R.id.left_back_component)
        findViewById<TextView>(R.id.title_component)?.text = "最近学习"
        // `dataString` and `mData` are filled here and read later by `initData`, so this must run
        // first.
        dataString = intent.getStringExtra("key_data")
        if (!dataString.isNullOrEmpty()) {
            Debuger.print("=======${dataString}===============")
            val type = object : TypeToken<LearnInfo>() {}.type
            mData = Gson().fromJson(dataString, type)
            //设置头部数据信息相关与UI
            GlideUtil.intoMorenCirleView(this, findViewById<ImageView>(R.id.iv_school_logo), mData?.unvsLogo ?: "", R.mipmap.icon_aihua2)
            // Null name fields show up as the text "null", for example "null(null)".
            findViewById<TextView>(R.id.tv_school_name)?.text = "${mData?.unvsName}(${mData?.pfsnName})"
        } else {
            findViewById<LinearLayout>(R.id.ll_student_data).visibility = View.GONE
        }
        watchRecordAdapter = WatchRecordAdapter()
        findViewById<RecyclerView>(R.id.rv_show).adapter = watchRecordAdapter?.apply {
            // The placeholder layout appears whenever the adapter has no items.
            setEmptyView(R.layout.placeholder_empty_state, findViewById<RecyclerView>(R.id.rv_show))
            setOnItemClickListener { adapter, view, position ->
                val model = data[position]
                // Null entries in the list are ignored on click.
                model?.let {
                    // IDs are turned into strings, so a null id is passed as "null".
                    LiveVideoManager.setupBJYPlayer(model.cpId.toString(), model.learnId.toString(), this@WatchRecordActivity)
                }
            }
        }
    }

    private var watchRecordAdapter: WatchRecordAdapter? = null
    private var dataString: String? = null
    private var mData: LearnInfo? = null
    override fun initData() {
        // A parsed header supplies its `learnId`, which may itself be null. Otherwise an empty
        // string is sent.
        if (mData != null) {
            mPresenter?.getRecordList(mData?.learnId)
        } else {
            mPresenter?.getRecordList("")
        }
    }

    override fun getRecordListFinish(list: List<WatchRecordResp>) {
        // Replaces the whole adapter list. An empty list brings up the empty view set in
        // `configView`.
        watchRecordAdapter?.setNewData(list)
    }

    override fun getLayoutId(): Int = R.layout.activity_watch_record
}
