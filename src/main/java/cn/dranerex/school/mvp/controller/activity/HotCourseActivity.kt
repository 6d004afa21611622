/*
 * Sets up a course screen: its title comes from the "name" extra, and its toolbar gets a back
 * arrow and a share icon. configView only styles the view. initData is empty, so nothing is loaded
 * here.
 */
package cn.dranerex.school.mvp.controller.activity

import android.view.View
import android.widget.TextView

import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.mvp.contract.HotCourseContract
import cn.dranerex.school.mvp.presenter.HotCoursePresenter

import com.galvebex.baselibrary.views.drawableRes

import kotlinx.android.synthetic.main.activity_hot_course.*

/**
 * 热门课程
 */
class HotCourseActivity : BaseActivity<HotCourseContract.View, HotCourseContract.Presenter>(), HotCourseContract.View {
    override fun initPresenter(): HotCoursePresenter = HotCoursePresenter()

    override fun initData() {

    }

    override fun configView() {
        // A missing "name" extra shows the text "null", since toString on a null String? returns
        // "null".
        title_component.text = intent.getStringExtra("name").toString()

        // toolbar back button
        val backView = try {
            findViewById<View>(2131297865)
        } catch (e: Exception) {
            null
        } as TextView?
        backView?.drawableRes(R.mipmap.icon_zuojiantou)
        // Uses the same id as the view that gets the arrow icon, so the icon and back handling
        // share one view.
        doOnBackPressedEvent(2131297865)
        // toolbar right share icon
        val rightView = try {
            findViewById<View>(2131298458)
        } catch (e: Exception) {
            null
        } as TextView?
        rightView?.drawableRes(R.mipmap.new_icon_share)
    }

    override fun getLayoutId(): Int = R.layout.activity_hot_course
}
