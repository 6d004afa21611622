/*
 * Displays a searchable fan list whose rows come from the adapter owned by MyFansPresenter, and
 * that adapter is attached to the RecyclerView. initData asks the presenter for the list with an
 * empty query, and the keyboard search action asks again with the typed text. Tapping a row's
 * remark or collect child first stores that row in mData. The row is then serialized with Gson
 * into the key_data extra, and AddRemarkActivity or HistoryRemarkActivity is opened through
 * RxActivityResult. The presenter also receives a RefreshController built around the refresh
 * layout, together with the list.
 */
package cn.dranerex.school.mvp.controller.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.adapter.MyFanAdapter
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.response.MyFanListResp
import cn.dranerex.school.mvp.contract.MyFansContract
import cn.dranerex.school.mvp.presenter.MyFansPresenter

import com.google.gson.Gson
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.SimpleWatcher
import com.galvebex.baselibrary.utils.isDoubleClick
import com.galvebex.baselibrary.views.drawableRes
import com.galvebex.baselibrary.views.refresh.SmartStateRefreshLayout

import io.reactivex.functions.Consumer

class MyFansActivity : BaseActivity<MyFansContract.View, MyFansContract.Presenter>(), MyFansContract.View {
    private var mAdapter: MyFanAdapter? = null
    /**
     * Holds the row whose child view was tapped most recently, and is null until the first tap;
     * both launch branches serialize this value.
     */
    internal var mData: MyFanListResp? = null


    override fun initPresenter(): MyFansPresenter {
        return MyFansPresenter()
    }

    override fun configView() {
        findViewById<TextView>(R.id.title_component).text = "我的粉丝"
        (try {
            // A lookup that throws becomes null, so the arrow drawable is skipped instead of
            // failing configView; the result is then cast to TextView?, so a null passes straight
            // through.
            findViewById<View>(R.id.tv_back)
        } catch (e: Exception) {
            null
        } as TextView?)?.apply {
            drawableRes(R.mipmap.icon_zuojiantou)
        }
        doOnBackPressedEvent(R.id.tv_back)


        mAdapter = MyFanAdapter()
        // The list shows the presenter's adapter, so click handling and the empty view are set on
        // that instance; if mPresenter or its adapter is null, the RecyclerView receives a null
        // adapter.
        val presenterAdapter = mPresenter?.getAdapter()?.apply {
            setOnItemChildClickListener { adapter, view, position ->
                val posi = if (adapter.headerLayoutCount > 0) {
                    // When the adapter has any header, one is subtracted to turn the adapter
                    // position into a data index, for example position 3 with one header reads
                    // data[2].
                    position - 1
                } else {
                    position
                }
                // Taps that isDoubleClick reports as repeats are dropped before any row is read or
                // any screen is launched.
                if (isDoubleClick()) {
                    return@setOnItemChildClickListener
                }
                Debuger.print("setItemClick" + posi + "  posi:" + position)
                val v = view.id
                this@MyFansActivity.mData = this@MyFansActivity.mPresenter?.getAdapter()?.data?.get(posi)

                when (v) {
                    R.id.tv_remark -> {
                        val intent = Intent(this@MyFansActivity, AddRemarkActivity::class.java)
                        intent.putExtra("key_data", Gson().toJson(this@MyFansActivity.mData))
                        // Both target screens receive key_type 2 alongside the JSON row.
                        intent.putExtra("key_type", 2)
                        // With SINGLE_TOP, an instance of the target already at the top of the
                        // task is reused instead of being stacked again.
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        // RxActivityResult starts the screen and delivers its result to the
                        // Consumer below.
                        RxActivityResult.on(this@MyFansActivity)
                                .startIntent(intent)
                                .subscribe(Consumer { result ->
                                    result.data()
                                    result.resultCode()
                                    result.targetUI()
                                })
                    }
                    R.id.iv_collect -> {
                        val intent = Intent(this@MyFansActivity, HistoryRemarkActivity::class.java)
                        intent.putExtra("key_data", Gson().toJson(this@MyFansActivity.mData))
                        intent.putExtra("key_type", 2)
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        RxActivityResult.on(this@MyFansActivity)
                                .startIntent(intent)
                                .subscribe(Consumer { result ->
                                    result.data()
                                    result.resultCode()
                                    result.targetUI()
                                })
                    }
                }
            }
            //添加空界面
            setEmptyView(R.layout.placeholder_empty_state, findViewById<RecyclerView>(R.id.rv_show))
        }
        findViewById<RecyclerView>(R.id.rv_show).adapter = presenterAdapter

        // Only the IME search action is handled; returning true consumes it even when the box is
        // empty, so no request is sent, while any other action returns false for default handling.
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (findViewById<EditText>(R.id.et_search).text.toString().isEmpty()) {
                    return@setOnEditorActionListener true
                }
                // The keyboard is hidden before the query is sent; text of only spaces is not
                // empty, so it is sent as typed.
                hideSoftKeyboard()
                this.mPresenter?.getFanList(findViewById<EditText>(R.id.et_search).text.toString())
                return@setOnEditorActionListener true
            }
            false
        }

        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : SimpleWatcher() {
            override fun onFixTextChanged(c: CharSequence, start: Int, before: Int, count: Int) {
                // Visibility follows every text change, so emptying the box by any means,
                // including the clear icon, hides the icon.
                findViewById<ImageView>(R.id.iv_clear)?.apply {
                    visibility = if (TextUtils.isEmpty(c)) View.GONE else View.VISIBLE
                }
            }
        })


        findViewById<ImageView>(R.id.iv_clear).setOnClickListener {
            // The empty text triggers the watcher above, which hides this icon; no new request is
            // made here.
            findViewById<EditText>(R.id.et_search).setText("")
        }

        // The RefreshController wraps the SmartStateRefreshLayout and is passed to registerRefresh
        // together with the same list view.
        mPresenter?.registerRefresh(
                RefreshController(findViewById<SmartStateRefreshLayout>(R.id.refresh)),
                findViewById<RecyclerView>(R.id.rv_show)
        )
    }

    /**
     * Hides the keyboard using the window token of the focused view; with no focused view nothing
     * happens, and any exception is printed rather than thrown.
     */
    private fun hideSoftKeyboard() {
        try {
            val inputMethodManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (this.currentFocus != null) {
                inputMethodManager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun getDataFinish(model: MyFanListResp) {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_fans
    }

    override fun initData() {
        // The first load passes an empty query, which is the same call the search box makes with
        // typed text.
        this.mPresenter?.getFanList("")
    }
}
