/*
 * Shows a list of LearnInfo study records that arrive as a JSON string in the fragment arguments.
 * getIntance serializes the list under the "data" key. configView reads that string back and
 * builds the adapter, and initData parses it with Gson into the adapter, so initData depends on
 * configView having set thatAdapter first. Pull-to-refresh asks the presenter for fresh data,
 * which comes back through getDataFinish and replaces the whole list. Tapping an item child opens
 * EmptyActivity with that record re-encoded as JSON.
 */
package cn.dranerex.school.mvp.controller.fragment

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import cn.dranerex.school.R
import cn.dranerex.school.adapter.StudyDataListAdapter
import cn.dranerex.school.base.context.BaseFragment
import cn.dranerex.school.communication.response.LearnInfo
import cn.dranerex.school.communication.response.StudyDataNewResp
import cn.dranerex.school.mvp.contract.StudyDataListContract
import cn.dranerex.school.mvp.controller.activity.EmptyActivity
import cn.dranerex.school.mvp.presenter.StudyDataListPresenter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvebex.baselibrary.schedule.rxresult2.Result
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.isDoubleClick
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_study_data_list.*
import org.jetbrains.anko.internals.AnkoInternals

/**
 * 学习数据的列表
 */
class StudyDataListFragment : BaseFragment<StudyDataListContract.View, StudyDataListContract.Presenter>(), StudyDataListContract.View {
    /**
     * Raw JSON of the initial list; it stays null when the fragment was created without arguments,
     * and then initData leaves the list untouched.
     */
    private var dataString: String? = null
    lateinit var thatAdapter: StudyDataListAdapter
    override fun initPresenter(): StudyDataListPresenter {
        return StudyDataListPresenter()
    }

    override fun configView() {
        arguments?.let {
            dataString = it.getString("data")
        }

        thatAdapter = StudyDataListAdapter().apply {

            setOnItemChildClickListener { adapter, view, position ->
                // skip the header row when mapping the position to the data list
                val realPosition = if (adapter.headerLayoutCount > 0) position - 1 else position
                if (isDoubleClick()) {
                    return@setOnItemChildClickListener
                }
                Debuger.print("setItemClick" + realPosition + "  posi:" + position)
                Debuger.print("======XXXXX================")
               var itemData=thatAdapter.data[realPosition]as LearnInfo
                // EmptyActivity receives the record as JSON under key_data and the screen type
                // HomeStudyItem under key_type.
                val pairs = arrayOf<Pair<String, Any?>>(
                    "key_type" to "HomeStudyItem",
                    "key_data" to Gson().toJson(itemData)
                )
                Debuger.print("跳转页面：" + EmptyActivity::class.simpleName + ",参数:" + mapOf(*pairs).toString())
                val context: Context? = activity
                // The fragment may be detached, leaving activity null; then no screen is opened.
                if (context != null) {
                    RxActivityResult.on(this@StudyDataListFragment).startIntent(
                        AnkoInternals.createIntent(context, EmptyActivity::class.java, pairs)
                    ).subscribe(Consumer<Result<Fragment>> {
                        it.data()
                        it.resultCode()
                        it.targetUI()
                    })
                }

            }

        }
        rv_show.adapter = thatAdapter

        // Only pull-to-refresh is offered; the list has no paging.
        refresh.setEnableLoadMore(false)
        refresh.setOnRefreshListener {
            // The refresh spinner is closed at once, before the presenter request returns.
            it.finishRefresh(0)
            mPresenter?.getMajorAndSchoolList()
        }
    }

    override fun initData() {
        if (!dataString.isNullOrEmpty()) {
            Debuger.print("=======" + dataString + "===============")
            var type = object : TypeToken<List<LearnInfo>>() {}.type
            // The TypeToken carries the element type, so Gson builds LearnInfo objects rather than
            // generic maps.
            var listData = Gson().fromJson<MutableList<LearnInfo>>(dataString, type)
            thatAdapter.setNewData(listData)
        }
    }

    override fun getDataFinish(model: StudyDataNewResp?) {
        // With a null response, null is passed straight to setNewData.
        thatAdapter.setNewData(model?.learnInfos)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_study_data_list
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Pairs with initData: the list is stored as JSON text under "data" so it can be kept as a
         * plain string in the Bundle.
         */
        fun getIntance(model:MutableList<LearnInfo>): StudyDataListFragment {
            val fragment = StudyDataListFragment()
            val bundle = Bundle()
            bundle.putString("data",Gson().toJson(model))
            fragment.arguments = bundle
            return fragment
        }
    }
}
