/*
 * Lists training chapters for one course in a fragment whose arguments come from getIntance: type,
 * the course id as a Long, and the chapter data as JSON. The presenter supplies the adapter and
 * loads the data. A RefreshController wrapping the SmartStateRefreshLayout is registered with it
 * in configView. Tapping a chapter shuts the presenter down and opens TrainingAnalyzeActivity.
 * getTimuCount passes a count up to a parent MyBrushFragment.
 */
package cn.dranerex.school.mvp.controller.fragment

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.R
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.context.BaseFragment
import cn.dranerex.school.communication.response.ChapterNewResp
import cn.dranerex.school.mvp.contract.TrainingListContract
import cn.dranerex.school.mvp.controller.activity.TrainingAnalyzeActivity
import cn.dranerex.school.mvp.presenter.TrainingListPresenter
import com.google.gson.Gson
import com.galvebex.baselibrary.views.refresh.SmartStateRefreshLayout
import org.jetbrains.anko.internals.AnkoInternals

class TrainingListFragment : BaseFragment<TrainingListContract.View, TrainingListContract.Presenter>(), TrainingListContract.View {

    companion object {

        fun getIntance(type: Int, data: Long,dataInfo: ChapterNewResp): TrainingListFragment {
            val fragment = TrainingListFragment()
            val bundle = Bundle();
            bundle.putInt("type", type)
            bundle.putLong("data", data)
            // The chapter object is stored as a Gson JSON string rather than as the object itself.
            bundle.putString("dataInfo",Gson().toJson(dataInfo))
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initPresenter(): TrainingListPresenter {


        return TrainingListPresenter()
    }

    override fun getLayoutId(): Int {

        return R.layout.activity_training_list

    }

    override fun configView() {

        val toolbar = requireView().findViewById<ConstraintLayout>(R.id.toolbar_panel)
        // The layout's toolbar panel is hidden when the layout is shown inside this fragment.
        toolbar.visibility = View.GONE
        // Both values are nullable because arguments may be null; a missing key gives 0.
        val data = arguments?.getLong("data", 0L)
        val type = arguments?.getInt("type", 0)

        mPresenter?.run {
            registController(RefreshController(requireView().findViewById<SmartStateRefreshLayout>(R.id.refresh)))
        }

        // The presenter owns the adapter; the click listener and empty view are set on it before
        // it is attached.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mPresenter?.getAdapter()?.apply {
            setOnItemClickListener { _, _, position ->
                val item = getItem(position)?:return@setOnItemClickListener
                mPresenter?.shutdown()
                this@TrainingListFragment.baseActivity?.let {
                    // Only type 0 gives extras type 2, fromType 3 and fromCollect false. Type 1,
                    // any other value, or a missing type gives 1, 4 and true.
                    AnkoInternals.internalStartActivity(it, TrainingAnalyzeActivity::class.java, arrayOf(
                            "type" to if (type == null || type != 0) 1 else 2,
                            "fromType" to if ( type == null || type != 0) 4 else 3,
                            "fromCollect" to (type == null || type != 0),
                            "courseId" to data.toString(),
                            "chapterId" to item.chapterId.toString(),
                            "sectionId" to item.chapterId.toString(),
                            "ignoreHis" to true
                    ))
                }
            }
            setEmptyView(R.layout.placeholder_empty_state,requireView().findViewById<RecyclerView>(R.id.recyclerView))
        }
    }

    override fun initData() {
        mPresenter?.loadData()
    }

    /**
     * The count reaches the parent as a string only when it is a MyBrushFragment; under any other
     * parent it is dropped.
     */
    override fun getTimuCount(count: Int) {
        val myBrushFragment = parentFragment
        if(myBrushFragment is MyBrushFragment){
            myBrushFragment.setTimuCount("$count")
        }
    }
}
