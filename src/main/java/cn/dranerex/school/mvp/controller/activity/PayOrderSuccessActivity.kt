/*
 * Confirms a completed order and lets the user open the receipt invoice for every paid period at
 * once. configView reads a JSON array of OrderPeriodResp from the "key_data" extra into mData and
 * wires the receipt button. That button joins all orderPeriodIds into one subOrderNo value and
 * opens the H5 invoice page with the URL-encoded auth token. The toolbar back button and the
 * system back key behave the same way. Each closes EmptyActivity through ActivityUtil, posts
 * ReFreshForStudy(true) on the default EventBus, and finishes this screen.
 */
package cn.dranerex.school.mvp.controller.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView

import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.communication.entity.ReFreshForStudy
import cn.dranerex.school.communication.response.OrderPeriodResp
import cn.dranerex.school.constant.Constant
import cn.dranerex.school.mvp.contract.PayOrderSuccessContract
import cn.dranerex.school.mvp.presenter.PayOrderSuccessPresenter
import cn.dranerex.school.scheduler.DisposalApp
import cn.dranerex.school.utils.ActivityUtil

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.views.drawableRes

import io.reactivex.functions.Consumer

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_pay_success.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.internals.AnkoInternals

class PayOrderSuccessActivity : BaseActivity<PayOrderSuccessContract.View, PayOrderSuccessContract.Presenter>(), PayOrderSuccessContract.View {

    override fun initPresenter(): PayOrderSuccessPresenter = PayOrderSuccessPresenter()

    override fun getLayoutId(): Int {
        return R.layout.activity_pay_success
    }

    override fun configView() {
        // An exception during lookup yields null, so no icon is set.
        val leftIcon: View? = try {
            findViewById<View>(R.id.tv_left)
        } catch (e: Exception) {
            null
        }
        (leftIcon as TextView?)?.drawableRes(R.mipmap.icon_zuojiantou)
        title_component.setText("我的订单")

        // The same tv_left view also gets a click handler that mirrors onBackPressed.
        val leftButton: View? = try {
            findViewById<View>(R.id.tv_left)
        } catch (e: Exception) {
            null
        }
        (leftButton as TextView?)?.apply {
            setOnClickListener {
                ActivityUtil.getInstance().finishActivity(EmptyActivity::class.java)
                EventBus.getDefault().post(ReFreshForStudy(true))
                finish()
            }
        }

        // If the extra is missing or empty, mData stays null.
        dataString = intent.getStringExtra("key_data")
        if (!dataString.isNullOrEmpty()) {
            val type = object : TypeToken<ArrayList<OrderPeriodResp>>() {}.type
            mData = Gson().fromJson<ArrayList<OrderPeriodResp>>(dataString, type)
            Debuger.print("=======" + mData + "===============")
        }
        tv_check_shouju.setOnClickListener {
            // If mData is null, the !! below throws, and this catch only prints the trace, so
            // nothing opens.
            try {

                val mSubOrderNo = StringBuilder()
                if (mData?.isNotEmpty()!!) {
                    // Join the period ids with an encoded comma
                    for (i in mData!!.indices) {
                        mSubOrderNo.append(mData?.get(i)?.orderPeriodId)
                        if (i != mData!!.size - 1)
                            mSubOrderNo.append(Uri.encode(","))
                    }
                    // A missing user or token gives an empty auth value.
                    val auth = Uri.encode(DisposalApp.getApp()?.currentUser?.auth_token) ?: ""
                    val url = Constant.BASE_H5_URL + "elecInvoice?subOrderNo=" + mSubOrderNo + "&auth=" + auth
                    // The log keeps only the part before the auth parameter, so the token is not
                    // printed.
                    Debuger.print("=========" + url.substringBefore("&auth=") + "=============")
                    // If creating the intent with the URL throws, the page opens without a URL
                    // extra.
                    val intent = try {
                        AnkoInternals.createIntent(this@PayOrderSuccessActivity, H5TopIcActivity::class.java, arrayOf("url" to url))
                    } catch (e: Exception) {
                        AnkoInternals.createIntent(this@PayOrderSuccessActivity, H5TopIcActivity::class.java, arrayOf<Pair<String, Any?>>())
                    }
                    intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    RxActivityResult.on(this@PayOrderSuccessActivity).startIntent(intent).subscribe(Consumer {
                        it.data()
                        it.resultCode()
                        it.targetUI()
                    })
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private var mData: ArrayList<OrderPeriodResp>? = null
    private var dataString: String? = null
    /**
     * The screen loads nothing; all of its data comes from the intent extra.
     */
    override fun initData() {
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Closes EmptyActivity and asks study screens to refresh, the same as the toolbar back
        // button.
        ActivityUtil.getInstance().finishActivity(EmptyActivity::class.java)
        //发送通知刷新
        EventBus.getDefault().post(ReFreshForStudy(true))
        finish()
    }


}
