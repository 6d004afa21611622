/*
 * Shows a refreshable list of sign records for one class. `configView` sets the title and back
 * button, puts the presenter's adapter on `rv_show` and hands the presenter a `RefreshController`
 * around the `refresh` view together with the list. `initData` reads the class id from the
 * `key_data` extra and asks the presenter for records of type "3". The presenter supplies both the
 * adapter and the data, and this screen only wires the views to it.
 */
package cn.dranerex.school.mvp.controller.activity

import android.view.View
import android.widget.TextView

import cn.dranerex.school.R
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.mvp.contract.BrushRecordContract
import cn.dranerex.school.mvp.presenter.BrushRecordPresenter

import com.galvebex.baselibrary.views.drawableRes

import kotlinx.android.synthetic.main.activity_brush_record.*

class BrushRecordActivity : BaseActivity<BrushRecordContract.View, BrushRecordContract.Presenter>(), BrushRecordContract.View {

    override fun initPresenter(): BrushRecordPresenter = BrushRecordPresenter()

    override fun configView() {
        title_component.text = "刷题记录"
        var backView: View? = null
        try {
            backView = findViewById(R.id.leftButton)
        } catch (e: Exception) {
            // a failed lookup leaves the back button undecorated
        }
        (backView as TextView?)?.drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(R.id.leftButton)

        rv_show.adapter = getMPresenter()?.getAdapter()
        getMPresenter()?.registerRefresh(RefreshController(refresh), rv_show)
    }

    override fun initData() {

        // Read as a nullable string; if the extra is missing, null is passed on to the presenter
        // unchanged.
        val classId = intent.getStringExtra("key_data")
        getMPresenter()?.getSignRecordInfo("3", classId);
    }

    override fun getLayoutId(): Int = R.layout.activity_brush_record

}
