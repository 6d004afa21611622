/*
 * Search screen that switches between two content views by whether the query box holds text. Empty
 * text shows cl_show; any text shows rv_show_search and the clear icon instead. The search key is
 * consumed without further action.
 */
package cn.dranerex.school.mvp.controller.activity

import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo

import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.mvp.contract.SearchDetailContract
import cn.dranerex.school.mvp.presenter.SearchDetailPresenter

import com.galvebex.baselibrary.utils.SimpleWatcher

import kotlinx.android.synthetic.main.activity_search_detail.*

/**
 * 搜索页面
 */
class SearchDetailActivity : BaseActivity<SearchDetailContract.View, SearchDetailContract.Presenter>()
    , SearchDetailContract.View {


    override fun initPresenter(): SearchDetailPresenter {
        return SearchDetailPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_detail
    }

    override fun configView() {

        et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {  //判断是否是搜索键
               // Returning true marks the search key as handled, but nothing else runs for it
               // here.
               true
            } else {
                false
            }
        }
        et_search.addTextChangedListener(object : SimpleWatcher() {
            override fun onFixTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // All three views change on each text change, so exactly one of cl_show and
                // rv_show_search is visible.
                iv_clear?.visibility = if (TextUtils.isEmpty(s)) View.GONE else View.VISIBLE
                rv_show_search?.visibility = if (TextUtils.isEmpty(s)) View.GONE else View.VISIBLE//展示一个view，隐藏另外一个
                cl_show?.visibility = if (TextUtils.isEmpty(s)) View.VISIBLE else View.GONE
            }
        })
        // Setting empty text fires the watcher, which restores cl_show and hides the results.
        iv_clear?.setOnClickListener { et_search.setText("") }
    }

    override fun initData() {
    }

}
