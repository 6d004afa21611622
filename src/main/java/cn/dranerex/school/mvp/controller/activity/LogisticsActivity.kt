/*
 * Shows shipping progress for a mall order. configView parses a MallOrderResp from the "orderInfo"
 * string extra, shows its logistics name and tracking number, and attaches a LogisticsAdapter with
 * an empty placeholder. initData asks the presenter for tracking entries using the order's
 * jdOrderId and jdGoodsType. The presenter answers through getLogisticList, which fills the
 * adapter with the entries in reverse order.
 */
package cn.dranerex.school.mvp.controller.activity

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.R
import cn.dranerex.school.adapter.LogisticsAdapter
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.response.LogisticsResp
import cn.dranerex.school.communication.response.MallOrderResp
import cn.dranerex.school.communication.response.OrderTrack
import cn.dranerex.school.mvp.contract.LogisticsContract
import cn.dranerex.school.mvp.presenter.LogisticsPresenter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.views.drawableRes
import java.util.ArrayList

class LogisticsActivity : BaseActivity<LogisticsContract.View, LogisticsContract.Presenter>(), LogisticsContract.View {

    override fun initPresenter(): LogisticsPresenter {
        return LogisticsPresenter()
    }

    private var orderInfo: MallOrderResp? = null
    private var logisticsAdapter: LogisticsAdapter? = null
    override fun configView() {
        // Gson returns null for a null string, so a missing extra leaves orderInfo null instead of
        // throwing.
        orderInfo = Gson().fromJson<MallOrderResp?>(intent?.extras?.getString("orderInfo"), object :TypeToken<MallOrderResp?>(){}.type)
        findViewById<TextView>(R.id.title_component).text = "物流状态"
        val leftTxt: View? = try { findViewById<View>(R.id.left_txt) } catch (e: Exception) { null }
        (leftTxt as TextView?)?.drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(R.id.left_txt)

        // A null orderInfo or field renders as the literal text "null" inside the label.
        findViewById<TextView>(R.id.tv_logistic_name)?.text = "物流名称: ${orderInfo?.logisticsName}"
        findViewById<TextView>(R.id.tv_logistic_no)?.text = "物流单号: ${orderInfo?.transportNo}"

        logisticsAdapter = LogisticsAdapter()
        findViewById<RecyclerView>(R.id.rv_show).adapter = logisticsAdapter
        // If the empty_view lookup fails, the empty placeholder is inflated with a null parent.
        logisticsAdapter?.setEmptyView(R.layout.placeholder_empty_text,
                (try { findViewById<View>(R.id.empty_view) } catch (e: Exception) { null }) as ViewGroup?)

    }

    override fun initData() {
        // Without order info the request is made with an empty order id and goods type "0".
        mPresenter?.getLogisticList(orderInfo?.jdOrderId?:"",orderInfo?.jdGoodsType?:"0")
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_logistics
    }

    override fun getLogisticList(model: LogisticsResp?) {
        // A null or empty track list leaves the adapter unchanged, so earlier data or the empty
        // view stays.
        if(model?.orderTrack?.isNotEmpty() == true && model?.orderTrack?.size?:0 > 0){
            // Newest track entries come last, so show them in reverse order
            ArrayList<OrderTrack>().apply {
                // With 3 entries i runs 2, 1, 0, so the last entry is added first.
                for(i in (model?.orderTrack?.size?:0).minus(1) downTo 0){
                    Debuger.print("==========$i============")
                    add(model?.orderTrack!![i])
                }
            }.run {
                logisticsAdapter?.setNewData(this)
            }
        }
    }
}
