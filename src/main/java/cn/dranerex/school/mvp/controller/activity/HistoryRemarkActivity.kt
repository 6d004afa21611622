/*
 * Shows one person's remark history. It decodes a MyFanListResp from the "key_data" extra and
 * reads a type from "key_type", then fills the header with that person's photo, name and mobile.
 * Loading goes through the presenter's getErpInfo with the type and userId, and it answers in
 * getDataFinish, which tags each remark with the type and dictionary before the adapter shows
 * them. A ReFresh event reloads the same query, and tapping the remark view opens
 * AddRemarkActivity with the same record and type.
 */
package cn.dranerex.school.mvp.controller.activity

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView

import cn.dranerex.school.R
import cn.dranerex.school.adapter.HistoryRemarkAdapter
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.response.DicInfo
import cn.dranerex.school.communication.response.HistoryRemarkResp
import cn.dranerex.school.communication.response.MyFanListResp
import cn.dranerex.school.communication.response.ReFresh
import cn.dranerex.school.mvp.contract.HistoryRemarkContract
import cn.dranerex.school.mvp.presenter.HistoryRemarkPresenter
import cn.dranerex.school.widget.GlideUtil

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.views.drawableRes

import kotlinx.android.synthetic.main.activity_history_remark.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

class HistoryRemarkActivity : BaseActivity<HistoryRemarkContract.View, HistoryRemarkContract.Presenter>(), HistoryRemarkContract.View {


    /**
     * Stays null when "key_data" is missing or empty; loads then send an empty userId.
     */
    private var mData: MyFanListResp? = null
    private var mAdapter: HistoryRemarkAdapter? = null
    private var dataString: String = ""
    /**
     * Defaults to 1 when "key_type" is absent.
     */
    private var type = 1
    override fun initPresenter(): HistoryRemarkPresenter = HistoryRemarkPresenter()

    override fun configView() {
        title_component.text = "历史备注"

        // toolbar back button
        val backView = try {
            findViewById<View>(2131297865)
        } catch (e: Exception) {
            null
        } as TextView?
        backView?.drawableRes(R.mipmap.icon_zuojiantou)
        // Same id as the view given the arrow icon above, so the icon and the back handling share
        // one view.
        doOnBackPressedEvent(2131297865)
        // A missing extra becomes "", so the check below skips decoding and leaves mData null.
        dataString = intent.getStringExtra("key_data") ?: ""
        type = intent.getIntExtra("key_type", 1)


        if (!dataString.isNullOrEmpty()) {
            Debuger.print("=======" + dataString + "===============")
            val listType = object : TypeToken<MyFanListResp>() {
            }.type
            mData = Gson().fromJson<MyFanListResp>(dataString, listType)
            // The photo loads only when headImg is non-null, drawn as a circle with a 5f border in
            // #dfdfdf.
            mData?.headImg?.let { GlideUtil.intoBorderCircleView(this, iv_head_img, it, 5f, Color.parseColor("#dfdfdf")) }
            tv_name?.text = mData?.realName
            tv_phone?.text = mData?.mobile
        }
        tv_remark?.setOnClickListener {
            // Passes on the same record and type, so the add screen works on this person.
            val pairs = arrayOf<Pair<String, Any?>>("key_data" to Gson().toJson(mData), "key_type" to type)
            val remarkIntent = try {
                AnkoInternals.createIntent(this, AddRemarkActivity::class.java, pairs)
            } catch (e: Exception) {
                // If building the intent with extras throws, the screen still opens, but with no
                // extras.
                AnkoInternals.createIntent(this, AddRemarkActivity::class.java, emptyArray())
            }
            // With SINGLE_TOP, an existing AddRemarkActivity at the top of the task is reused
            // instead of stacking a new one.
            remarkIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            RxActivityResult.on(this).startIntent(remarkIntent).subscribe { result ->
                result.data()
                result.resultCode()
                result.targetUI()
            }
        }
        mAdapter = mPresenter?.getAdapter()
        rv_show.adapter = mAdapter?.apply {
            // The placeholder layout shows while the remark list is empty.
            setEmptyView(R.layout.placeholder_empty_state, rv_show);
        }
        mPresenter?.apply {
            val controller = RefreshController(refresh);
            registerRefresh(controller, rv_show)
        }
    }

    override fun initData() {
        // The userId falls back to "" when mData or its userId is null.
        mPresenter?.getErpInfo(type.toString(), mData?.userId.orEmpty())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(refresh: ReFresh) {
        mPresenter?.getErpInfo(type.toString(), mData?.userId.orEmpty())
    }

    var modelDic: DicInfo? = null
    private var mData_remark: HistoryRemarkResp? = null
    /**
     * If model.body is null, the tagging loop is skipped and null goes to setNewData.
     */
    override fun getDataFinish(model: HistoryRemarkResp, modelDic: DicInfo?) {
        Debuger.print("==========" + modelDic?.body + "============")
        this.modelDic = modelDic
        model.body?.forEach {
            it.mDataType = type
            it.mDicInfo = modelDic
        }
        mAdapter?.setNewData(model.body)
    }


    override fun getLayoutId(): Int = R.layout.activity_history_remark
}
