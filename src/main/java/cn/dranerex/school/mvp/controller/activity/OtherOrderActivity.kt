/*
 * Order screen that supplies only a layout and a presenter. Its configView and initData are empty,
 * so nothing is loaded or bound here.
 */
package cn.dranerex.school.mvp.controller.activity

import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.mvp.contract.OtherOrderContract
import cn.dranerex.school.mvp.presenter.OtherOrderPresenter

class OtherOrderActivity : BaseActivity<OtherOrderContract.View,OtherOrderContract.Presenter>(), OtherOrderContract.View {
    override fun getLayoutId() = R.layout.activity_other_order

    override fun configView() {
    }

    override fun initData() {
    }

    override fun initPresenter() = OtherOrderPresenter()
}
