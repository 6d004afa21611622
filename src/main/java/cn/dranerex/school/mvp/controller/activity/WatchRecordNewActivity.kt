/*
 * Screen that shows watch records in a pull-to-refresh list whose adapter and loading logic live
 * in WatchRecordNewPresenter. configView sets the title and back navigation, attaches the
 * presenter's adapter to rv_show and hands the refresh layout and list to the presenter. initData
 * then asks the presenter for records, using the id passed in the intent. Because both use
 * mPresenter, initPresenter must have produced it before they run, or the calls are skipped.
 */
package cn.dranerex.school.mvp.controller.activity

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.constant.Constant
import cn.dranerex.school.mvp.contract.WatchRecordNewContract
import cn.dranerex.school.mvp.presenter.WatchRecordNewPresenter

import com.galvebex.baselibrary.views.drawableRes

/**
 * 观看记录
 */
class WatchRecordNewActivity : BaseActivity<WatchRecordNewContract.View,WatchRecordNewContract.Presenter>(), WatchRecordNewContract.View {
    override fun initPresenter(): WatchRecordNewPresenter {
        return WatchRecordNewPresenter()
    }

    override fun configView() {
        findViewById<TextView>(R.id.title_component).text = "观看记录"
        // 查找返回按钮失败时不设置图标
        (try { findViewById<View>(R.id.backView) } catch (e: Exception) { null } as TextView?)?.drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(R.id.backView)
        // If mPresenter is null the list gets a null adapter and stays empty.
        findViewById<RecyclerView>(R.id.rv_show).adapter = mPresenter?.adapter
        // The presenter gets the RecyclerView as well as the refresh wrapper, so it can drive both
        // reloading and paging.
        mPresenter?.registerRefresh(RefreshController(findViewById(R.id.refresh)),findViewById(R.id.rv_show))
    }
    override fun initData() {
        val key = intent.getStringExtra(Constant?.KEY_DATA)
        // key!! throws a NullPointerException when the KEY_DATA extra is missing, so callers must
        // always supply it.
        mPresenter?.getSignRecordInfo("1",key!!)
    }

    override fun getLayoutId(): Int {
        // The sign record layout is reused, so it must contain title_component, backView, rv_show
        // and refresh.
        return R.layout.activity_sign_record
    }

}
