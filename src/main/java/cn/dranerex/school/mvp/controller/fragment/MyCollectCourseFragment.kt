/*
 * Lists the courses a user has collected, taking all its data from its arguments rather than
 * loading anything in initData. The factory serializes the list to JSON; configView decodes it and
 * hands it to the adapter, which shows a placeholder when the list is empty. Tapping a row starts
 * the player for that row's cpId, using the current app learner's learnId and the hosting
 * activity.
 */
package cn.dranerex.school.mvp.controller.fragment

import android.os.Bundle

import cn.dranerex.school.R
import cn.dranerex.school.adapter.MyCollectCourseAdapter
import cn.dranerex.school.base.context.BaseFragment
import cn.dranerex.school.communication.response.ScheduleCollection
import cn.dranerex.school.mvp.contract.MyCollectCourseContract
import cn.dranerex.school.mvp.presenter.MyCollectCoursePresenter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import cn.dranerex.school.manager.LiveVideoManager
import cn.dranerex.school.scheduler.DisposalApp

import kotlinx.android.synthetic.main.fragment_my_collect_course.*

class MyCollectCourseFragment : BaseFragment<MyCollectCourseContract.View, MyCollectCourseContract.Presenter>(), MyCollectCourseContract.View {

    override fun getLayoutId() = R.layout.fragment_my_collect_course

    private var mData: List<ScheduleCollection>? = null

    companion object {
        fun getIntance(model: List<ScheduleCollection>): MyCollectCourseFragment {
            val fragment = MyCollectCourseFragment()
            val bundle = Bundle()
            bundle.putString("key_data", Gson().toJson(model))
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initPresenter() = MyCollectCoursePresenter()

    override fun configView() {
        // Throws if there are no arguments or no "key_data".
        val str = arguments?.getString("key_data")!!
        if (str.isNotEmpty()) {
            val type = object : TypeToken<List<ScheduleCollection>>() {}.type
            mData = Gson().fromJson(str, type)
        }

        val adapter = MyCollectCourseAdapter()
        // Throws when "key_data" was an empty string, because decoding was skipped and mData is
        // still null.
        adapter.setNewData(mData!!)
        // The placeholder layout appears whenever the list has no items.
        adapter.setEmptyView(R.layout.placeholder_empty_state_mystudy, rv_show)
        // Open the collected course in the player
        adapter.setOnItemClickListener { _, _, position ->
            try {
                val cpId = adapter.data?.get(position)?.cpId
                // If cpId, the app, its learn info, learnId or baseActivity is null, the !!
                // operators throw; the catch below only logs the stack trace, so the tap does
                // nothing.
                LiveVideoManager.setupBJYPlayer(cpId!!, DisposalApp.getApp()?.getLearnInfo()?.learnId!!, baseActivity!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        rv_show.adapter = adapter

    }


    override fun initData() {

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
