/*
 * Shows the details of one evaluation. configView parses the "key_data" extra as a
 * MyEvaluateListResp into listData. It also connects the presenter's adapter, and a
 * RefreshController around the refresh layout, to the rv_show list. initData then asks the
 * presenter for the details using listData's id, so it depends on configView having parsed the
 * extra first.
 */
package cn.dranerex.school.mvp.controller.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.R
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.response.MyEvaluateListResp
import cn.dranerex.school.mvp.contract.EvaluateDetailContract
import cn.dranerex.school.mvp.presenter.EvaluateDetailPresenter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.views.drawableRes
import com.galvebex.baselibrary.views.refresh.SmartStateRefreshLayout

class EvaluateDetailActivity : BaseActivity<EvaluateDetailContract.View, EvaluateDetailContract.Presenter>(),
    EvaluateDetailContract.View {

   /**
    * Null until configView parses the extra, and left null when the extra is missing or empty.
    */
   private var listData: MyEvaluateListResp?=null


    override fun getLayoutId()= R.layout.activity_evaluate_detail

    override fun initPresenter()= EvaluateDetailPresenter()

    override fun configView() {
        findViewById<TextView>(R.id.title_component).text = "评价详情"
        // Lookups that throw are treated as a missing view
        val leftIcon = (try { findViewById<View>(R.id.left_icon) } catch (e: Exception) { null }) as TextView?
        leftIcon?.drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(R.id.left_icon)
        val data = intent.getStringExtra("key_data")
        if(!data.isNullOrEmpty()){
            Debuger.print("====22===${data}===============")
            val type = object : TypeToken<MyEvaluateListResp>() {}.type
            listData = Gson().fromJson<MyEvaluateListResp>(data, type)
        }

        // Both calls read members of mPresenter. When the presenter is null, the list gets no
        // adapter and no refresh handling.
        findViewById<RecyclerView>(R.id.rv_show).adapter= mPresenter?.adapter
        mPresenter?.registerRefresh(RefreshController(findViewById<SmartStateRefreshLayout>(R.id.refresh)),findViewById<RecyclerView>(R.id.rv_show))

    }

    override fun initData() {
        mPresenter?.getEvaluateDetail(listData?.id.toString())
    }
}
