/*
 * Shows a list of collected questions handed over as JSON in the fragment arguments. getIntance
 * serializes the list under "key_data", and configView later parses it back, drops entries without
 * a course id and binds the rest to the recycler view. Tapping a row opens TrainingListActivity
 * for that course through RxActivityResult. The presenter is created here but is not called by
 * this view.
 */
package cn.dranerex.school.mvp.controller.fragment

import android.content.Context
import android.os.Bundle
import cn.dranerex.school.R
import cn.dranerex.school.adapter.MyCollectQuestionAdapter
import cn.dranerex.school.base.context.BaseFragment
import cn.dranerex.school.communication.response.QuestionCollection
import cn.dranerex.school.mvp.contract.MyCollectCourseContract
import cn.dranerex.school.mvp.controller.activity.TrainingListActivity
import cn.dranerex.school.mvp.presenter.MyCollectCoursePresenter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.Debuger
import kotlinx.android.synthetic.main.fragment_my_collect_question.*
import org.jetbrains.anko.internals.AnkoInternals

class MyCollectQuestionFragment : BaseFragment<MyCollectCourseContract.View, MyCollectCourseContract.Presenter>(), MyCollectCourseContract.View {

    companion object {
        /**
         * Construct through this factory, because configView requires the "key_data" argument that
         * only this method sets.
         */
        fun getIntance(model: MutableList<QuestionCollection>): MyCollectQuestionFragment {
            val instance = MyCollectQuestionFragment()
            val bundle = Bundle()
            bundle.putString("key_data", Gson().toJson(model))
            instance.arguments = bundle
            return instance
        }
    }

    private   var mData: MutableList<QuestionCollection>?= null

    override fun initPresenter(): MyCollectCoursePresenter = MyCollectCoursePresenter()

    override fun configView() {
        // Throws if the fragment has no arguments or no "key_data" entry.
        val json = arguments?.getString("key_data")!!
        // An empty string leaves mData null, and then the !! on listTemp below throws.
        if (json.isEmpty()) {
        } else {
            val type = object : TypeToken<List<QuestionCollection>>() {}.type
            mData = Gson().fromJson(json, type)
        }
        val rb_list = rv_show
        val adapter = MyCollectQuestionAdapter()
        // Keeps only non-empty course ids: null?.isEmpty() gives null, and null == false is false,
        // so null ids are dropped too; "" is dropped and "12" is kept.
        val listTemp = mData?.filter {
            it.courseId?.isEmpty() == false
        }
        Debuger.print("========${listTemp}==============")
        adapter.setNewData(listTemp!!)
        adapter.setEmptyView(R.layout.placeholder_empty_state_mystudy, rv_show)
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            // The filter above should rule this out, but "0" keeps parseLong from failing on a
            // missing id.
            if (item.courseId.isNullOrEmpty()) {
                item.courseId = "0"
            }
            // Passed as intent extras: "type" is 1 and "data" is the course id as a Long, for
            // example "12" becomes 12L.
            val params = arrayOf<Pair<String, Any?>>(
                    "type" to 1,
                    "data" to java.lang.Long.parseLong(item.courseId)
            )
            Debuger.print("跳转页面：${TrainingListActivity::class.simpleName},参数:${mapOf(*params)}")
            // activity is null once the fragment is detached, so in that case the click does
            // nothing.
            val context = activity as? Context
            if (context != null) {
                RxActivityResult.on(this)
                        .startIntent(AnkoInternals.createIntent(context, TrainingListActivity::class.java, params))
                        .subscribe { result ->
                            result.data()
                            result.resultCode()
                            result.targetUI()
                        }
            }
        }
        rb_list.adapter = adapter

    }

    override fun getLayoutId(): Int = R.layout.fragment_my_collect_question

    override fun initData() {
    }

    override fun onDestroyView() {

        super.onDestroyView()

    }
}
