/*
 * Shows the sign-in record list for one activity. configView binds the presenter's adapter to
 * rv_show and registers pull-to-refresh, and initData then requests the records using the id from
 * the KEY_DATA extra.
 */
package cn.dranerex.school.mvp.controller.activity

import android.widget.TextView

import cn.dranerex.school.R
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.constant.Constant
import cn.dranerex.school.mvp.contract.SignRecordContract
import cn.dranerex.school.mvp.presenter.SignRecordPresenter

import com.galvebex.baselibrary.views.drawableRes

import kotlinx.android.synthetic.main.activity_sign_record.*

class SignRecordActivity : BaseActivity<SignRecordContract.View, SignRecordContract.Presenter>(), SignRecordContract.View {
    override fun getLayoutId(): Int  = R.layout.activity_sign_record

    override fun initPresenter(): SignRecordPresenter? {
        return SignRecordPresenter()
    }

    override fun configView() {
        title_component.text="签到记录"
        this.findViewById<TextView>(R.id.tv_img_close)?.drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(R.id.tv_img_close)
        rv_show.adapter=mPresenter?.adapter
        // The refresh layout is wrapped in a RefreshController so the presenter can drive
        // refreshing for rv_show.
        mPresenter?.registerRefresh(RefreshController(refresh),rv_show)
    }

    override fun initData() {
        val activityId= intent.getStringExtra(Constant.KEY_DATA)
        // The !! throws if the launching intent carries no KEY_DATA extra.
        mPresenter?.getSignRecordInfo("1",activityId!!)

    }
}
