/*
 * Shows a list of enrollment records and lets the user open a data-entry screen for any one of
 * them. configView picks the title from the intent's entry type and wires the presenter's adapter
 * and its child-click handler. initData asks the presenter for enrollment info, and setData takes
 * the response, derives haveZhuanKe and hands the records to the adapter. haveZhuanKe links
 * setData to the click handler: each click forwards the value set by earlier loads.
 */
package cn.dranerex.school.mvp.controller.activity

import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.response.BasicInformationResp
import cn.dranerex.school.communication.response.Result
import cn.dranerex.school.mvp.contract.SignUpForDetailsContract
import cn.dranerex.school.mvp.presenter.SignUpForDetailsPresenter

import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.isDoubleClick
import com.galvebex.baselibrary.views.drawableRes

class SignUpForDetailsActivity: BaseActivity<SignUpForDetailsContract.View, SignUpForDetailsContract.Presenter>(), SignUpForDetailsContract.View {
    companion object {
        val TYPE_FROM_MINE = 1//从我的过来
        val TYPE_FROM_XUEJI = 2 //从学籍过来
    }

    var haveZhuanKe = false
    /**
     * Read from the "key_type" extra in configView, defaulting to 1 (TYPE_FROM_MINE); any other
     * value gets the second title. It is also copied into every record's mode in setData.
     */
    private var type=0 //入口区别
    override fun initPresenter(): SignUpForDetailsPresenter {
        return SignUpForDetailsPresenter()
    }
val requestCode=10086
    override fun configView() {
        type = intent.getIntExtra("key_type", 1)
        if (type == TYPE_FROM_MINE) {
            findViewById<TextView>(R.id.title_component).text = "报读详情"
        }else{
            findViewById<TextView>(R.id.title_component).text = "学籍表"
        }

        // The lookup is wrapped in try, so a failure yields null and the title simply gets no
        // drawable.
        val titleCenter = try {
            findViewById<View>(R.id.titleCenter)
        } catch (e: Exception) {
            null
        } as TextView?
        titleCenter?.drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(R.id.titleCenter)


        findViewById<RecyclerView>(R.id.rv_signUpForDetails).adapter = mPresenter?.signUpForDetailsAdapter

        mPresenter?.signUpForDetailsAdapter?.setOnItemChildClickListener { adapter, view, position ->
            // a header row shifts the data index by one
            val index = if (adapter.headerLayoutCount > 0) position - 1 else position

          // The index is computed first, but rapid repeat taps stop here before anything is
          // launched.
          if( isDoubleClick()) return@setOnItemChildClickListener
            Debuger.print("setItemClick"+index+"  posi:"+position )
            when(view.id){
                R.id.tv_perfect_data->{
                    // With one header, a tap at position 3 reads data item 2, which must be a
                    // Result or the cast throws.
                    val data = adapter.data?.get(index) as Result
                    val intent= Intent(this@SignUpForDetailsActivity,StudentDataActivity::class.java)
                    intent.putExtra("isPop", false)
                    intent.putExtra("haveZhuanKe", haveZhuanKe)
                    intent.putExtra("templateType", data.templateType)
                    intent.putExtra("templateName", data.templateName)
                    intent.putExtra("schoolName",data.schoolName)
                    intent.putExtra("status",data.status)

                    startActivityForResult(intent,requestCode)

                }
            }
        }
    }

    override fun initData() {
        mPresenter?.getEnrollInfo()
    }

    override fun setData(model: BasicInformationResp) {
        model.result.forEach {
            // Only ever set to true, never reset, so one record with productTypeId 10001 in any
            // load keeps it true.
            if (it.productTypeId==10001){
                haveZhuanKe=true
            }
        }
        model.result.forEach {
            it.mode=type
        }
        // Replaces the adapter's list with this response's records.
        mPresenter?.signUpForDetailsAdapter?.setNewData(model.result)

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sign_up_for_details
    }

}
