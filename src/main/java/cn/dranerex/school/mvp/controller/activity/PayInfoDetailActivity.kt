/*
 * Shows the payment detail list for one learning record and lets the user open an electronic
 * invoice page for any row. configView reads a LearnInfo JSON from the "key_data" extra into mData
 * and sets up the adapter. initData then asks the presenter to load records for that learnId, and
 * the presenter hands the response back through getDataFinish, which fills the adapter. A tapped
 * row's subOrderNo and the current user's URL-encoded auth token are built into an H5 URL and
 * opened in H5TopIcActivity.
 */
package cn.dranerex.school.mvp.controller.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView

import cn.dranerex.school.R
import cn.dranerex.school.adapter.PayInfoDetailAdapter
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.response.LearnInfo
import cn.dranerex.school.communication.response.PayInfoListResp
import cn.dranerex.school.constant.Constant
import cn.dranerex.school.mvp.contract.PayInfoDetailContract
import cn.dranerex.school.mvp.presenter.PayInfoDetailPresenter
import cn.dranerex.school.scheduler.DisposalApp

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvebex.baselibrary.adapter.BaseQuickAdapter
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.isDoubleClick
import com.galvebex.baselibrary.views.drawableRes

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_payinfo_detail.*

import org.jetbrains.anko.internals.AnkoInternals

class PayInfoDetailActivity : BaseActivity<PayInfoDetailContract.View, PayInfoDetailContract.Presenter>(), PayInfoDetailContract.View {

    /**
     * Created in configView; getDataFinish and the click handler reach the rows only through it,
     * so both do nothing while it is null.
     */
    var payInfoDetailAdapter: PayInfoDetailAdapter? = null

    override fun initPresenter(): PayInfoDetailPresenter = PayInfoDetailPresenter()

    override fun configView() {
        title_component.text = "缴费明细"
        // An exception during lookup is turned into null, so the back-arrow icon is simply not
        // set.
        val leftView: View? = try {
            findViewById<View>(R.id.tv_left)
        } catch (e: Exception) {
            null
        }
        (leftView as TextView?)?.drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(R.id.tv_left)
        // A missing or empty extra leaves mData null, and initData then falls back to an empty
        // learnId.
        dataString = intent.getStringExtra("key_data")
        if (!dataString.isNullOrEmpty()) {
            Debuger.print("=======" + dataString + "===============")
            // The anonymous TypeToken subclass carries the target type to Gson.
            val type = object : TypeToken<LearnInfo>() {}.type
            mData = Gson().fromJson<LearnInfo>(dataString, type)
        }
        payInfoDetailAdapter = PayInfoDetailAdapter()
        rv_show?.adapter = payInfoDetailAdapter?.apply {
            // The placeholder layout shows while the list has no rows.
            setEmptyView(R.layout.placeholder_empty_state, rv_show)
            setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // Header rows shift the data index by one
                    var posi = position
                    // For example, with one header a tap at adapter position 3 reads data index 2.
                    if (adapter.headerLayoutCount > 0) {
                        posi = position - 1
                    }
                    // A rapid repeat tap returns here, so the invoice page is not opened twice.
                    if (true && isDoubleClick()) {
                        return
                    }
                    Debuger.print("setItemClick" + posi + "  posi:" + position)
                    // No id has its own branch, so a tap on any child view opens the invoice page.
                    when (view.id) {
                        else -> {
                            // The elvis turns a missing user or token into an empty auth value
                            // instead of null.
                            val auth = Uri.encode(DisposalApp.getApp()?.currentUser?.auth_token) ?: ""
                            val url = Constant.BASE_H5_URL + "elecInvoice?subOrderNo=" + payInfoDetailAdapter?.data?.get(posi)?.subOrderNo + "&auth=" + auth
                            // If building the intent with the URL extra throws, the page still
                            // opens, but without a URL.
                            val intent = try {
                                AnkoInternals.createIntent(this@PayInfoDetailActivity, H5TopIcActivity::class.java, arrayOf("url" to url))
                            } catch (e: Exception) {
                                AnkoInternals.createIntent(this@PayInfoDetailActivity, H5TopIcActivity::class.java, arrayOf<Pair<String, Any?>>())
                            }
                            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                            RxActivityResult.on(this@PayInfoDetailActivity).startIntent(intent).subscribe(Consumer {
                                it.data()
                                it.resultCode()
                                it.targetUI()
                            })
                        }
                    }
                }
            })
        }
    }

    /**
     * Only configView sets this.
     */
    private var mData: LearnInfo? = null
    private var dataString: String? = null
    override
    fun initData() {
        // Results arrive later through getDataFinish.
        mPresenter?.loadData(mData?.learnId ?: "")
    }

    override fun getDataFinish(model: PayInfoListResp) {
        // Replaces the whole list with the response body, not appending to it.
        payInfoDetailAdapter?.setNewData(model.body)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_payinfo_detail
    }
}
