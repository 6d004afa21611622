/*
 * Lists students for one of three views, picked by the key_type intent extra, and opens a detail
 * screen for a tapped row. configView sets the title and wires up the presenter's adapter and
 * refresh controller. initData asks the presenter for the list of the current type, and the
 * getDataFinish callback fills the total line and replaces the adapter rows.
 */
package cn.dranerex.school.mvp.controller.activity

import android.content.Intent
import android.widget.TextView

import cn.dranerex.school.R
import cn.dranerex.school.adapter.StudentAddAdapter
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.response.Gp
import cn.dranerex.school.communication.response.StudentSearchResp
import cn.dranerex.school.mvp.contract.StudentAddContract
import cn.dranerex.school.mvp.presenter.StudentAddPresenter

import com.google.gson.Gson
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.views.drawableRes

import kotlinx.android.synthetic.main.activity_student_add.*

import org.jetbrains.anko.internals.AnkoInternals

class StudentAddActivity:BaseActivity<StudentAddContract.View,StudentAddContract.Presenter>(),StudentAddContract.View {

    override fun initPresenter(): StudentAddPresenter {
        return StudentAddPresenter()
    }

    override fun configView() {
        // back arrow in the title bar
        val backView = try {
            // The view is looked up by a raw id; if the lookup fails, backView stays null and the
            // drawable step is skipped.
            findViewById<TextView>(2131297865)
        }catch (e:Exception){
            null
        }
        backView?.drawableRes(R.mipmap.icon_zuojiantou)

        doOnBackPressedEvent(2131297865)

        // A missing extra keeps the default "3", which falls to the else branch and shows the
        // overall title.
        type = intent.getStringExtra("key_type") ?: type

        if(type == "1"){
            title_component.text = "今日新增"
        }else if(type == "2"){
            title_component.text = "昨日新增"
        }else{
            title_component.text = "总学员"
        }


        mAdapter = mPresenter?.adapter

        rv_show.adapter = mAdapter?.apply {

            // The tapped row is stored in mData and sent to StudentDetailActivity as a Gson JSON
            // string under key_data.
            setOnItemClickListener { _, _, position ->
                mData = mAdapter?.data?.get(position)

                val params = arrayOf<Pair<String, Any?>>("key_data" to Gson().toJson(mData))
                // If building the intent with the extra throws, the detail screen still opens,
                // just without key_data.
                val intent = try {
                    AnkoInternals.createIntent(this@StudentAddActivity, StudentDetailActivity::class.java, params)
                }catch (e:Exception){
                    AnkoInternals.createIntent(this@StudentAddActivity, StudentDetailActivity::class.java, emptyArray<Pair<String, Any?>>())
                }
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP

                RxActivityResult.on(this@StudentAddActivity).startIntent(intent).subscribe {
                    val data = it.data()
                    val resultCode = it.resultCode()
                    val view = it.targetUI()
                }

            }

        }


        // Hands the layout's refresh view to the presenter, wrapped in a RefreshController.
        mPresenter?.registerRefresh(RefreshController(refresh))

    }

    private var type:String = "3"

    private var mAdapter : StudentAddAdapter? = null

    private var mData:Gp?=null



    override fun getLayoutId(): Int = R.layout.activity_student_add

    /**
     * Sends whatever type holds at call time, so the intent value only applies if configView has
     * already run.
     */
    override fun initData() {
        mPresenter?.getStudentList(type)
    }

    override fun getDataFinish(model: StudentSearchResp) {
        tv_total.text = "总计："+ model.gpCount +"人"

        // setNewData swaps in gpList as the whole row set, so each response replaces the rows
        // shown before.
        mAdapter?.setNewData(model.gpList)



    }
}
