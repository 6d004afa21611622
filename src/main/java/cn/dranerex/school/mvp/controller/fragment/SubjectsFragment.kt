/*
 * Shows a list of course subjects whose items come from outside through setData, not from
 * initData, which is empty. configView must run first, because it builds the adapter for the given
 * type and attaches it to the list; until then setData does nothing. Tapping a subject whose
 * hasCourse is 0 only shows a "not started yet" toast. toMustCourseWeb opens the web activity with
 * a url and observes its result.
 */
package cn.dranerex.school.mvp.controller.fragment

import android.content.Context

import cn.dranerex.school.R
import cn.dranerex.school.adapter.SubjectsAdapter
import cn.dranerex.school.base.context.BaseFragment
import cn.dranerex.school.communication.response.CourseSubjectsBody
import cn.dranerex.school.mvp.contract.SubjectsFragmentContract
import cn.dranerex.school.mvp.controller.activity.X5WebActivity
import cn.dranerex.school.mvp.presenter.SubjectsFragmentPresenter

import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils

import kotlinx.android.synthetic.main.fragment_subjects.*

import org.jetbrains.anko.internals.AnkoInternals

/**
 * type is held only in the constructor, so a fragment the system recreates gets the default 0.
 */
class SubjectsFragment(val type: Int = 0) : BaseFragment<SubjectsFragmentContract.View, SubjectsFragmentContract.Presenter>(), SubjectsFragmentContract.View {


    var subjectsAdapter: SubjectsAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_subjects
    }

    override fun initData() {

    }

    override fun configView() {
        subjectsAdapter = SubjectsAdapter(type)
        activity?.let { subjectsAdapter?.setActivity(it) }
        subjectsAdapter?.setEmptyView(R.layout.placeholder_empty_state, recyclerView)
        // Only the hasCourse == 0 case reacts here, and other taps do nothing in this listener.
        subjectsAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            if (item is CourseSubjectsBody) {
                if (item.hasCourse == 0) {
                    ToastUtils.showShort("亲爱的同学，还未开课哦！")
                }
            }
        }
        recyclerView.adapter = subjectsAdapter
    }


    override fun initPresenter(): SubjectsFragmentPresenter {
        return SubjectsFragmentPresenter()
    }

    fun setData(list: ArrayList<CourseSubjectsBody>?) {
        Debuger.print("$subjectsAdapter=========================")
        subjectsAdapter?.setNewData(list)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun toMustCourseWeb(url:String) {
        val params = arrayOf<Pair<String, Any?>>("url" to url)
        Debuger.print("跳转页面：" + X5WebActivity::class.simpleName + ",参数:" + mapOf(*params))
        val context: Context? = activity
        // With no attached activity no intent can be built, so nothing is started.
        if (context != null) {
            RxActivityResult.on(this)
                .startIntent(AnkoInternals.createIntent(context, X5WebActivity::class.java, params))
                .subscribe { result ->
                    result.data()
                    result.resultCode()
                    result.targetUI()
                }
        }
    }
}
