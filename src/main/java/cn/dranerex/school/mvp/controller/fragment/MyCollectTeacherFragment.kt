/*
 * Shows a list of collected teachers passed in as JSON in the fragment arguments. getIntance
 * serializes the list under "key_data". configView parses it back, binds it unfiltered to the
 * recycler view, and routes any child-view click to the teacher's web page through
 * StartActivityUtils.
 */
package cn.dranerex.school.mvp.controller.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import cn.dranerex.school.R
import cn.dranerex.school.adapter.MyCollectTeacherAdapter
import cn.dranerex.school.base.context.BaseFragment
import cn.dranerex.school.communication.response.TeacherCollection
import cn.dranerex.school.mvp.contract.MyCollectTeacherContract
import cn.dranerex.school.mvp.presenter.MyCollectTeacherPresenter
import cn.dranerex.school.utils.StartActivityUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvebex.baselibrary.adapter.BaseQuickAdapter
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.isDoubleClick
import kotlinx.android.synthetic.main.fragment_my_collect_teacher.*

class MyCollectTeacherFragment : BaseFragment<MyCollectTeacherContract.View, MyCollectTeacherContract.Presenter>(), MyCollectTeacherContract.View {

    companion object {
        /**
         * configView depends on the "key_data" argument written here, so create the fragment only
         * through this method.
         */
        fun getIntance(model: MutableList<TeacherCollection>): MyCollectTeacherFragment {
            val instance = MyCollectTeacherFragment()
            val bundle = Bundle()
            bundle.putString("key_data", Gson().toJson(model))
            instance.arguments = bundle
            return instance
        }
    }

    private   var mData: MutableList<TeacherCollection>?= null

    override fun initPresenter(): MyCollectTeacherPresenter = MyCollectTeacherPresenter()

    override fun configView() {
        // Throws when arguments or "key_data" are absent.
        val json = arguments?.getString("key_data")!!
        if (json.isEmpty()) {
        } else {
            val type = object : TypeToken<List<TeacherCollection>>() {}.type
            mData = Gson().fromJson(json, type)
        }
        val rb_list = rv_show
        val adapter = MyCollectTeacherAdapter()
        // The parsed list is passed through as is, with no filtering, unlike the question list.
        adapter.setNewData(mData)
        adapter.setEmptyView(R.layout.placeholder_empty_state_mystudy, rv_show)
         adapter.setOnItemChildClickListener(object :BaseQuickAdapter.OnItemChildClickListener{
             private val doubleClickInterrupt: Boolean = true //防止重复点击

             override fun onItemChildClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                 // Turns an adapter position into a data index when there is a header. For
                 // example, position 3 with a header becomes index 2.
                 val newPosi = if (baseAdapter.headerLayoutCount > 0) position - 1 else position

                 // doubleClickInterrupt is fixed at true, so every click is checked by
                 // isDoubleClick().
                 if (doubleClickInterrupt && isDoubleClick()) return
                 Debuger.print("setItemClick$newPosi  posi:$position")
                 // The only branch is else, so a click on any child view opens the teacher page.
                 when (view.id) {
                     else -> {
                        // A null data list or a null element falls back to empty strings for empId
                        // and empName.
                        StartActivityUtils.startH5Teacher(baseActivity as Context,adapter.data?.get(newPosi)?.empId ?: "",adapter.data?.get(newPosi)?.empName ?: "")
                     }
                 }
             }

         })

        rb_list.adapter = adapter

    }

    override fun getLayoutId(): Int = R.layout.fragment_my_collect_teacher

    override fun initData() {
    }

    override fun onDestroyView() {

        super.onDestroyView()

    }
}
