/*
 * Lets the user pick one entry from a department-name response's tmkInfo list and returns it as
 * JSON to the calling screen. The list comes from the "key_data" intent extra, parsed with Gson,
 * or from the presenter when that extra is the text "null". The presenter's result arrives through
 * getDepartNameFinish. mData holds the full list and every search filters that, while the adapter
 * shows the current subset. Tapping an item's child view sets RESULT_OK and finishes.
 */
package cn.dranerex.school.mvp.controller.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.adapter.SearchTeacherCourseAdapter
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.response.DepartNameResp
import cn.dranerex.school.mvp.contract.SearchCourseTeacherContract
import cn.dranerex.school.mvp.presenter.SearchCourseTeacherPresenter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvebex.baselibrary.adapter.BaseQuickAdapter
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.SimpleWatcher
import com.galvebex.baselibrary.utils.isDoubleClick
import com.galvebex.baselibrary.views.drawableRes

import kotlinx.android.synthetic.main.activity_search_course_teacher.*

/**
 * 搜索咨询老师
 */
class SearchCourseTeacherActivity :
    BaseActivity<SearchCourseTeacherContract.View, SearchCourseTeacherContract.Presenter>(),
    SearchCourseTeacherContract.View {

    // Raw "key_data" extra, kept so initData can decide whether to fetch.
    private var dataString: String? = null
    var mAdapter: SearchTeacherCourseAdapter? = null
    // Full unfiltered list source; searches and clears always start from it.
    private var mData: DepartNameResp? = null
    override fun initPresenter(): SearchCourseTeacherPresenter {
        return SearchCourseTeacherPresenter()
    }

    override fun configView() {
        title_component.text = "选择课程顾问"
        // A failed lookup gives null, so the arrow drawable is skipped instead of crashing setup.
        val leftView = try {
            findViewById<TextView>(R.id.btn_left)
        } catch (e: Exception) {
            null
        }
        leftView?.drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(R.id.btn_left)
        dataString = intent.getStringExtra("key_data")
        if (dataString != null) {
            Debuger.print("=======" + dataString.toString() + "===============")
            val type = object : TypeToken<DepartNameResp>() {}.type
            // When the extra is absent no parsing happens, and mData stays null until the
            // presenter delivers data.
            mData = Gson().fromJson<DepartNameResp>(dataString, type);
        }
        mAdapter = SearchTeacherCourseAdapter()
        val mRv: RecyclerView = findViewById(R.id.rv_show)
        mAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Any header shifts positions by exactly one: with a header, a tap at position 3
                // reads data index 2.
                val realPosition = if (adapter.headerLayoutCount > 0) position - 1 else position
                // Quick repeated taps are ignored, so the result is set and finish called once per
                // deliberate tap.
                if (!isDoubleClick()) {
                    Debuger.print("setItemClick" + realPosition + "  posi:" + position)
                    when (view.id) {
                        else -> {
                            val intentOrder = Intent()
                            // The tapped row is serialized back to JSON under "selectTeacher" for
                            // the caller to parse.
                            intentOrder.putExtra("selectTeacher", Gson().toJson(mAdapter?.data!![realPosition]))
                            setResult(Activity.RESULT_OK, intentOrder)
                            finish()
                        }
                    }
                }
            }
        })
        mRv.adapter = mAdapter
        mAdapter?.setNewData(mData?.tmkInfo)
        et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {  //判断是否是搜索键
                Debuger.print("===aaa===================")
                // An empty query is consumed but leaves the shown list unchanged.
                if (et_search.text.toString().isEmpty()) {
                    return@setOnEditorActionListener true
                }
                // Filters the full list, not the shown one, so "A" then "AB" each match against
                // all entries by substring of userDeptmentPath; a null mData shows an empty
                // adapter.
                mAdapter?.setNewData(mData?.tmkInfo?.filter {
                    it.userDeptmentPath.contains(et_search.text.toString())
                })
                true
            } else {
                false
            }
        }
        et_search.addTextChangedListener(object : SimpleWatcher() {
            override fun onFixTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                iv_clear?.visibility = if (TextUtils.isEmpty(s)) View.GONE else View.VISIBLE
                // Clearing the text restores the full list, undoing the last search. Other edits
                // leave the current list shown.
                if (TextUtils.isEmpty(s)) {
                    mAdapter?.setNewData(mData?.tmkInfo)
                }
            }
        })
        iv_clear?.setOnClickListener { et_search.setText("") }
        tv_cancel?.setOnClickListener { finish() }
    }

    override fun initData() {
        // Only the literal text "null" triggers a fetch; a missing extra leaves dataString null,
        // which does not match.
        if (dataString == "null") {
            mPresenter?.getTeacherData()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_course_teacher
    }

    // Presenter callback; replacing mData makes later searches and clears use the fetched list.
    override fun getDepartNameFinish(model: DepartNameResp?) {
        mData = model
        mAdapter?.setNewData(mData?.tmkInfo)
    }

}
