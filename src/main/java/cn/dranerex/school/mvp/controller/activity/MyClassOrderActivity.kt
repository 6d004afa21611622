/*
 * Declares a screen that inflates the class-order layout and pairs it with MyClassOrderPresenter,
 * doing no view setup or data loading of its own.
 */
package cn.dranerex.school.mvp.controller.activity

import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.mvp.contract.MyClassOrderContract
import cn.dranerex.school.mvp.presenter.MyClassOrderPresenter

class MyClassOrderActivity : BaseActivity<MyClassOrderContract.View, MyClassOrderContract.Presenter>(), MyClassOrderContract.View {
    override fun initData() {

    }

    override fun initPresenter() = MyClassOrderPresenter()

    override fun getLayoutId() = R.layout.activity_my_class_order

    override fun configView() {

    }


}
