/*
 * An MVP screen that only supplies CheckOrderPresenter and the activity_check_order layout to
 * BaseActivity. Both configView and initData are empty, so nothing is bound or loaded here.
 */
package cn.dranerex.school.mvp.controller.activity

import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.mvp.contract.CheckOrderContract
import cn.dranerex.school.mvp.presenter.CheckOrderPresenter

class CheckOrderActivity : BaseActivity<CheckOrderContract.View, CheckOrderContract.Presenter>(), CheckOrderContract.View {
    override fun initPresenter(): CheckOrderPresenter = CheckOrderPresenter()

    override fun getLayoutId(): Int = R.layout.activity_check_order

    override fun configView() { }

    override fun initData() { }

}
